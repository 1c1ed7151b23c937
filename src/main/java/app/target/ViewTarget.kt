/*
 * Image-load listener that also returns the view it is bound to.
 */
package app.target

import android.view.View

public interface ViewTarget<T : View> : ImageTargetListener {
  public fun getView(): T
}
