package workspace.api;

/**
 * The workspace's state, as a Workspace returns it.
 */
public interface SessionState {
}
