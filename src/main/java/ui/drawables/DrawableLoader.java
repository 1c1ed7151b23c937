/*
 * A single static helper resolves a drawable resource ID through the process-wide
 * ResourceManagerInternal singleton.
 */
package ui.drawables;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;

import androidx.appcompat.widget.ResourceManagerInternal;

/**
 * Loads drawables through AppCompat's shared drawable manager.
 */
@SuppressLint("RestrictedAPI")
public final class DrawableLoader {

    public static Drawable loadDrawable(Context context, int resourceId) {
        return ResourceManagerInternal.get().getDrawable(context, resourceId);
    }
}
