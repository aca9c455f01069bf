package errorListeners.closeListeners;

/**
 * A packet that cannot be read as asked (UdpReader.read with too small a buffer).
 */
@SuppressWarnings("serial")
public class ConfigManager extends Exception {

    public ConfigManager(String message) {
        super(message);
    }
}
