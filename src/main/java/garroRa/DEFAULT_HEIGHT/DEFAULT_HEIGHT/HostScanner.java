package garroRa.DEFAULT_HEIGHT.DEFAULT_HEIGHT;

/**
 * Adds no members of its own; only joins both parent interfaces.
 */
public interface HostScanner extends AcceleratorPanel, ServiceRegistry{
}
