/*
 * Adapts Animation.AnimationListener so the given HideBottomAdAction runs once the animation ends,
 * while start and repeat events do nothing.
 */
package ads

import android.view.animation.Animation
import app.ui.HideBottomAdAction

class AnimationEndAction(private val action: HideBottomAdAction) : Animation.AnimationListener {
    override fun onAnimationStart(animation: Animation?) {
    }

    override fun onAnimationEnd(animation: Animation?) {
        action()
    }

    override fun onAnimationRepeat(animation: Animation?) {
    }
}
