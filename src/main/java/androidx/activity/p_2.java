/*
 * Adapts a Kotlin no-argument function to the platform back callback, so each back event invokes
 * the stored function once.
 */
package androidx.activity;

import android.window.OnBackInvokedCallback;

import kotlin.jvm.functions.Function0;

public final class p_2 implements OnBackInvokedCallback {
    public final Function0 a;

    public p_2(Function0 onBackInvoked) {
        this.a = onBackInvoked;
    }

    @Override
    public final void onBackInvoked() {
        Function0 onBackInvoked = a;
        onBackInvoked.invoke();
    }
}
