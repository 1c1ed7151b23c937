package app.databinding;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;

/**
 * Base data binding whose root is a RelativeLayout.
 */
public abstract class RelativeLayoutDataBinding extends ViewDataBinding {
    /**
     * The {@link RelativeLayout} that was bound by this instance.
     */
    public final RelativeLayout rootLayout;

    /**
     * The root is cast and passed in by the subclass, so rootLayout is expected to be the same
     * view as, or inside, the view given to the superclass.
     */
    public RelativeLayoutDataBinding(Object bindingComponent, View view,
                                     RelativeLayout rootLayout) {
        super(bindingComponent, view, 0);
        this.rootLayout = rootLayout;
    }
}
