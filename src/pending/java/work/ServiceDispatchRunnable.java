/*
 * Runs one of four deferred jobs chosen by a kind code on a single stored target. Kind 0 registers
 * a MultiInstanceClient's callback with its service and then starts observing its
 * InvalidationTracker; kind 1 wakes a Waiter; kind 2 pushes SentryOptions values to every options
 * observer; any other kind removes an app lifecycle observer.
 */
package work;

import android.os.RemoteException;

import eg.Intrinsics;

import com.onesignal.common.threading.Waiter;
import com.onesignal.core.internal.application.impl.ApplicationService;

import io.sentry.IHub;
import io.sentry.IOptionsObserver;
import io.sentry.Sentry;
import io.sentry.SentryOptions;
import io.sentry.android.core.AppLifecycleIntegration;

import java.util.Iterator;

import app.lib.kotlin.AppUtils;

public final class ServiceDispatchRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public ServiceDispatchRunnable(Object inviterCallback, int kind) {
        this.kind = kind;
        this.target = inviterCallback;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                MultiInstanceClient this$0 = (MultiInstanceClient) target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                try {
                    MultiInstanceService multiInstanceService = this$0.service;
                    // With a null service, nothing is registered and no observer is added.
                    if (multiInstanceService != null) {
                        // The service call comes first: if it throws RemoteException, clientId is
                        // not set and the observer is never added.
                        this$0.clientId = multiInstanceService.registerCallback(this$0.callback, this$0.name);
                        InvalidationTracker invalidationTracker = this$0.invalidationTracker;
                        InvalidationTracker.Observer observer = this$0.observer;
                        // An unassigned observer throws an uninitialized-property exception, which
                        // the RemoteException handler below does not catch.
                        if (observer == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("observer");
                            throw null;
                        }
                        invalidationTracker.addObserver(observer);
                    }
                    return;
                } catch (RemoteException e) {
                    // A remote failure is logged as a warning under the ROOM tag and swallowed, so
                    // run returns normally.
                    AppUtils.warnWithThrowable("ROOM", "Cannot register multi-instance invalidation callback", e);
                    return;
                }
            case 1:
                ApplicationService.wakeWaiter((Waiter) target);
                return;
            case 2:
                final SentryOptions options = (SentryOptions) target;

                ThreadLocal<IHub> threadLocal = Sentry.currentHub;
                final Iterator<IOptionsObserver> iterator = options.getOptionsObservers().iterator();
                // Each observer receives the same six values from options: release, proguard UUID,
                // SDK version, dist, environment and tags.
                while (iterator.hasNext()) {
                    IOptionsObserver observer = iterator.next();
                    observer.setRelease(options.getRelease());
                    observer.setProguardUuid(options.getProguardUuid());
                    observer.setSdkVersion(options.getSdkVersion());
                    observer.setDist(options.getDist());
                    observer.setEnvironment(options.getEnvironment());
                    observer.setTags(options.getTags());
                }
                return;
            default:
                ((AppLifecycleIntegration) target).removeObserver();
                return;
        }
    }
}
