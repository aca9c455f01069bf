package process.data;

/**
 * The data a pipeline step is given with its context.
 */
public interface Payload {
}
