/*
 * Runs one of eleven actions on a stored target, chosen by an integer kind fixed at construction.
 * The actions include running and clearing an executor's pending task, invoking a function, steps
 * of scheduled and constraint-checked background work, fetching settings, syncing, a messaging
 * step gated on auto-init, sending a socket ping with a pong timeout, and setting a product
 * screen's refresh flag. Each branch casts the target to the type its kind expects, so a
 * mismatched pair fails when run. Several branches lock objects owned by the target, and the ping
 * branch schedules a k_2 of kind 5 on the timer executor.
 */
package androidx.activity;

import android.util.Log;

import androidx.work.CoroutineWorker;
import androidx.work.ListenableWorker;
import androidx.work.Logger;
import androidx.work.impl.background.systemalarm.DelayMetCommandHandler;
import androidx.work.impl.workers.ConstraintTrackingWorker;

import com.google.firebase.messaging.FirebaseMessaging;

import concurrent.ListenableFuture;

import constraints.WorkConstraintsTracker;

import delegation.DelegationLog;

import functions.Function0;

import futures.AbstractFuture;
import futures.SettableFuture;

import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;

import model.WorkGenerationalId;
import model.WorkSpec;
import model.WorkSpecDao;

import sdk.SettingsFetcher;

import sync.Syncer;

import tasks.QueuedTask;

import timer.WorkTimer;

import trackers.Trackers;

import app.ui.ProductDetailFragment;

import util.Lists;

import websocket.WebSocketConnection;

import workimpl.WorkManagerImpl;

public final class h implements Runnable {
    public final int l;
    public final Object m;

    public h(Object target, int kind) {
        l = kind;
        m = target;
    }

