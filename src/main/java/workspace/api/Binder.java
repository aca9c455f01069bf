package workspace.api;

/**
 * One of the workspace's binders, as a Workspace returns it.
 */
public interface Binder {
}
