/*
 * Runs one of seven actions on a stored target, chosen by an integer kind fixed at construction:
 * reporting a draw as complete, dispatching a pending callback, invoking a function, flushing app
 * events under crash protection, matching a text field's end icon to its popup, disconnecting a
 * realtime client after a missed pong, or moving from a splash fragment to the home activity. Each
 * branch casts the target to the type its kind expects, so a mismatched pair fails with
 * ClassCastException when run.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import android.widget.AutoCompleteTextView;

import androidx.fragment.app.Fragment;

import com.facebook.appevents.AppEventQueue;
import com.facebook.appevents.FlushReason;

import callbacks.PendingCallback;

import com.obdaria.moviesmafia.ui.activities.HomeActivity;

import com.facebook.internal.instrument.crashshield.CrashShieldHandler;

import kotlin.jvm.functions.Function0;

import com.google.android.material.textfield.TextInputLayout;

import app.ui.SplashFragment;

import com.pusher.client.Pusher;

import java.util.logging.Logger;

public final class k_2 implements Runnable {
    /**
     * Selects the branch in run. Values 0 to 5 have their own case, and any other value takes the
     * splash-fragment branch.
     */
    public final int l;
    public final Object m;

    /**
     * The target comes first and the kind second, the reverse of the field order.
     */
    public k_2(Object obj, int i) {
        this.l = i;
        this.m = obj;
    }

    @Override
    public final void run() {
        int kind = this.l;
        Object target = this.m;
        switch (kind) {
            case 0:
                {
                    // FullyDrawnReporter's posted report: reports once, unless already reported.
                    FullyDrawnReporter reporter = (FullyDrawnReporter) target;
                    if (!reporter.isFullyDrawnReported()) {
                        reporter.fullyDrawnReported();
                    }
                    return;
                }
            case 1:
                ((PendingCallback) target).dispatch();
                return;
            case 2:
                ((Function0) target).invoke();
                return;
            case 3:
                {
                    FlushReason reason = (FlushReason) target;
                    // The flush is skipped entirely once the crash shield has marked the queue
                    // class as crashing. A throwable from the flush goes to the shield instead of
                    // leaving run.
                    if (!CrashShieldHandler.isObjectCrashing(AppEventQueue.class)) {
                        try {
                            AppEventQueue.flush(reason);
                        } catch (Throwable th) {
                            CrashShieldHandler.handleThrowable(th, AppEventQueue.class);
                        }
                    }
                    return;
                }
            case 4:
                {
                    // The layout's dropdown end icon follows the current popup visibility (the
                    // delegate's dirty flag is library-private and has no public counterpart).
                    TextInputLayout layout = (TextInputLayout) target;
                    // Assumes the layout's edit text is an AutoCompleteTextView. Any other type
                    // fails the cast, and no edit text at all fails on the call.
                    boolean isPopupShowing = ((AutoCompleteTextView) layout.getEditText()).isPopupShowing();
                    layout.setEndIconActivated(isPopupShowing);
                    // Refreshing the drawable state after the activated flag changes makes the
                    // icon redraw to match it.
                    layout.refreshEndIconDrawableState();
                    return;
                }
            case 5:
                {
                    // Pong timeout: the client's connection is closed through the public API.
                    Pusher pusher = (Pusher) target;
                    Logger.getLogger(Pusher.class.getName()).fine("Timed out awaiting pong from server - disconnecting");
                    pusher.disconnect();
                    return;
                }
            default:
                {
                    Fragment fragment = (SplashFragment) target;
                    int index = SplashFragment.DEFAULT_INDEX;
                    // A detached fragment skips navigation entirely, since requireActivity throws
                    // IllegalStateException when no activity is attached.
                    if (fragment.isAdded()) {
                        Activity requireActivity = fragment.requireActivity();
                        Intent intent = new Intent(requireActivity, HomeActivity.class);
                        // new task, clear task, single top
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        requireActivity.startActivity(intent);
                        requireActivity.finish();
                    }
                    return;
                }
        }
    }
}
