/*
 * A pipeline step given its context and an exception; it throws nothing checked.
 */
package process.commands;

import process.ProcessContext;

@FunctionalInterface
public interface ExceptionCommand {
    public void process(ProcessContext context, Exception exception);
}
