/*
 * Runs one of seven deferred actions selected by kind, casting receiver and argument to the types
 * that kind expects. The actions are: a token refresh, batch progress, a click prediction, a login
 * heartbeat log, attaching frame metrics tracking to an activity window, storing the result of f
 * on p_2, and handing the environment value to an options cache. lastIndex and index are used only
 * by the frame metrics branch.
 */
package app.model;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.util.SparseIntArray;
import android.view.Window;

import androidx.core.app.FrameMetricsAggregator;

import app.crash.CrashGuard;
import app.predict.ClickPredictionListener;

import auth.LoginEventLogger;

import io.sentry.android.core.d_2;
import io.sentry.android.core.p_2;
import io.sentry.cache.c_2;
import io.sentry.cache.f_2;
import io.sentry.n0_2;

import java.lang.ref.WeakReference;
import java.util.HashSet;
import java.util.concurrent.ScheduledExecutorService;

public final class LifecycleRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public LifecycleRunnable(int kind, Object receiver, Object argument) {
        this.kind = kind;
        this.receiver = receiver;
        this.argument = argument;
    }

    @Override // java.lang.Runnable
    public final void run() {
        int kind = this.kind;
        Object argument = this.argument;
        int lastIndex = 8;
        int index = 0;
        Object receiver = this.receiver;
        switch (kind) {
            case 0:
                TokenManager tokenManager = (TokenManager) receiver;
                androidx.activity.j_2.d(argument);
                tokenManager.refreshCurrentToken();
                return;
            case 1:
                // The receiver must also be a RequestBatch.ProgressCallback, because the call
                // below casts it to that type.
                RequestBatch.Callback batchCallback = (RequestBatch.Callback) receiver;
                ProgressStream progressStream = (ProgressStream) argument;
                int threshold = ProgressStream.threshold;
                ((RequestBatch.ProgressCallback) batchCallback).onBatchProgress();
                return;
            case 2:
                String queriedEvent = (String) receiver;
                String buttonText = (String) argument;
                HashSet processedViews = ClickPredictionListener.processedViews;
                ClickPredictionListener.Companion.processPrediction(queriedEvent, buttonText, new float[0]);
                return;
            case 3:
                LoginEventLogger loginLogger = (LoginEventLogger) receiver;
                Bundle bundle = (Bundle) argument;
                ScheduledExecutorService worker = LoginEventLogger.worker;
                // Skipped while CrashGuard has LoginEventLogger disabled. A throwable from logging
                // is passed to CrashGuard instead of escaping the runnable.
                if (!CrashGuard.isDisabled(LoginEventLogger.class)) {
                    try {
                        loginLogger.logger.log(bundle, "fb_mobile_login_heartbeat");
                        return;
                    } catch (Throwable throwable) {
                        CrashGuard.handleThrowable(LoginEventLogger.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 4:
                d_2 frameTracker = (d_2) receiver;
                Activity activity = (Activity) argument;
                FrameMetricsAggregator.a_2 aggregator = frameTracker.a.a;
                // The shared HandlerThread and its Handler are created on first use and reused
                // afterwards. Because that Handler is passed to
                // addOnFrameMetricsAvailableListener, frame metrics callbacks arrive on that
                // thread rather than the caller's.
                if (FrameMetricsAggregator.a_2.e == null) {
                    FrameMetricsAggregator.a_2.e = new HandlerThread("FrameMetricsAggregator");
                    FrameMetricsAggregator.a_2.e.start();
                    FrameMetricsAggregator.a_2.f = new Handler(FrameMetricsAggregator.a_2.e.getLooper());
                }
                // Visits slots 0 through 8 inclusive, so aggregator.b needs at least 9 entries. A
                // SparseIntArray is created only where the slot is empty and bit index of
                // aggregator.a is set. For example, a = 5 (binary 101) fills slots 0 and 2.
                while (true) {
                    if (index > lastIndex) {
                        break;
                    }
                    SparseIntArray[] metrics = aggregator.b;
                    if (metrics[index] == null && (aggregator.a & 1 << index) != 0) {
                        metrics[index] = new SparseIntArray();
                    }
                    index++;
                }
                Window window = activity.getWindow();
                window.addOnFrameMetricsAvailableListener(aggregator.d, FrameMetricsAggregator.a_2.f);
                // The activity is kept through a WeakReference, so tracking it does not keep it
                // alive.
                aggregator.c.add(new WeakReference(activity));
                return;
            case 5:
                p_2 sessionIntegration = (p_2) receiver;
                sessionIntegration.p = sessionIntegration.f((n0_2) argument, true, null);
                return;
            default:
                f_2 optionsCache = (f_2) receiver;
                String environment = (String) argument;
                // A null environment goes to c_2.a with the ".options-cache" folder and the file
                // name; otherwise the value is passed to i with that file name.
                if (environment == null) {
                    c_2.a(optionsCache.a, ".options-cache", "environment.json");
                    return;
                } else {
                    optionsCache.i(environment, "environment.json");
                    return;
                }
        }
    }
}
