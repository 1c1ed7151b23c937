/*
 * Runs one of three actions on a stored target, chosen by an integer kind. Kind 1 runs a loader
 * task. Kind 2 performs a one-time notification-delegation setup for a messaging object. Kind 0
 * and every other value move a startup fragment's activity to the home activity. The target must
 * be the type its kind casts to.
 */
package androidx.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.BaseBundle;

import androidx.fragment.app.Fragment;

import com.google.android.gms.common.util.PlatformVersion;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.android.gms.tasks.Tasks;
import com.google.firebase.messaging.FirebaseMessaging;
import com.obdaria.moviesmafia.ui.activities.HomeActivity;

import proxy.NotificationDelegationTask;

import sdk.Loader;

import app.ui.StartupFragment;

public final class m_2 implements Runnable {
    public final int l;
    public final Object m;

    public m_2(Object obj, int i) {
        this.l = i;
        this.m = obj;
    }

    @Override
    public final void run() {
        int kind = this.l;
        Object target = m;
        switch (kind) {
            case 1:
                {
                    Loader.LoadTask task = (Loader.LoadTask) target;
                    Loader instance = Loader.instance;
                    task.load();
                    return;
                }
            case 2:
                {
                    // Uses the application context when there is one, and otherwise the original
                    // context, to read the messaging preferences.
                    Context context = ((FirebaseMessaging) target).d;
                    Context applicationContext = context.getApplicationContext();
                    if (applicationContext == null) {
                        applicationContext = context;
                    }
                    // A stored true value for proxy_notification_initialized skips the whole
                    // setup. A missing value counts as false.
                    if (!applicationContext.getSharedPreferences("com.google.firebase.messaging", 0).getBoolean("proxy_notification_initialized", false)) {
                        boolean z;
                        // Delegation defaults to enabled, and only an explicit metadata boolean
                        // can turn it off. A missing package manager, application info, metadata
                        // bundle or key, or an unknown package name all leave it true.
                        try {
                            Context applicationContext2 = context.getApplicationContext();
                            PackageManager packageManager = applicationContext2.getPackageManager();
                            if (packageManager != null) {
                                ApplicationInfo applicationInfo = packageManager.getApplicationInfo(applicationContext2.getPackageName(), 128);
                                if (applicationInfo != null) {
                                    BaseBundle metaData = applicationInfo.metaData;
                                    if (metaData != null
                                            && metaData.containsKey("firebase_messaging_notification_delegation_enabled")) {
                                        z = applicationInfo.metaData.getBoolean("firebase_messaging_notification_delegation_enabled");
                                    } else {
                                        z = true;
                                    }
                                } else {
                                    z = true;
                                }
                            } else {
                                z = true;
                            }
                        } catch (PackageManager.NameNotFoundException unused) {
                            z = true;
                        }
                        // Below Android Q, no delegation task runs.
                        if (!PlatformVersion.isAtLeastQ()) {
                            Tasks.forResult(null);
                        } else {
                            TaskCompletionSource taskCompletionSource = new TaskCompletionSource<>();
                            // The delegation task runs synchronously on the current thread, using
                            // the chosen flag and a fresh completion source.
                            new NotificationDelegationTask(context, z, taskCompletionSource).run();
                            taskCompletionSource.getTask();
                        }
                    }
                    return;
                }
            default:
                {
                    Fragment fragment = (StartupFragment) target;
                    int index = StartupFragment.ZERO;
                    // A detached fragment skips navigation entirely, since requireActivity throws
                    // IllegalStateException when no activity is attached.
                    if (fragment.isAdded()) {
                        Activity requireActivity = fragment.requireActivity();
                        Intent intent = new Intent(requireActivity, HomeActivity.class);
                        // new task, clear task, single top
                        intent.setFlags(805339136);
                        requireActivity.startActivity(intent);
                        requireActivity.finish();
                    }
                    return;
                }
        }
    }
}
