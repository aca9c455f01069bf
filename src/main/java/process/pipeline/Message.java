package process.pipeline;

/**
 * A message a pipeline step takes and returns.
 */
public interface Message {
}
