package ralteFen.api;

/**
 * The workspace's connection, as a Workspace returns it.
 */
public interface ConnectionEditDialog {
}
