/*
 * Runs one of four deferred actions selected by kind, casting receiver and argument as that kind
 * needs. The actions are: delivering batch responses to their callbacks, running a task under a
 * set thread priority and StrictMode policy, matching a compose view's minimum height to a layout,
 * and handing the sdk version to an options cache.
 */
package app.model;

import android.os.Process;
import android.os.StrictMode;
import android.util.Pair;
import android.widget.RelativeLayout;

import com.obvomex.baselibrary.composeview.AmsComposeView;

import app.concurrent.ThreadConfig;
import app.ui.DashboardFragment;

import io.sentry.cache.c_2;
import io.sentry.cache.f_2;
import io.sentry.protocol.o_2;

import java.util.ArrayList;
import java.util.Iterator;

public final class ResultRunnable implements Runnable {
    public final int kind;
    public final Object receiver;
    public final Object argument;

    public ResultRunnable(int kind, Object receiver, Object argument) {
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
                // Each pair's own callback receives its response first, in list order. Only after
                // all of them does each batch-wide callback get onBatchCompleted.
                Iterator it = ((ArrayList) receiver).iterator();
                while (it.hasNext()) {
                    Pair pair = (Pair) it.next();
                    ApiRequest.Callback callback = (ApiRequest.Callback) pair.first;
                    Object response = pair.second;
                    callback.onCompleted((ApiResponse) response);
                }
                RequestBatch batch = (RequestBatch) argument;
                Iterator batchIterator = batch.callbacks.iterator();
                while (batchIterator.hasNext()) {
                    ((RequestBatch.Callback) batchIterator.next()).onBatchCompleted(batch);
                }
                return;
            case 1:
                ThreadConfig threadConfig = (ThreadConfig) receiver;
                Runnable runnable = (Runnable) argument;
                // Priority and policy are applied to the current thread before the task runs and
                // are not reset afterwards. A null threadPolicy leaves the thread's existing
                // policy in place.
                Process.setThreadPriority(threadConfig.priority);
                StrictMode.ThreadPolicy threadPolicy = threadConfig.threadPolicy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                runnable.run();
                return;
            case 2:
                AmsComposeView amsComposeView = (AmsComposeView) receiver;
                RelativeLayout relativeLayout = (RelativeLayout) argument;
                int flags = DashboardFragment.ITEM_SPACING;
                // Copies the layout's current height, which is 0 if the layout has not been
                // measured and laid out yet.
                amsComposeView.setMinimumHeight(relativeLayout.getHeight());
                return;
            default:
                f_2 optionsCache = (f_2) receiver;
                o_2 sdkVersion = (o_2) argument;
                // A null version goes to c_2.a with the ".options-cache" folder and the file name;
                // otherwise the value is passed to i under "sdk-version.json".
                if (sdkVersion == null) {
                    c_2.a(optionsCache.a, ".options-cache", "sdk-version.json");
                    return;
                } else {
                    optionsCache.i(sdkVersion, "sdk-version.json");
                    return;
                }
        }
    }
}
