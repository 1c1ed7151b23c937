/*
 * Bundles seven deferred jobs behind one Runnable, chosen by a kind code and fed two untyped
 * arguments that run casts per branch. The jobs cover checking a SqlDelegate and SQL string,
 * notifying state listeners, saving a value to shared preferences, forcing a high-priority report
 * upload, handling an incoming socket message, matching a view's minimum height to a layout, and
 * persisting scope contexts. The one-string constructor fixes kind 2 with a built-in preference
 * key, so only the value varies.
 */
package work;

import app.crash.CrashGuard;

import app.ui.DashboardFragment;

import com.obvomex.baselibrary.composeview.AmsComposeView;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import appevents.UserDataStore;

import eg.Intrinsics;

import android.content.SharedPreferences;
import android.database.SQLException;
import android.view.View;
import android.widget.RelativeLayout;

import connection.ConnectionState;

import datatransport.Priority;
import datatransport.Transport;

import events.ServerMessage;

import io.sentry.cache.CacheUtils;
import io.sentry.cache.PersistingScopeObserver;
import io.sentry.protocol.Contexts;

import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.logging.Logger;

import listeners.Listener;

import model.Report;

import reports.ReportQueue;

import trackers.StateTracker;

import transportruntime.TransportContext;
import transportruntime.TransportImpl;
import transportruntime.TransportRuntime;

import websocket.WebSocketConnection;

public final class MultiTaskRunnable implements Runnable {
    /**
     * Values 0 to 5 select their own branches; any other value persists scope contexts.
     */
    public final int kind;

    public final Object first;

    public final Object second;

    public MultiTaskRunnable(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    /**
     * The string becomes the stored value in first and the fixed key goes in second, matching how
     * case 2 reads them back.
     */
    public MultiTaskRunnable(String str) {
        this.kind = 2;
        this.second = "com.facebook.appevents.UserDataStore.internalUserData";
        this.first = str;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlDelegate this$0 = (SqlDelegate) this.first;
                String $sql = (String) this.second;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($sql, "$sql");
                throw null;
            case 1:
                List $listenersList = (List) this.first;
                StateTracker tracker = (StateTracker) this.second;
                Intrinsics.checkNotNullParameter($listenersList, "$listenersList");
                Intrinsics.checkNotNullParameter(tracker, "this$0");
                // Each listener gets tracker.currentState, read afresh on its turn, in list order.
                for (Listener it : (List<Listener>) $listenersList) {
                    it.onStateChanged(tracker.currentState);
                }
                return;
            case 2:
                String $value = (String) this.first;
                String $key = (String) this.second;
                UserDataStore instance = UserDataStore.INSTANCE;
                // When the crash guard has flagged UserDataStore the write is skipped; otherwise
                // any Throwable inside is handed to the guard instead of propagating.
                if (!CrashGuard.isCrashing(UserDataStore.class)) {
                    try {
                        Intrinsics.checkNotNullParameter($key, "$key");
                        Intrinsics.checkNotNullParameter($value, "$value");
                        // Initializes the store lazily so sharedPreferences is set before the
                        // write; if it is still null afterwards, an uninitialized-property
                        // exception is thrown and caught below.
                        if (!UserDataStore.initialized.get()) {
                            UserDataStore.INSTANCE.initialize();
                        }
                        SharedPreferences sharedPreferences = UserDataStore.sharedPreferences;
                        if (sharedPreferences != null) {
                            sharedPreferences.edit().putString($key, $value).apply();
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("sharedPreferences");
                        throw null;
                    } catch (Throwable throwable) {
                        CrashGuard.handleThrowable(UserDataStore.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
            case 3:
                ReportQueue reportQueue = (ReportQueue) this.first;
                CountDownLatch countDownLatch = (CountDownLatch) this.second;
                reportQueue.getClass();
                try {
                    Transport<Report> transport = reportQueue.transport;
                    Priority priority = Priority.HIGHEST;
                    // Only a TransportImpl can supply a priority-adjusted context; any other
                    // transport throws IllegalArgumentException, which is not caught here and
                    // escapes run.
                    if (transport instanceof TransportImpl) {
                        TransportContext context = ((TransportImpl) transport).transportContext.withPriority(priority);
                        TransportRuntime.getInstance().uploader.logAndUpdateState(context, 1);
                    } else {
                        throw new IllegalArgumentException("Expected instance of TransportImpl.");
                    }
                } catch (SQLException ignored) {
                }
                // Also reached after a swallowed SQLException, so any thread awaiting the latch is
                // released even when the upload request failed that way.
                countDownLatch.countDown();
                return;
            case 4:
                WebSocketConnection webSocket = (WebSocketConnection) this.first;
                String message = (String) this.second;
                Logger logger = WebSocketConnection.log;
                webSocket.getClass();
                // The raw text is parsed into a JsonObject and wrapped so its event name and data
                // can be read.
                ServerMessage serverMessage = new ServerMessage((JsonObject) new GsonBuilder().disableHtmlEscaping().create().fromJson(message, JsonObject.class));
                if (serverMessage.getEventName().equals("pusher:connection_established")) {
                    ConnectionState connectionState = ConnectionState.CONNECTED;
                    String socketId = (String) WebSocketConnection.GSON.fromJson(serverMessage.getData(), Map.class).get("socket_id");
                    // The state is updated only on a change, so a repeated connection-established
                    // event does not call updateState again; reconnectAttempts is reset either
                    // way.
                    if (webSocket.state != connectionState) {
                        webSocket.updateState(connectionState);
                    }
                    webSocket.reconnectAttempts = 0;
                } else if (serverMessage.getEventName().equals("pusher:error")) {
                    String data = serverMessage.getData();
                    Map map = (Map) WebSocketConnection.GSON.fromJson(data, Map.class);
                    String errorMessage = (String) map.get("message");
                    Object code = map.get("code");
                    // The code arrives as a Double, so it is rounded and printed as a whole
                    // number: 4001.0 becomes "4001"; a missing code passes null.
                    webSocket.reportError(errorMessage, code != null ? String.valueOf(Math.round(((Double) code).doubleValue())) : null, null);
                }
                // Every message, including the two event types handled above, is then passed to
                // the event handler.
                webSocket.eventHandler.accept(serverMessage);
                return;
            case 5:
                View composeView = (AmsComposeView) this.first;
                View view = (RelativeLayout) this.second;
                int spacing = DashboardFragment.ITEM_SPACING;
                // getHeight() is 0 until the layout has been measured and laid out, which would
                // leave the minimum height at 0.
                composeView.setMinimumHeight(view.getHeight());
                return;
            default:
                PersistingScopeObserver scopeObserver = (PersistingScopeObserver) this.first;
                Contexts contexts = (Contexts) this.second;
                CacheUtils.store(scopeObserver.options, contexts, ".scope-cache", "contexts.json");
                return;
        }
    }
}
