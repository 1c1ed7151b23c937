/*
 * Implements several unrelated single-method interfaces in one class. Each method reads the same
 * untyped target and casts it to what that method needs, so only the method that matches the
 * target's actual type may be called. The roles are: passing target to a scope's c, saving an
 * instrument report when a feature gate turns on, rescheduling stored event contexts, registering
 * an analytics listener once the connector becomes available, recording dropped events from a
 * cursor, and forwarding map long clicks to the screen's view model.
 */
package app.model;

import android.database.Cursor;
import android.util.Log;

import androidx.appcompat.app.v_2;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.LatLng;

import io.sentry.n0_2;
import io.sentry.t1_2;
import io.sentry.u1_2;

import app.analytics.AnalyticsBridge;
import app.analytics.AnalyticsReceiver;
import app.breadcrumbs.BreadcrumbRelay;
import app.connector.AnalyticsHub;
import app.connector.ListenerHandle;
import app.encoding.EventEncoding;
import app.events.TimedEventLogger;
import app.fn.UnaryCallback;
import app.handlers.BreadcrumbHandler;
import app.inject.DeferredValue;
import app.inject.ValueProvider;
import app.instrument.InstrumentData;
import app.lib.kotlin.AppUtils;
import app.lib.kotlin.ViewUtils;
import app.lib.runtime.AddressListFragment;
import app.map.MapScreen;
import app.metrics.DropRecord;
import app.settings.FeatureGate;
import app.storage.EventStore;
import app.sync.SyncGuard;
import app.transport.EventContext;
import app.upload.UploadRescheduler;

import java.util.Iterator;
import java.util.concurrent.TimeUnit;

public final class MultiListener implements FeatureGate.Callback, SyncGuard.GuardedTask, EventStore.QueryFunction, DeferredValue.Handler, GoogleMap.OnMapLongClickListener, u1_2 {
    public final Object target;

    public MultiListener(Object target) {
        this.target = target;
    }

    @Override // io.sentry.u1_2
    public final void c(t1_2 scope) {
        scope.c((n0_2) this.target);
    }

    @Override // app.settings.FeatureGate.Callback
    public final void onEnabledChanged(boolean enabled) {
        String reportName = (String) this.target;
        // Acts only on enabling. The report file is written only when both errorType and timestamp
        // are present, and any exception from building or writing it is dropped.
        if (enabled) {
            try {
                InstrumentData instrumentData = new InstrumentData(reportName);
                if (instrumentData.errorType != null && instrumentData.timestamp != null) {
                    AddressListFragment.writeFile(instrumentData.fileName, instrumentData.toString());
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override // app.sync.SyncGuard.GuardedTask
    public final Object execute() {
        UploadRescheduler rescheduler = (UploadRescheduler) this.target;
        // Each stored context is scheduled again with 1 as the second argument. The method returns
        // null because the guarded task yields no value.
        for (EventContext context : rescheduler.eventStore.loadContexts()) {
            rescheduler.scheduler.schedule(context, 1);
        }
        return null;
    }

    @Override // app.inject.DeferredValue.Handler
    public final void onConnectorAvailable(ValueProvider provider) {
        AnalyticsBridge bridge = (AnalyticsBridge) this.target;
        ViewUtils viewUtils = ViewUtils.instance;
        viewUtils.debug("AnalyticsConnector now available.");
        AnalyticsHub hub = (AnalyticsHub) provider.get();
        v_2 analyticsLogger = new v_2(hub);
        AnalyticsReceiver analyticsReceiver = new AnalyticsReceiver();
        // Registration is tried under the "clx" origin first. If that returns null, a debug line
        // is logged and the "crash" origin is tried; a warning advising an SDK update is logged
        // only if that fallback succeeds.
        ListenerHandle handle = hub.register("clx", analyticsReceiver);
        if (handle == null) {
            if (Log.isLoggable("FirebaseCrashlytics", 3)) {
                Log.d("FirebaseCrashlytics", "Could not register AnalyticsConnectorListener with Crashlytics origin.", null);
            }
            ListenerHandle crashHandle = hub.register("crash", analyticsReceiver);
            if (crashHandle != null) {
                AppUtils.warnWithThrowable("FirebaseCrashlytics", "A new version of the Google Analytics for Firebase SDK is now available. For improved performance and compatibility with Crashlytics, please update to the latest version.", null);
            }
            // handle is null here only when both registrations failed, which leads to the warning
            // at the end.
            handle = crashHandle;
        }
        if (handle != null) {
            viewUtils.debug("Registered Firebase Analytics listener.");
            BreadcrumbRelay breadcrumbRelay = new BreadcrumbRelay();
            TimedEventLogger timedLogger = new TimedEventLogger(analyticsLogger, TimeUnit.MILLISECONDS);
            // Moving the queued handlers into the new relay and setting the relay and logger on
            // both receiver and bridge all happen under the bridge's lock. Code that synchronizes
            // on the bridge therefore sees these fields set together.
            synchronized (bridge) {
                Iterator it = bridge.pendingHandlers.iterator();
                while (it.hasNext()) {
                    breadcrumbRelay.register((BreadcrumbHandler) it.next());
                }
                analyticsReceiver.breadcrumbRelay = breadcrumbRelay;
                analyticsReceiver.eventLogger = timedLogger;
                bridge.breadcrumbRelay = breadcrumbRelay;
                bridge.eventLogger = timedLogger;
            }
            return;
        }
        viewUtils.warn("Could not register Firebase Analytics listener; a listener is already registered.", null);
    }

    @Override // app.storage.EventStore.QueryFunction
    public final Object apply(Object obj) {
        EventStore eventStore = (EventStore) this.target;
        Cursor cursor = (Cursor) obj;
        EventEncoding encoding = EventStore.defaultEncoding;
        // Column 0 is read as the dropped count and column 1 as the source. A row (3, "log")
        // records 3 drops with reason MESSAGE_TOO_OLD for "log", and an empty cursor records
        // nothing.
        while (cursor.moveToNext()) {
            int count = cursor.getInt(0);
            String source = cursor.getString(1);
            eventStore.recordDropped(count, DropRecord.Reason.MESSAGE_TOO_OLD, source);
        }
        return null;
    }

    @Override // com.google.android.gms.maps.GoogleMap.OnMapLongClickListener
    public final void onMapLongClick(LatLng latLng) {
        // The handler's value must be a UnaryCallback; it receives the pressed coordinate
        // unchanged.
        MapScreen mapScreen = (MapScreen) this.target;
        ((UnaryCallback) mapScreen.viewModel.longClickHandler.getValue()).invoke(latLng);
    }
}
