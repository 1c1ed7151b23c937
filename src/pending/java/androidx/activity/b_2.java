/*
 * Runs an action on a stored target, chosen by an integer kind. Kind 0 refreshes an activity's
 * options menu. Kind 1 applies a batch of queued keyboard commands, restarting input and showing
 * or hiding the soft input. Kinds above 2 finish a socket disconnect by marking the connection
 * disconnected and shutting down its executors. The target must be the type its kind casts to.
 */
package androidx.activity;

import collections.MutableVector;

import connection.ConnectionState;

import java.util.concurrent.ExecutorService;

import eg.Intrinsics;
import eg.ObjectRef;

import textinput.InputMethodController;
import textinput.KeyboardController;

import threading.ExecutorFactory;

import websocket.WebSocketConnection;

public final class b_2 implements Runnable {
    public final int l;
    public final Object m;

    public b_2(Object target, int kind) {
        l = kind;
        m = target;
    }

    @Override
    public final void run() {
        switch (this.l) {
            case 0:
                ((ComponentActivity) this.m).invalidateMenu();
                return;
            case 1:
                {
                    KeyboardController controller = (KeyboardController) this.m;
                    controller.pendingRunnable = null;
                    // Both holders start null, meaning no decision yet. A null visibility after
                    // the loop means neither show nor hide is requested.
                    ObjectRef inputStarted = new ObjectRef<>();
                    ObjectRef keyboardVisible = new ObjectRef<>();
                    MutableVector commands = controller.commands;
                    int size = commands.size;
                    if (size > 0) {
                        Object[] content = commands.content;
                        int i = 0;
                        do {
                            KeyboardController.Command command = (KeyboardController.Command) content[i];
                            int ordinal = command.ordinal();
                            // Ordinal 0 sets both holders to TRUE, and ordinal 1 sets both to
                            // FALSE. Ordinals 2 and 3 change only visibility, and only while input
                            // is not FALSE. A later command overrides an earlier one. For example,
                            // ordinal 1 followed by ordinal 2 leaves both FALSE, because the
                            // ordinal 2 is ignored once input is FALSE.
                            if (ordinal != 0) {
                                boolean show = true;
                                if (ordinal != 1) {
                                    if ((ordinal == 2 || ordinal == 3) && !Intrinsics.areEqual(inputStarted.element, Boolean.FALSE)) {
                                        if (command != KeyboardController.Command.ShowKeyboard) {
                                            show = false;
                                        }
                                        keyboardVisible.element = show;
                                    }
                                } else {
                                    keyboardVisible.element = inputStarted.element = Boolean.FALSE;
                                }
                            } else {
                                keyboardVisible.element = inputStarted.element = Boolean.TRUE;
                            }
                        } while (++i < size);
                    }
                    commands.clear();
                    // Order matters here. A started input is restarted before the show or hide
                    // below, while a stopped input is restarted only after it.
                    if (Intrinsics.areEqual(inputStarted.element, Boolean.TRUE)) {
                        controller.inputMethodController.restartInput();
                    }
                    Boolean visible = (Boolean) keyboardVisible.element;
                    if (visible != null) {
                        boolean booleanValue = visible;
                        InputMethodController inputMethodController = controller.inputMethodController;
                        if (booleanValue) {
                            inputMethodController.showSoftInput();
                        } else {
                            inputMethodController.hideSoftInput();
                        }
                    }
                    if (Intrinsics.areEqual(inputStarted.element, Boolean.FALSE)) {
                        controller.inputMethodController.restartInput();
                    }
                    return;
                }
            case 2:
                // this task always ends in a NullPointerException
                throw null;
            default:
                {
                    WebSocketConnection connection = (WebSocketConnection) this.m;
                    // Only a connection still in DISCONNECTING is finalized, and any other state
                    // leaves it and its executors alone. After the state moves to DISCONNECTED, a
                    // repeated run does nothing.
                    if (connection.state == ConnectionState.DISCONNECTING) {
                        connection.updateState(ConnectionState.DISCONNECTED);
                        ExecutorFactory factory = connection.factory;
                        // Holding the factory's monitor makes each check-and-reset atomic against
                        // other code that locks the same factory. Each executor is shut down at
                        // most once and then nulled. Shutdown lets already-queued tasks finish but
                        // rejects new ones.
                        synchronized (factory) {
                            ExecutorService eventQueue = factory.eventQueue;
                            if (eventQueue != null) {
                                eventQueue.shutdown();
                                factory.eventQueue = null;
                            }
                            ExecutorService timers = factory.timers;
                            if (timers != null) {
                                timers.shutdown();
                                factory.timers = null;
                            }
                        }
                    }
                    return;
                }
        }
    }
}
