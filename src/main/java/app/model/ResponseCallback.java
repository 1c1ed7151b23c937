/*
 * Turns a finished GraphResponse into one of two actions, chosen by kind when the object is built.
 * Kind 0 passes the response's JSON object and the response itself to a wrapped
 * GraphJSONObjectCallback. Any other kind treats target as a list of ErrorReportData and clears
 * each entry once the server confirms success. Throwables on that second path are caught and
 * reported to CrashGuard under ErrorReportHandler.
 */
package app.model;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

import app.crash.CrashGuard;

import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.facebook.internal.instrument.errorreport.ErrorReportHandler;

public final class ResponseCallback implements GraphRequest.Callback {
    /**
     * Selects the branch in onCompleted and so decides what target must be: 0 needs a
     * GraphJSONObjectCallback (or null), any other value needs a List of ErrorReportData.
     */
    public final int kind;
    public final Object target;

    public ResponseCallback(Object target, int kind) {
        this.kind = kind;
        this.target = target;
    }

    @Override // GraphRequest.Callback
    public final void onCompleted(GraphResponse response) {
        int kind = this.kind;
        Object target = this.target;
        switch (kind) {
            case 0:
                GraphRequest.GraphJSONObjectCallback resultCallback = (GraphRequest.GraphJSONObjectCallback) target;
                // With a null callback, kind 0 does nothing.
                if (resultCallback != null) {
                    resultCallback.onCompleted(response.getJsonObject(), response);
                    return;
                }
                return;
            default:
                List list = (List) target;
                if (!CrashGuard.isReported(ErrorReportHandler.class)) {
                    try {
                        try {
                            // Reports are cleared only when the response has no error and its body
                            // has success set to true. A missing body gives null, which is not
                            // equal to TRUE, so {"success": false} and a null body both leave the
                            // list untouched.
                            if (response.getError() == null) {
                                JSONObject graphObject = response.getJsonObject();
                                boolean success = Objects.equals(graphObject == null ? null : Boolean.valueOf(graphObject.getBoolean("success")), Boolean.TRUE);
                                if (success) {
                                    Iterator it = list.iterator();
                                    while (it.hasNext()) {
                                        ((ErrorReportData) it.next()).clear();
                                    }
                                    return;
                                }
                                return;
                            }
                            return;
                        } catch (JSONException ignored) {
                            // Reached when the body has no boolean success field; the exception is
                            // dropped and the reports stay in the list.
                            return;
                        }
                    } catch (Throwable throwable) {
                        // Skipped entirely while CrashGuard has ErrorReportHandler disabled.
                        CrashGuard.reportCrash(ErrorReportHandler.class, throwable);
                        return;
                    }
                } else {
                    return;
                }
        }
    }
}
