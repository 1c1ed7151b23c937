package app.model;

import android.content.Context;

import java.util.concurrent.Callable;

public final class CacheDirCallable implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        // Returns the cache directory once applicationContext is set. Until then it throws
        // IllegalStateException.
        Context context = CheckboxChangeListener.applicationContext;
        if (context != null) {
            return context.getCacheDir();
        }
        throw new IllegalStateException("lateinit property applicationContext has not been initialized");
    }
}
