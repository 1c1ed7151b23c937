/*
 * Packs three unrelated deferred actions into one Runnable, selected by kind: settling a pending
 * single or double click, completing a TaskCompletionSource with a FirebaseMessaging result, and a
 * call into PermissionsActivity. receiver and argument are untyped, so each kind works only if the
 * caller passed the matching pair of types.
 */
package app.messaging;

import android.view.View;

import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.messaging.FirebaseMessaging;
import com.onesignal.core.activities.PermissionsActivity;

public final class TaggedRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public TaggedRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                ClickCounter clickCounter = (ClickCounter) receiver;
                View view = (View) argument;
                // A count of 2 or more fires only onDoubleClick (3 taps still count as one double
                // click), exactly 1 fires onSingleClick, and 0 fires nothing. Resetting to 0
                // afterwards starts the next count from scratch.
                if (clickCounter.clickCount >= 2) {
                    ItemListener itemListener = clickCounter.listener;
                    itemListener.onDoubleClick(view);
                }
                if (clickCounter.clickCount == 1) {
                    ItemListener itemListener = clickCounter.listener;
                    itemListener.onSingleClick(view);
                }
                clickCounter.clickCount = 0;
                return;
            case 1:
                FirebaseMessaging messaging = (FirebaseMessaging) receiver;
                TaskCompletionSource source = (TaskCompletionSource) argument;
                com.google.firebase.messaging.a_2 store = FirebaseMessaging.o;
                try {
                    // An exception from messaging.a() is handed to the task as its failure, so
                    // anyone waiting on the task sees the error instead of the runnable throwing.
                    source.setResult(messaging.a());
                } catch (Exception e) {
                    source.setException(e);
                }
                return;
            default:
                PermissionsActivity.a((int[]) receiver, (PermissionsActivity) argument);
                return;
        }
    }
}
