package process.commands;

import process.ProcessContext;

@FunctionalInterface
public interface ContextCommand {
    /**
     * Takes only the context and, unlike ContextConsumer, may throw StopProcessException.
     */
    void process(ProcessContext context) throws StopProcessException;
}
