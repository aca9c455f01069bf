package garroRa.panel.commands;

import garroRa.panel.ProcessContext;
import garroRa.panel.data.Payload;

@FunctionalInterface
public interface AcceleratorPanel {
    /**
     * Has a single abstract method, so a two-argument lambda fits. It may throw the checked
     * CommandListPanel.
     */
    public void process(ProcessContext commandList, Payload param) throws CommandListPanel;

}
