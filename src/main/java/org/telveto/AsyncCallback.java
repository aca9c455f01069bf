package org.telveto;

/**
 * Receives the result of an asynchronous request.
 */
public interface AsyncCallback<T> {
	void onSuccess(T result);

	void onFailure(Throwable throwable);
}
