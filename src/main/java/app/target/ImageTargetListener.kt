/*
 * Image-load callbacks for start, error and success, each doing nothing by default.
 */
package app.target

import android.graphics.drawable.Drawable

public interface ImageTargetListener {
  public fun onLoadStart(placeholder: Drawable?): Unit = Unit

  public fun onLoadError(error: Drawable?): Unit = Unit

  public fun onLoadSuccess(result: Drawable?): Unit = Unit

}
