package process;

/**
 * The context a pipeline step runs in; the step interfaces (process.commands) pass it on.
 */
public interface ProcessContext {
}
