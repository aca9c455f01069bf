package workspace.api;

/**
 * The workspace's connection, as a Workspace returns it.
 */
public interface Connection {
}
