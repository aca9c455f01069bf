package garroRa.panel.commands;

import garroRa.panel.pipeline.Message;

public interface BaseTabPanel {
    /**
     * Declares no checked exception, so implementations cannot throw CommandListPanel from here.
     */
    public Message process(Message commandList);

}
