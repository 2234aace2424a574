/*
 * Checks MainActivity's start screen under Robolectric: full-screen, with start button and banner
 * shown, and how the start button hands over to firstScreen. Each test builds its own activity:
 * setup() for the loaded-ad case, create() alone for the not-loaded case.
 */
package ma.hi.waawaa

import android.view.View
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {

    @Test
    fun startScreenIsFullScreenWithStartButtonAndBanner() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.window.decorView.systemUiVisibility)
        assertTrue(activity.findViewById<View>(R.id.btn_start).isShown)
        assertTrue(activity.adview.isShown)
    }

    @Test
    fun startButtonOpensFirstScreenOnlyWhenLoadedAdCloses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // With a loaded ad the click only shows it: nothing starts and the activity keeps running
        // until idling the main looper runs the posted onAdClosed.
        activity.findViewById<View>(R.id.btn_start).performClick()
        assertNull(shadowOf(activity).nextStartedActivity)
        assertFalse(activity.isFinishing)
        ShadowLooper.idleMainLooper()
        assertEquals(firstScreen::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }

    @Test
    fun startButtonBeforeAdLoadedToastsAndOpensFirstScreen() {
        // create() alone leaves the ad unloaded, so the click toasts and starts firstScreen at
        // once without any looper idle.
        val activity = Robolectric.buildActivity(MainActivity::class.java).create().get()
        activity.findViewById<View>(R.id.btn_start).performClick()
        assertEquals("interstitial not loaded", ShadowToast.getTextOfLatestToast())
        assertEquals(firstScreen::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
    }
}
