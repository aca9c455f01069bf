package workspace.api;

/**
 * The workspace's accelerator, as a Workspace returns it.
 */
public interface Accelerator {
}
