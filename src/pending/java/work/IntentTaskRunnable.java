/*
 * Runs one of two deferred jobs chosen by a kind code, with its three arguments stored untyped and
 * cast inside run. Kind 0 checks a SqlDelegate, a SqlQuery and a QueryInterceptorProgram and
 * executes the query; any other kind hands an Intent to an IntentHandler and then completes a
 * TaskCompletionSource.
 */
package work;

import android.content.Intent;

import eg.Intrinsics;

import com.google.android.gms.tasks.TaskCompletionSource;

import messaging.IntentHandler;

import sqlite.SqlQuery;

public final class IntentTaskRunnable implements Runnable {
    /**
     * Chooses the branch in run: 0 for the query job, any other value for the intent job.
     */
    public final int kind;

    public final Object first;

    public final Object second;
    public final Object third;

    public IntentTaskRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                SqlDelegate this$0 = (SqlDelegate) this.first;
                SqlQuery $query = (SqlQuery) this.second;
                QueryInterceptorProgram $queryInterceptorProgram = (QueryInterceptorProgram) this.third;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($query, "$query");
                Intrinsics.checkNotNullParameter($queryInterceptorProgram, "$queryInterceptorProgram");
                $query.execute();
                throw null;
            default:
                IntentHandler handler = (IntentHandler) this.first;
                Intent intent = (Intent) this.second;
                TaskCompletionSource taskCompletionSource = (TaskCompletionSource) this.third;
                int code = IntentHandler.CODE;
                handler.getClass();
                try {
                    handler.handleIntent(intent);
                    return;
                } finally {
                    // Because this sits in finally, waiters on the task are released with a null
                    // result even when handleIntent throws.
                    taskCompletionSource.setResult(null);
                }
        }
    }
}
