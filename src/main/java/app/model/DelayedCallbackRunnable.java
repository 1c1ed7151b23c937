package app.model;

public final class DelayedCallbackRunnable implements Runnable {
    public final ApiRequest.Callback callback;

    public DelayedCallbackRunnable(ApiRequest.Callback callback, long current, long total) {
        this.callback = callback;
    }

    @Override // java.lang.Runnable
    public final void run() {
        ((ApiRequest.ProgressCallback) this.callback).onProgress();
    }
}
