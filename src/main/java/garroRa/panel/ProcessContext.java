package garroRa.panel;

/**
 * The context a pipeline step runs in; the step interfaces (garroRa.panel.commands) pass it on.
 */
public interface ProcessContext {
}
