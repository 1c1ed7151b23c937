package app.model;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

import app.crash.CrashGuard;
import app.errors.ErrorReport;
import app.lib.runtime.AddressListFragment;
import app.reporting.ErrorReportManager;

/**
 * Kind 0 treats target as a result callback. Every other kind treats it as a list of ErrorReport.
 */
public final class ResponseCallback implements ApiRequest.Callback {
    public final int kind;
    public final Object target;

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // ApiRequest.Callback
    public final void onCompleted(ApiResponse response) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                ApiRequest.ResultCallback resultCallback = (ApiRequest.ResultCallback) target;
                // A null result callback makes the response a no-op.
                if (resultCallback != null) {
                    resultCallback.onResult(response.jsonObject, response);
                    return;
                }
                return;
            default:
                List list = (List) target;
                AtomicBoolean enabled = ErrorReportManager.enabled;
                if (!CrashGuard.isDisabled(ErrorReportManager.class)) {
                    try {
                        try {
                            // Report files are deleted only when there is no error and the graph
                            // object's "success" is true. Otherwise they stay on disk.
                            if (response.error == null) {
                                JSONObject graphObject = response.graphObject;
                                // A null graph object counts as failure. A missing or non-boolean
                                // "success" throws JSONException, which is caught below and keeps
                                // the files.
                                boolean success = Objects.equals(graphObject == null ? null : Boolean.valueOf(graphObject.getBoolean("success")), Boolean.TRUE);
                                if (success) {
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        AddressListFragment.deleteFile(((ErrorReport) it.next()).fileName);
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (JSONException ignored) {
                            return;
                        }
                    } catch (Throwable throwable) {
                        // Skipped entirely while CrashGuard has ErrorReportManager disabled.
                        CrashGuard.handleThrowable(ErrorReportManager.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
