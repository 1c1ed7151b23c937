/*
 * Function0 wrapper whose invoke returns ComponentActivity.g applied to the stored activity.
 */
package androidx.activity;

import functions.Function0;

public final class c_2 implements Function0 {
    public final ComponentActivity l;

    public c_2(ComponentActivity activity) {
        this.l = activity;
    }

    @Override
    public final Object invoke() {
        return ComponentActivity.g(l);
    }
}
