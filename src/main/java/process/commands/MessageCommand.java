package process.commands;

import process.pipeline.Message;

public interface MessageCommand {
    /**
     * Declares no checked exception, so implementations cannot throw StopProcessException from here.
     */
    public Message process(Message message);

}
