package workspace.api;

/**
 * One of the workspace's tabs, as a Workspace returns it.
 */
public interface Tab {
}
