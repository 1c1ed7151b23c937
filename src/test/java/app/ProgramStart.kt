/*
 * Runs the app once from MainActivity against a local ShopBackend, printing each screen's texts
 * and saving it as a numbered PNG. It asserts nothing. It stops after the first screen when no
 * activity is started within the wait.
 */
package app

import android.app.Activity
import com.obdaria.moviesmafia.ui.activities.HomeActivity
import com.obdaria.moviesmafia.ui.activities.MainActivity
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.GraphicsMode

/**
 * The README's start command (mvn test -Dtest=ProgramStart): runs the program from MainActivity
 * against the shop stand-in, prints each screen's texts and saves it as target/screens/NN-name.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class ProgramStart {

    /**
     * Numbers the saved screens. The pre-increment in show() makes the first file 01.
     */
    private var screen = 0

    private fun show(activity: Activity) {
        // For example, a third call for HomeActivity names the file 03-HomeActivity.
        val name = "%02d-%s".format(++screen, activity.javaClass.simpleName)
        println("== $name: " + AppDriver.visibleTexts(activity).joinToString(" | "))
        println("   saved " + AppDriver.snapshot(activity, name))
    }

    @Test
    fun start() {
        // use closes the backend when the block ends, including on the early return.
        AppDriver.startBackend().use {
            val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
            show(main)
            val reachedHome = AppDriver.waitUntil { shadowOf(main).peekNextStartedActivity() != null }
            // A second snapshot of MainActivity records its state at the moment it routed or timed
            // out.
            show(main)
            if (!reachedHome) return println("The program stayed on ${main.javaClass.simpleName}")
            val home = Robolectric.buildActivity(HomeActivity::class.java, shadowOf(main).nextStartedActivity).setup().get()
            // The predicate is always false, so the full 5 seconds run and the home screen can
            // load before it is captured.
            AppDriver.waitUntil(5) { false }
            show(home)
        }
    }
}
