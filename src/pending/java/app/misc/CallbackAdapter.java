/*
 * Bundles several callbacks that share one captured target, and each method casts that target to
 * the type it needs. apply records every remaining cursor row as a max-retries entry, and b copies
 * an environment name into Sentry Android options. onPoiClick forwards map clicks, and onRefresh
 * reloads a blog list. An adapter built for one role throws ClassCastException if it is called in
 * another.
 */
package app.misc;

import android.database.Cursor;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import app.databinding.RecyclerListBinding;
import app.ui.BlogListFragment;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.PointOfInterest;
import com.obdaria.moviesmafia.ui.activities.MainActivity;

import errors.ErrorCode;

import io.sentry.SentryOptions;
import io.sentry.a2_2;
import io.sentry.android.core.SentryAndroidOptions;
import io.sentry.v0_2;
import io.sentry.w0_2;

import logging.Logger;

import maps.MarkerController;

import storage.CursorHandler;

public final class CallbackAdapter implements CurveFunction, CursorHandler.RowMapper, GoogleMap.OnPoiClickListener, a2_2.a_2,
        SwipeRefreshLayout.OnRefreshListener, v0_2.b_2 {
    /**
     * Its runtime type decides which methods can be called; the others fail at their first cast.
     */
    public final Object target;

    public CallbackAdapter(Object target) {
        this.target = target;
    }

    @Override
    public final Object apply(Object obj) {
        CursorHandler cursorHandler = (CursorHandler) target;
        Cursor cursor = (Cursor) obj;
        Logger logger = CursorHandler.DEFAULT_LOGGER;
        // Reads from the cursor's current position to the end; each row's column 0 and column 1
        // become one entry, and null is always returned.
        while (cursor.moveToNext()) {
            int columnInt = cursor.getInt(0);
            String deviceId = cursor.getString(1);
            cursorHandler.addEntry(columnInt, ErrorCode.Reason.MAX_RETRIES_REACHED, deviceId);
        }
        return null;
    }

    @Override
    public final void b(SentryOptions options) {
        eg.z_2 envRef = (eg.z_2) target;
        int flag = MainActivity.DEFAULT_FLAG;
        eg.l_2.g(envRef, "$env");
        SentryAndroidOptions sentryAndroidOptions = (SentryAndroidOptions) options;
        eg.l_2.g(sentryAndroidOptions, "options");
        // The environment string is read from the l field of the captured reference.
        sentryAndroidOptions.setEnvironment((String) envRef.l);
    }

    @Override
    public final Object d() {
        return ((w0_2) target).G();
    }

    @Override
    public final double applyCurve(double value) {
        CategoryViewModel categoryViewModel = (CategoryViewModel) target;
        return aj.u_2.r(categoryViewModel.curve.applyCurve(value), categoryViewModel.min, categoryViewModel.max);
    }

    @Override
    public final void onPoiClick(PointOfInterest pointOfInterest) {
        // The handler is fetched from the marker state at click time, so a handler swapped in
        // later is the one used.
        MarkerController markerController = (MarkerController) target;
        eg.l_2.g(markerController, "this$0");
        eg.l_2.g(pointOfInterest, "it");
        ((dg.l_2) markerController.markerState.poiClickHandler.getValue()).invoke(pointOfInterest);
    }

    @Override
    public final void onRefresh() {
        BlogListFragment blogListFragment = (BlogListFragment) target;
        int flag = BlogListFragment.DEFAULT_FLAG;
        eg.l_2.g(blogListFragment, "this$0");
        ((RecyclerListBinding) blogListFragment.getBinding()).refreshLayout.setRefreshing(false);
        // The swipe indicator is cleared first, then refreshList is called with true.
        blogListFragment.refreshList(true);
    }
}
