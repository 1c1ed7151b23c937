package androidx.activity;

import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContract;

public final class f_2 implements Runnable {
    public final ActivityResultRegistry n;
    public final int l;
    public final ActivityResultContract.SynchronousResult m;

    public f_2(ActivityResultRegistry registry, int requestCode, ActivityResultContract.SynchronousResult result) {
        n = registry;
        l = requestCode;
        m = result;
    }

    /**
     * Delivers a synchronous result for a request code.
     */
    @Override
    public final void run() {
        Object value = m.getValue();
        ActivityResultRegistry registry = this.n;
        // An unknown request code drops the result. The callback fires only if the key was still
        // pending, so a result is delivered at most once; with no active callback the result is
        // parked under the key until a callback registers.
        registry.dispatchResult(l, value);
    }
}
