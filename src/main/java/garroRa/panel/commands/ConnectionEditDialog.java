package garroRa.panel.commands;

import garroRa.panel.ProcessContext;

@FunctionalInterface
public interface ConnectionEditDialog {
    /**
     * Takes the context plus an Exception and declares no checked exception of its own.
     */
    public void process(ProcessContext commandList, Exception iue);
}
