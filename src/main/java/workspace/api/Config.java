package workspace.api;

/**
 * One of the workspace's configs, as a Workspace returns it.
 */
public interface Config {
}
