/*
 * While a finger moves, stops the parent from taking over the gesture, so the touched view keeps
 * scrolling inside a scrolling container.
 */
package app.pages;

import android.view.MotionEvent;
import android.view.View;

public final class ScrollTouchListener implements View.OnTouchListener {
    @Override
    public final boolean onTouch(View view, MotionEvent motionEvent) {
        // Action 2 is ACTION_MOVE. Returning false leaves the event for the view's own handling.
        if (motionEvent.getAction() == 2) {
            view.getParent().requestDisallowInterceptTouchEvent(true);
        }
        return false;
    }
}
