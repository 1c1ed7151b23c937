package app.misc;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.database.Cursor;
import android.util.JsonReader;

import app.model.CheckboxChangeListener;
import app.model.LoginRepository;

import com.obdaria.moviesmafia.ui.activities.MainActivity;

import config.Configurator;

import db.DbTimeoutException;

import errorreport.ErrorReport;
import errorreport.ErrorReportFilter;
import errorreport.ReportCallback;

import io.sentry.t1_2;
import io.sentry.u1_2;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

import json.JsonParser;

import logging.Logger;

import org.json.JSONArray;

import parser.ResponseParser;

import reports.ReportStore;

import sdk.NetworkUtils;
import sdk.Reporter;

import sorting.ReportComparator;

import storage.CursorHandler;

import transport.Sender;

import util.ListSorter;

/**
 * A single class serves several unrelated callbacks; behaviour that varies is chosen by the mode
 * passed in.
 */
public final class ModeDispatcher implements CurveFunction, JsonParser, Configurator.Callback, Reporter.Callback,
        CursorHandler.RowMapper, Sender.Callback, ResponseParser.Parser, u1_2 {
    public final int mode;

    public ModeDispatcher(int i) {
        this.mode = i;
    }

    @Override
    public final Object parseResult(JsonReader jsonReader) throws IOException {
        return ResponseParser.parse(jsonReader);
    }

    @Override
    public final Object apply(Object obj) {
        switch (this.mode) {
            case 5: {
                Throwable cause = (Throwable) obj;
                Logger logger = CursorHandler.DEFAULT_LOGGER;
                // Mode 5 treats the argument as the cause of a failed open and always throws,
                // never returning.
                throw new DbTimeoutException("Timed out while trying to open db.", cause);
            }
            default:
                // Every other mode advances the cursor and reports whether a row was there.
                return Boolean.valueOf(((Cursor) obj).moveToNext());
        }
    }

    @Override
    public final String getTargetSdkVersion(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        // Without application info this gives an empty string rather than null.
        return applicationInfo != null ? String.valueOf(applicationInfo.targetSdkVersion) : "";
    }

    @Override
    public final void c(t1_2 scope) {
        int flag = MainActivity.DEFAULT_FLAG;
        eg.l_2.g(scope, "scope");
        scope.b("AMSClientID", aj.u_2.f);
        scope.b("Code-Version", "2.1.15");
    }

    @Override
    public final void sendPendingReports(boolean enabled) {
        switch (this.mode) {
            case 3:
                // In mode 3 only enabling has an effect; disabling leaves the flag as it was.
                if (enabled) {
                    CheckboxChangeListener.enabled = true;
                } else {
                    CheckboxChangeListener instance = CheckboxChangeListener.INSTANCE;
                }
                return;
            default:
                if (enabled) {
                    CheckboxChangeListener instance = CheckboxChangeListener.INSTANCE;
                    if (LoginRepository.isActive() && !NetworkUtils.isBlocked()) {
                        File directory = ReportStore.directory();
                        File[] listFiles;
                        // A missing report directory is treated as having no reports.
                        if (directory == null) {
                            listFiles = new File[0];
                        } else {
                            listFiles = directory.listFiles(new ErrorReportFilter());
                            eg.l_2.f(listFiles,
                                    "reportDir.listFiles { dir, name ->\n      name.matches(Regex(String.format(\"^%s[0-9]+.json$\", InstrumentUtility.ERROR_REPORT_PREFIX)))\n    }");
                        }
                        ArrayList reports = new ArrayList();
                        for (File file : listFiles) {
                            ErrorReport errorReport = new ErrorReport(file);
                            // Reports without a message or a timestamp are skipped and are also
                            // left out of the callback list.
                            if (errorReport.message != null && errorReport.timestamp != null) {
                                reports.add(errorReport);
                            }
                        }
                        ListSorter.sort(reports, new ReportComparator(1));
                        JSONArray reportArray = new JSONArray();
                        // At most 1000 reports are uploaded, taken in the order set by the sort
                        // above.
                        for (int i = 0; i < reports.size() && i < 1000; i++) {
                            reportArray.put(reports.get(i));
                        }
                        // The callback receives the full filtered list, including any reports
                        // beyond the first 1000.
                        ReportStore.upload("error_reports", reportArray, new ReportCallback(reports));
                    }
                }
                return;
        }
    }

    @Override
    public final double applyCurve(double x) {
        return x;
    }
}