    @Override
    public final void run() {
        int kind = l;
        switch (kind) {
            case 0:
                {
                    // Runs the stored task once and then clears the field, so a second run of this
                    // kind finds null and does nothing.
                    ComponentActivity.f_2 executor = (ComponentActivity.f_2) this.m;
                    Runnable runnable = executor.m;
                    if (runnable != null) {
                        runnable.run();
                        executor.m = null;
                    }
                    return;
                }
            case 1:
                {
                    ((Function0) this.m).invoke();
                    return;
                }
            case 2:
                // j_2.d throws ClassCastException for any non-null target, so only a null target
                // gets past it.
                j_2.d(this.m);
                // this task always ends in a NullPointerException
                throw null;
            case 3:
                CoroutineWorker.a((CoroutineWorker) this.m);
                return;
            case 4:
                {
                    DelayMetCommandHandler handler = (DelayMetCommandHandler) this.m;
                    // Comparing r with 0 and then setting it to 1 lets only the first run go on.
                    // Every later run takes the else branch and only logs.
                    if (handler.r == 0) {
                        handler.r = 1;
                        Logger.d()
                                .a(DelayMetCommandHandler.x, "onAllConstraintsMet for " + handler.n);
                        // Only a true result from g arms a timer. A false result calls handler.d
                        // immediately instead.
                        if (handler.o.o.g(handler.w, null)) {
                            WorkTimer workTimer = handler.o.n;
                            WorkGenerationalId id = handler.n;
                            Object lock;
                            lock = workTimer.lock;
                            // Under the timer's lock, stopTimer runs for the id first, and put
                            // replaces any existing entry. Each map therefore holds at most one
                            // timer and one listener per id. The handler is stored as the listener
                            // for that id.
                            synchronized (lock) {
                                Logger.d().a(WorkTimer.TAG, "Starting timer for " + id);
                                workTimer.stopTimer(id);
                                WorkTimer.TimerRunnable timerRunnable = new WorkTimer.TimerRunnable(workTimer, id);
                                workTimer.timerMap.put(id, timerRunnable);
                                workTimer.listenerMap.put(id, handler);
                                // ten minutes
                                workTimer.runnableScheduler.handler.postDelayed(timerRunnable, 600000L);
                            }
                        } else {
                            handler.d();
                        }
                    } else {
                        Logger.d()
                                .a(DelayMetCommandHandler.x, "Already started work for " + handler.n);
                    }
                    return;
                }
            case 5:
                {
                    ConstraintTrackingWorker worker = (ConstraintTrackingWorker) this.m;
                    // Nothing starts if the outer future is already cancelled. Otherwise each path
                    // below either sets the future directly to Failure or Retry, or registers a
                    // listener on the delegate's future.
                    if (!(worker.o.value instanceof AbstractFuture.Cancellation)) {
                        String className = worker.getInputData()
                                .b("androidx.work.impl.workers.ConstraintTrackingWorker.ARGUMENT_CLASS_NAME");
                        Logger logger = Logger.d();
                        // A null or empty class name fails at once, before any delegate is
                        // created.
                        if (className == null || className.length() == 0) {
                            logger.b(DelegationLog.TAG, "No worker to delegate to.");
                            SettableFuture<ListenableWorker.Result> future = worker.o;
                            future.set(new ListenableWorker.Result.Failure());
                        } else if ((worker.p = worker.getWorkerFactory().a(worker.getApplicationContext(), className, worker.l)) == null) {
                            logger.a(DelegationLog.TAG, "No worker to delegate to.");
                            SettableFuture<ListenableWorker.Result> future = worker.o;
                            future.set(new ListenableWorker.Result.Failure());
                        } else {
                            WorkManagerImpl workManagerImpl = WorkManagerImpl.getInstance(worker.getApplicationContext());
                            WorkSpecDao workSpecDao = workManagerImpl.workDatabase.workSpecDao();
                            String id = worker.getId().toString();
                            WorkSpec workSpec = workSpecDao.getWorkSpec(id);
                            // A missing work spec fails the work without checking any constraints.
                            if (workSpec == null) {
                                SettableFuture<ListenableWorker.Result> future = worker.o;
                                String tag = DelegationLog.TAG;
                                future.set(new ListenableWorker.Result.Failure());
                            } else {
                                Trackers trackers = workManagerImpl.trackers;
                                // A tracker built over just this one work spec decides whether the
                                // delegate may start now. Unmet constraints request a retry
                                // instead of failing.
                                WorkConstraintsTracker tracker = new WorkConstraintsTracker(trackers, worker);
                                tracker.replace((Iterable) Lists.listOf(workSpec));
                                String workId = worker.getId().toString();
                                if (tracker.areAllConstraintsMet(workId)) {
                                    logger.a(DelegationLog.TAG, "Constraints met for delegate " + className);
                                    try {
                                        ListenableWorker delegate = worker.p;
                                        ListenableFuture<ListenableWorker.Result> innerFuture = delegate.startWork();
                                        innerFuture.addListener(new androidx.appcompat.app.t_2(1, worker, innerFuture), worker.getBackgroundExecutor());
                                    } catch (Throwable e) {
                                        String tag = DelegationLog.TAG;
                                        String message = i_2.b("Delegated worker ", className, " threw exception in startWork.");
                                        // The stack trace is logged only when the logger's c is 3
                                        // or less. The outcome then depends on n, read under m's
                                        // lock: true gives Retry and false gives Failure.
                                        if (((Logger.LogcatLogger) logger).c <= 3) {
                                            Log.d(tag, message, e);
                                        }
                                        synchronized (worker.m) {
                                            if (worker.n) {
                                                logger.a(tag, "Constraints were unmet, Retrying.");
                                                SettableFuture<ListenableWorker.Result> future = worker.o;
                                                future.set(new ListenableWorker.Result.Retry());
                                            } else {
                                                SettableFuture<ListenableWorker.Result> future = worker.o;
                                                future.set(new ListenableWorker.Result.Failure());
                                            }
                                        }
                                    }
                                } else {
                                    logger.a(DelegationLog.TAG, "Constraints not met for delegate " + className + ". Requesting retry.");
                                    SettableFuture<ListenableWorker.Result> future = worker.o;
                                    future.set(new ListenableWorker.Result.Retry());
                                }
                            }
                        }
                    }
                    return;
                }
            case 6:
                SettingsFetcher.fetch((SettingsFetcher) this.m);
                return;
            case 7:
                {
                    Syncer syncer = (Syncer) this.m;
                    Object lock = Syncer.LOCK;
                    syncer.sync(false);
                    return;
                }
            case 8:
                {
                    FirebaseMessaging messaging = (FirebaseMessaging) this.m;
                    com.google.firebase.messaging.a_2 shared = FirebaseMessaging.o;
                    FirebaseMessaging.AutoInit autoInit = messaging.g;
                    boolean enabled;
                    // The flag is resolved under autoInit's monitor, after autoInit.a() has run. A
                    // non-null c wins, and only a null c falls back to this$0.a.g(). The messaging
                    // call below runs only when the result is true.
                    synchronized (autoInit) {
                        autoInit.a();
                        Boolean autoInitEnabled = autoInit.c;
                        enabled = autoInitEnabled != null ? autoInitEnabled.booleanValue() : autoInit.this$0.a.g();
                    }
                    if (enabled) {
                        messaging.d();
                    }
                    return;
                }
            case 9:
                {
                    WebSocketConnection.PingTimer timer = (WebSocketConnection.PingTimer) this.m;
                    WebSocketConnection.log.fine("Sending ping");
                    WebSocketConnection connection = timer.this$0;
                    QueuedTask pingTask = new QueuedTask(2, connection, "{\"event\": \"pusher:ping\"}");
                    connection.factory.queueOnEventThread(pingTask);
                    // Under the timer's monitor, any earlier pong-timeout future is cancelled
                    // without interrupting a run in progress. The new future scheduled pongTimeout
                    // milliseconds ahead replaces it, so at most one timeout from this timer stays
                    // scheduled.
                    synchronized (timer) {
                        Future pongTimeoutFuture = timer.pongTimeoutFuture;
                        if (pongTimeoutFuture != null) {
                            pongTimeoutFuture.cancel(false);
                        }
                        timer.pongTimeoutFuture = timer.this$0.factory.getTimers().schedule(new k_2(timer, 5), timer.pongTimeout, TimeUnit.MILLISECONDS);
                    }
                    return;
                }
            default:
                {
                    ProductDetailFragment fragment = (ProductDetailFragment) this.m;
                    int index = ProductDetailFragment.REQUEST_CODE;
                    // The refresh is only requested here, by setting the view model's
                    // refreshRequested value to TRUE.
                    fragment.getViewModel().refreshRequested.setValue(Boolean.TRUE);
                    return;
                }
        }
    }
}
