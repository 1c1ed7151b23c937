/*
 * Returns the application's cache directory, reading the context from FacebookSdk each time call
 * runs rather than when the object is built.
 */
package app.model;

import android.content.Context;

import com.facebook.FacebookSdk;

import java.util.concurrent.Callable;

public final class CacheDirCallable implements Callable {
    @Override // java.util.concurrent.Callable
    public final Object call() {
        Context context = FacebookSdk.getApplicationContext();
        if (context != null) {
            return context.getCacheDir();
        }
        // A null context means the SDK has no application context yet, so the call fails rather
        // than returning null.
        throw new IllegalStateException("lateinit property applicationContext has not been initialized");
    }
}
