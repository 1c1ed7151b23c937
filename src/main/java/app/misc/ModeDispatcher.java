/*
 * Serves as several unrelated callbacks in one class, and the mode field picks a branch only in
 * apply and onCompleted. apply either rethrows a throwable as a SynchronizationException or steps
 * a Cursor, and extract reports the app's target SDK level. run tags a Sentry scope, and
 * applyAsDouble is the identity. onCompleted reacts to a Facebook SDK feature check, either
 * turning on custom tabs prefetching or gathering instrument error report files and sending them.
 */
package app.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import app.model.ResponseCallback;
import app.startup2.ApiConfigKt;

import com.obdaria.moviesmafia.ui.activities.MainActivity;

import com.facebook.FacebookSdk;
import com.facebook.UserSettingsManager;
import com.facebook.internal.FeatureManager;
import com.facebook.internal.Utility;
import com.facebook.internal.instrument.InstrumentUtility;
import com.facebook.internal.instrument.errorreport.ErrorReportData;
import com.google.android.datatransport.runtime.synchronization.SynchronizationException;
import com.google.firebase.platforminfo.LibraryVersionComponent;

import io.sentry.IScope;
import io.sentry.ScopeCallback;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.DoubleUnaryOperator;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONArray;

public final class ModeDispatcher implements DoubleUnaryOperator, LibraryVersionComponent.VersionExtractor<Context>, FeatureManager.Callback,
        ScopeCallback {
    /**
     * Mode 5 selects the throwing branch of apply and mode 3 the prefetching branch of
     * onCompleted; any other value takes the default branch of each.
     */
    public final int mode;

    public ModeDispatcher(int i) {
        this.mode = i;
    }

    public final Object apply(Object obj) {
        switch (this.mode) {
            case 5: {
                Throwable cause = (Throwable) obj;
                // Never returns for mode 5: the argument is cast to Throwable and kept as the
                // cause.
                throw new SynchronizationException("Timed out while trying to open db.", cause);
            }
            default:
                // Other modes expect a Cursor; the result says whether another row was reached,
                // and the cursor has already moved onto it.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final String extract(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // A target SDK of 33 yields "33"; a null ApplicationInfo yields an empty string.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final void run(IScope scope) {
        int flag = MainActivity.DEFAULT_FLAG;
        // A null scope throws here, before either tag is set.
        Intrinsics.checkNotNullParameter(scope, "scope");
        scope.setTag("AMSClientID", ApiConfigKt.getAmsClientId());
        scope.setTag("Code-Version", "2.1.15");
    }

    @Override
    public final void onCompleted(boolean enabled) {
        switch (this.mode) {
            case 3:
                // When disabled, the prefetching flag is left as it was, not cleared.
                if (enabled) {
                    FacebookSdk.hasCustomTabsPrefetching = true;
                } else {
                    FacebookSdk instance = FacebookSdk.INSTANCE;
                }
                return;
            default:
                if (enabled) {
                    FacebookSdk instance = FacebookSdk.INSTANCE;
                    if (UserSettingsManager.getAutoLogAppEventsEnabled() && !Utility.isDataProcessingRestricted()) {
                        File directory = InstrumentUtility.getInstrumentReportDir();
                        File[] listFiles;
                        // No report directory gives an empty array, and sendReports below still
                        // runs with an empty JSON array.
                        if (directory == null) {
                            listFiles = new File[0];
                        } else {
                            listFiles = directory.listFiles((dir, name) -> name.matches(String.format("^%s[0-9]+.json$", InstrumentUtility.ERROR_REPORT_PREFIX)));
                            Intrinsics.checkNotNullExpressionValue(listFiles,
                                    "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        }
                        ArrayList reports = new ArrayList();
                        for (File file : listFiles) {
                            ErrorReportData errorReport = new ErrorReportData(file);
                            // Files that don't parse into a valid report are dropped.
                            if (errorReport.isValid()) {
                                reports.add(errorReport);
                            }
                        }
                        Collections.sort(reports, (o1, o2) -> ((ErrorReportData) o1).compareTo((ErrorReportData) o2));
                        JSONArray reportArray = new JSONArray();
                        // At most 1000 reports are sent, the first ones in sorted order, while the
                        // callback receives the full sorted list.
                        for (int i = 0; i < reports.size() && i < 1000; i++) {
                            reportArray.put(reports.get(i));
                        }
                        InstrumentUtility.sendReports("error_reports", reportArray, new ResponseCallback(reports, 1));
                    }
                }
                return;
        }
    }

    @Override
    public final double applyAsDouble(double x) {
        // Identity curve: every input comes back unchanged.
        return x;
    }
}
