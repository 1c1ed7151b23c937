/*
 * Receives the AsyncResult of a load, typed by the callback's parameter T.
 */
package app.async;

public interface ResultCallback<T> {
    void onResult(AsyncResult<T> result);
}
