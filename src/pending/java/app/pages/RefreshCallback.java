/*
 * Serves as a swipe-refresh listener, a map camera-move-cancel listener and a Task continuation,
 * and casts the stored owner to whatever type the called method needs. onRefresh and
 * onCameraMoveCanceled ignore kind. then uses kind 1 to copy a task's outcome into a
 * TaskCompletionSource, and any other kind to turn a registration result bundle into a string or
 * an IOException. Each instance must be built with the owner that matches the interface it is
 * registered for, or the cast fails at call time.
 */
package app.pages;

import android.os.BaseBundle;
import android.os.Bundle;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.tasks.Continuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import app.databinding.FragmentHomeBinding;
import app.lib.kotlin.AppUtils;
import app.ui.DashboardFragment;
import executors.ExecutorHolder;
import kotlin.jvm.internal.Intrinsics;
import maps.RefreshViewModel;
import messaging.RegistrationClient;

import java.io.IOException;
import java.util.Objects;
import java.util.concurrent.ExecutorService;

public final class RefreshCallback implements
        SwipeRefreshLayout.OnRefreshListener, Continuation, GoogleMap.OnCameraMoveCanceledListener {

    /**
     * Read only by then: 1 selects completion forwarding, and anything else selects the
     * registration parse.
     */
    public final int kind;
    public final Object owner;

    public RefreshCallback(Object obj, int i) {
        this.kind = i;
        this.owner = obj;
    }

    @Override
    public final void onCameraMoveCanceled() {
        RefreshViewModel this$0 = (RefreshViewModel) this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        // Sets the view model's refreshing state to false when the camera move is cancelled.
        this$0.state.refreshing.setValue(Boolean.FALSE);
    }

    @Override
    public final void onRefresh() {
        int i = DashboardFragment.ITEM_SPACING;
        DashboardFragment this$0 = (DashboardFragment) this.owner;
        Intrinsics.checkNotNullParameter(this$0, "this$0");
        ((FragmentHomeBinding) this$0.getBinding()).socialIconsContainer.removeAllViews();
        // Social icons are cleared and their row hidden before fetchDashboard, so stale icons do
        // not show while the dashboard reloads.
        View linearLayout = ((FragmentHomeBinding) this$0.getBinding()).llSocialIcons;
        Intrinsics.checkNotNullExpressionValue(linearLayout, "binding.llSocialIcons");
        linearLayout.setVisibility(8);
        this$0.fetchDashboard();
    }

    @Override
    public final Object then(Task task) throws Exception {
        
        switch (this.kind) {

            case 1:

                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.owner;
                ExecutorService executorService = ExecutorHolder.executor;

                // The trySet methods do nothing if the source is already complete, so a late
                // second outcome does not throw.
                if (task.isSuccessful()) {
                    taskCompletionSource.trySetResult(task.getResult());
                } else {
                    Exception exception = task.getException();
                    // A failed task must carry an exception; a null one throws
                    // NullPointerException here and the source is left incomplete.
                    Objects.requireNonNull(exception);
                    taskCompletionSource.trySetException(exception);
                }


                // The continuation's own result is always null; the outcome travels through the
                // completion source.
                return null;

            default:

                RegistrationClient this$0 = (RegistrationClient) this.owner;
                this$0.getClass();
                // getResult(IOException.class) rethrows an IOException from the task as is. A null
                // bundle is reported as the service being unavailable.
                BaseBundle result = (Bundle) ((Task<?>) task).getResult(IOException.class);
                if (result == null) {
                    throw new IOException("SERVICE_NOT_AVAILABLE");
                }
                // Keys are tried in order: registration_id, then unregistered, then error. E.g. a
                // bundle holding only error "RST" throws INSTANCE_ID_RESET.
                String string = result.getString("registration_id");
                if (string == null) {
                    string = result.getString("unregistered");
                    if (string == null) {
                        String error = result.getString("error");
                        if ("RST".equals(error)) {
                            throw new IOException("INSTANCE_ID_RESET");
                        }
                        if (error != null) {
                            throw new IOException(error);
                        }
                        // A bundle with none of the three keys is logged with a stack trace and
                        // reported as unavailable.
                        AppUtils.log("FirebaseMessaging", "Unexpected response: " + result, new Throwable());
                        throw new IOException("SERVICE_NOT_AVAILABLE");
                    }
                }
                return string;
        }
    }
}
