package workspace.api;

/**
 * One of the workspace's iterators, as a Workspace returns it.
 */
public interface WorkspaceIterator {
}
