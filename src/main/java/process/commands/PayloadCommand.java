package process.commands;

import process.ProcessContext;
import process.data.Payload;

@FunctionalInterface
public interface PayloadCommand {
    /**
     * Has a single abstract method, so a two-argument lambda fits. It may throw the checked
     * StopProcessException.
     */
    public void process(ProcessContext context, Payload payload) throws StopProcessException;

}
