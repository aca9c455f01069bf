package workspace.api;

/**
 * One of the workspace's services, as a Workspace returns it.
 */
public interface Service {
}
