package androidx.activity;

import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;

import contract.ResultContract;

public final class f_2 implements Runnable {
    public final ComponentActivity$b n;
    public final int l;
    public final ResultContract.SynchronousResult m;

    public f_2(ComponentActivity$b registry, int requestCode, ResultContract.SynchronousResult result) {
        n = registry;
        l = requestCode;
        m = result;
    }

    /**
     * Delivers a synchronous result for a request code.
     */
    @Override
    public final void run() {
        Object value = m.value;
        ActivityResultRegistry registry = this.n;
        String key = (String) registry.b.get(l);
        // An unknown request code drops the result.
        if (key != null) {
            ActivityResultRegistry.CallbackAndContract callbackAndContract = (ActivityResultRegistry.CallbackAndContract) registry.f.get(key);
            if (callbackAndContract != null) {
                ActivityResultCallback callback = callbackAndContract.a;
                if (callback != null) {
                    // The callback fires only if the key was still pending, so a result is
                    // delivered at most once.
                    if (registry.e.remove(key)) {
                        callback.onActivityResult(value);
                    }
                    return;
                }
            }
            // With no active callback the result is parked under the key until a callback
            // registers.
            registry.h_2.remove(key);
            registry.g.put(key, value);
        }
    }
}
