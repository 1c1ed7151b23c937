/*
 * Holds a progress report (current and total) together with the callback that should receive it,
 * so the report can be delivered later through run.
 */
package app.model;

import com.facebook.GraphRequest;

public final class DelayedCallbackRunnable implements Runnable {
    public final GraphRequest.Callback callback;
    public final long current;
    public final long total;

    public DelayedCallbackRunnable(GraphRequest.Callback callback, long current, long total) {
        this.callback = callback;
        this.current = current;
        this.total = total;
    }

    /**
     * The stored callback must be a GraphRequest.OnProgressCallback; any other Callback makes run
     * throw ClassCastException.
     */
    @Override // java.lang.Runnable
    public final void run() {
        ((GraphRequest.OnProgressCallback) this.callback).onProgress(this.current, this.total);
    }
}
