/*
 * Runs one of three deferred jobs chosen by a kind code, casting three untyped arguments inside
 * run. Kind 0 checks a SqlDelegate, SQL text and argument list; kind 1 forwards a command to a
 * WrappingExecutor's delegate with request metadata attached; any other kind finishes two Sentry
 * spans.
 */
package work;

import androidx.appcompat.app.ScopedRunnable;

import eg.Intrinsics;

import execution.RequestScope;
import execution.WrappingExecutor;

import io.sentry.ISpan;
import io.sentry.android.core.ActivityLifecycleIntegration;

import java.util.List;

public final class QueryRunnable implements Runnable {
    public final int kind;

    public final Object first;
    public final Object second;

    public final Object third;


    public QueryRunnable(Object first, Object second, Object third, int kind) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object third = this.third;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                SqlDelegate this$0 = (SqlDelegate) first;
                String $sql = (String) second;
                List $inputArguments = (List) third;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                Intrinsics.checkNotNullParameter($sql, "$sql");
                Intrinsics.checkNotNullParameter($inputArguments, "$inputArguments");
                throw null;
            case 1:
                WrappingExecutor executor = (WrappingExecutor) first;
                Runnable $command = (Runnable) second;
                RequestScope.Metadata $requestMetadata = (RequestScope.Metadata) third;
                executor.getClass();
                // The command is not run here: it is wrapped with the metadata captured at
                // construction and queued on the delegate, which decides when and on which thread
                // it runs.
                executor.delegate.execute(new ScopedRunnable($command, $requestMetadata));
                return;
            default:
                ActivityLifecycleIntegration integration = (ActivityLifecycleIntegration) first;
                // The spans are passed in constructor order, second then third, so swapping them
                // at construction swaps which parameter each span fills.
                integration.finishSpans((ISpan) second, (ISpan) third);
                return;
        }
    }
}
