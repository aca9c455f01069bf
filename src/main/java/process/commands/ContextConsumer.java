package process.commands;

import process.ProcessContext;

@FunctionalInterface
public interface ContextConsumer {
	/**
	 * Same shape as ContextCommand but throws nothing checked, so StopProcessException must be handled
	 * inside.
	 */
	public void accept( ProcessContext context);
}
