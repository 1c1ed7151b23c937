package androidx.activity;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import appevents.EventQueue;
import appevents.FlushReason;

import callbacks.PendingCallback;

import com.obdaria.moviesmafia.ui.activities.HomeActivity;

import crashshield.CrashShieldHandler;

import kotlin.jvm.functions.Function0;

import textfield.DropdownMenuEndIconDelegate;

import app.ui.SplashFragment;

import websocket.WebSocketClientWrapper;
import websocket.WebSocketConnection;

/**
 * Runnable dispatching on kind l; m is the target, whose type depends on l.
 */
public final class k_2 implements Runnable {
    public final int l;
    public final Object m;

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
                PendingCallback.dispatch((PendingCallback) target);
                return;
            case 2:
                ((Function0) target).invoke();
                return;
            case 3:
                {
                    FlushReason reason = (FlushReason) target;
                    String tag = EventQueue.TAG;
                    // The flush is skipped while the event queue is marked as crashing; failures
                    // are handed to the crash handler.
                    if (!CrashShieldHandler.isObjectCrashing(EventQueue.class)) {
                        try {
                            EventQueue.flush(reason);
                        } catch (Throwable th) {
                            CrashShieldHandler.handleThrowable(EventQueue.class, th);
                        }
                    }
                    return;
                }
            case 4:
                {
                    DropdownMenuEndIconDelegate delegate = (DropdownMenuEndIconDelegate) target;
                    boolean isPopupShowing = delegate.autoCompleteTextView.isPopupShowing();
                    // The icon state and the dirty flag both follow the current popup visibility.
                    delegate.setEndIconChecked(isPopupShowing);
                    delegate.dropdownPopupDirty = isPopupShowing;
                    return;
                }
            case 5:
                {
                    WebSocketConnection.PingTimer timer = (WebSocketConnection.PingTimer) target;
                    WebSocketConnection.log.fine("Timed out awaiting pong from server - disconnecting");
                    WebSocketConnection connection = timer.this$0;
                    WebSocketClientWrapper client = connection.client;
                    // The listener is detached before closing so the close does not call back into
                    // this connection; onClose then reports the pong timeout with code -1.
                    client.listener = null;
                    client.close();
                    connection.onClose("Pong timeout", -1, false);
                    return;
                }
            default:
                {
                    Fragment fragment = (SplashFragment) target;
                    int index = SplashFragment.DEFAULT_INDEX;
                    // Navigation happens only while the fragment is attached, since
                    // requireActivity throws otherwise.
                    if (fragment.isAdded()) {
                        Activity requireActivity = fragment.requireActivity();
                        Intent intent = new Intent(requireActivity, HomeActivity.class);
                        // new task, clear task, single top
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                        requireActivity.startActivity(intent);
                        // The splash activity is finished so back does not return to it.
                        requireActivity.finish();
                    }
                    return;
                }
        }
    }
}
