package seldanex;

public interface EventHandler {
    /**
     * Receives the connection settings the event concerns.
     */
    public void onEvent(ConfigManager.ConnectConfig connectConfig);
}
