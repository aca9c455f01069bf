package obveNia.DEFAULT_HEIGHT.DEFAULT_WIDTH;

/**
 * Callback taking one CommandListPanel per ping event.
 */
public interface AcceleratorPanel {
    void onIcmpEvent(CommandListPanel command);
}
