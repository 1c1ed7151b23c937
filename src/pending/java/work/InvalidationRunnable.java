/*
 * Runs one of two deferred jobs picked by a kind code on a single stored target. Kind 0
 * unregisters a MultiInstanceClient's observer from its InvalidationTracker, lowering per-table
 * observer counts and resyncing triggers when a table loses its last observer; any other kind
 * calls onError on an ErrorCallback.
 */
package work;

import eg.Intrinsics;

import core.Unit;

import errors.ErrorReporter;
import errors.ErrorReporter.ErrorCallback;

import java.util.Arrays;

public final class InvalidationRunnable implements Runnable {
    public final int kind;

    public final Object target;

    public InvalidationRunnable(Object invalidationRunnable, int kind) {
        this.kind = kind;
        this.target = invalidationRunnable;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                MultiInstanceClient this$0 = (MultiInstanceClient) this.target;
                Intrinsics.checkNotNullParameter(this$0, "this$0");
                InvalidationTracker invalidationTracker = this$0.invalidationTracker;
                InvalidationTracker.Observer observer = this$0.observer;
                // An observer that was never assigned raises an uninitialized-property exception
                // rather than quietly unregistering nothing.
                if (observer == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("observer");
                    throw null;
                }
                invalidationTracker.getClass();
                InvalidationTracker.ObserverWrapper wrapper;
                // The map is locked only for the removal; a null wrapper means the observer was
                // not registered, and run returns without touching any counts.
                synchronized (invalidationTracker.observerMap) {
                    wrapper = invalidationTracker.observerMap.remove(observer);
                }
                if (wrapper != null) {
                    InvalidationTracker.TableInvalidator tableInvalidator = invalidationTracker.tableInvalidator;
                    int[] tableIds = wrapper.tableIds;
                    int[] tableIdsCopy = Arrays.copyOf(tableIds, tableIds.length);
                    tableInvalidator.getClass();
                    Intrinsics.checkNotNullParameter(tableIdsCopy, "tableIds");
                    boolean shouldSync = false;
                    synchronized (tableInvalidator) {
                        for (int i : tableIdsCopy) {
                            // The post-decrement compares the old count: a table at 1 drops to 0
                            // and needs a sync, while a table at 2 drops to 1 and does not.
                            if (tableInvalidator.observerCounts[i]-- == 1) {
                                shouldSync = true;
                                tableInvalidator.needsSync = true;
                            }
                        }
                        Unit unit = Unit.INSTANCE;
                    }
                    if (shouldSync) {
                        CategoryViewModel roomDatabase = invalidationTracker.database;
                        // Triggers are synced on the writable database only while it is open; a
                        // closed database skips the sync, and needsSync stays set.
                        if (roomDatabase.isOpen()) {
                            invalidationTracker.syncTriggers(roomDatabase.getOpenHelper().getWritableDatabase());
                            return;
                        }
                        return;
                    }
                    return;
                }
                return;
            default:
                ErrorCallback owner = (ErrorCallback) this.target;

                ErrorReporter owner2 = ErrorReporter.INSTANCE;
                owner.onError();
                return;
        }
    }
}
