/*
 * Drives the firstScreen activity under Robolectric to check its video playback, interstitial ad
 * timing and button navigation. The fields build one activity through setup(), so most tests click
 * on an activity that has already been resumed. The ad's load and close callbacks are posted to
 * the main looper and run only when a test idles it. Clicks go through the click helper, which
 * returns the next started intent, or null.
 */
package ma.hi.waawaa

import android.content.Intent
import android.view.View
import android.widget.MediaController
import com.google.android.gms.ads.InterstitialAd
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import org.robolectric.shadows.ShadowVideoView.*
import org.robolectric.util.ReflectionHelpers.getField
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class FirstScreenTest {

    /**
     * setup() drives the activity through its full start lifecycle;
     * exitWithoutLoadedAdOpensMainActivityAtOnce builds its own create()-only activity for the
     * unloaded-ad case.
     */
    private val screen = Robolectric.buildActivity(firstScreen::class.java).setup()
    private val activity = screen.get()
    /**
     * As a getter, each read takes a fresh shadow of reVideoView.
     */
    private val video get() = shadowOf(activity.reVideoView)

    /**
     * nextStartedActivity consumes the intent, so a later read returns the following one or null.
     */
    private fun click(id: Int, on: firstScreen = activity): Intent? {
        on.findViewById<View>(id).performClick()
        return shadowOf(on).nextStartedActivity
    }

    @Test
    fun playsBundledVideoFullScreenWithController() {
        assertEquals(View.SYSTEM_UI_FLAG_FULLSCREEN, activity.window.decorView.systemUiVisibility)
        assertEquals("android.resource://ma.hi.waawaa/" + R.raw.tv, video.videoURIString)
        assertEquals(START, video.currentVideoState)
        // The controller is read from the private mMediaController field; its mAnchor matching the
        // view proves it is attached to that same video view.
        val controller = getField<MediaController>(activity.reVideoView, "mMediaController")
        assertSame(activity.reVideoView, getField(controller, "mAnchor"))
    }

    @Test
    fun tapShowsAdAndNextAdLoadsOnlyAMinuteAfterItCloses() {
        // The first tap shows the loaded ad and pauses the video; idling runs the posted close
        // callback, putting playback back in START.
        click(R.id.video_view)
        assertEquals(PAUSE, video.currentVideoState)
        ShadowLooper.idleMainLooper()
        assertEquals(START, video.currentVideoState)
        // show() cleared isLoaded, so this tap finds no ad, toasts and leaves the video playing.
        click(R.id.video_view)
        assertEquals("interstitial not loaded", ShadowToast.getTextOfLatestToast())
        assertEquals(START, video.currentVideoState)
        // Moving the looper clock on 60 seconds lets the reload run, so the third tap shows an ad
        // again.
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        click(R.id.video_view)
        assertEquals(PAUSE, video.currentVideoState)
    }

    @Test
    fun leavingWithinTheMinuteAfterAnAdDropsTheReload() {
        click(R.id.video_view)
        ShadowLooper.idleMainLooper()
        // Exit comes within the minute after the ad closed, then the activity is destroyed.
        click(R.id.btn_exit)
        screen.pause().stop().destroy()
        ShadowLooper.idleMainLooper(60, TimeUnit.SECONDS)
        // Still unloaded after the minute means the reload never ran once the activity was gone.
        assertFalse(getField<InterstitialAd>(activity, "mInterstitialAd").isLoaded)
    }

    @Test
    fun webPageButtonOpensUrl() {
        val intent = click(R.id.btn_url)!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals(activity.getString(R.string.url), intent.dataString)
    }

    @Test
    fun ratingButtonOpensOwnStorePage() {
        val intent = click(R.id.btn_rating)!!
        assertEquals(Intent.ACTION_VIEW, intent.action)
        assertEquals("http://play.google.com/store/apps/details?id=ma.hi.waawaa", intent.dataString)
    }

    @Test
    fun exitWithoutLoadedAdOpensMainActivityAtOnce() {
        // Built with create() alone, so no ad is loaded and exit starts MainActivity and finishes
        // at once.
        val created = Robolectric.buildActivity(firstScreen::class.java).create().get()
        assertEquals(MainActivity::class.java.name, click(R.id.btn_exit, created)?.component?.className)
        assertTrue(created.isFinishing)
    }

    @Test
    fun exitWithLoadedAdStopsVideoAndOpensMainActivityWhenAdCloses() {
        // With a loaded ad, exit stops the video but starts nothing until idling delivers the
        // close callback.
        assertNull(click(R.id.btn_exit))
        assertEquals(STOP, video.currentVideoState)
        ShadowLooper.idleMainLooper()
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component?.className)
        assertTrue(activity.isFinishing)
        // Unlike the tap case, the video stays stopped after this ad closes.
        assertEquals(STOP, video.currentVideoState)
    }
}
