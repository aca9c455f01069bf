package ralteFen.api;

/**
 * One of the workspace's iterators, as a Workspace returns it.
 */
public interface ReadOnlyIterator {
}
