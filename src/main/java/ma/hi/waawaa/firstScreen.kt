/*
 * Plays a bundled video fullscreen with playback controls and inserts interstitial ads into it,
 * with buttons for a configured link, this app's store page, and exit. onCreate creates one
 * interstitial and keeps reusing it. A tap on the video pauses it and shows the ad when one is
 * loaded. Closing the ad resumes the video and schedules the next load a minute later through
 * handler. onExit replaces the close behaviour so that closing the ad returns to MainActivity.
 */
package ma.hi.waawaa

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Handler
import android.view.View
import android.widget.Button
import android.widget.MediaController
import android.widget.Toast
import android.widget.VideoView
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.InterstitialAd

class firstScreen : AppCompatActivity(){

    private lateinit var mInterstitialAd: InterstitialAd
    lateinit var reVideoView : VideoView
    private val handler = Handler()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_first_screen)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.Intertitialad)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mInterstitialAd.adListener = object : AdListener() {
            //resume the video and schedule the next ad load when ads is closed
            override fun onAdClosed() {
                // reVideoView is assigned in configureVideoView during onCreate, before any tap
                // can show this ad.
                reVideoView.start()
               timer()
                }

        }

        var videoView = findViewById<VideoView>(R.id.video_view)
        configureVideoView()

        videoView.setOnClickListener {
            // When no ad is ready, the video keeps playing and only a toast appears.
            if (mInterstitialAd.isLoaded){
                videoView.pause()
                mInterstitialAd.show()
            }
            else {
                Toast.makeText(this, "interstitial not loaded", Toast.LENGTH_SHORT).show()
            }
        }

    findViewById<Button>(R.id.btn_url).setOnClickListener {
           onUrlClick()

        }

        findViewById<Button>(R.id.btn_rating).setOnClickListener {
            // The store link is built from this app's own package name.
            val uri = Uri.parse("http://play.google.com/store/apps/details?id=$packageName")


            val intent = Intent(Intent.ACTION_VIEW, uri)
            startActivity(intent)


        }

        findViewById<Button>(R.id.btn_exit).setOnClickListener {
           onExit()

        }


    }

    private fun configureVideoView(){
        var videoview = findViewById<VideoView>(R.id.video_view)

//if the video is in local resource folder
         val uri = Uri.parse("android.resource://"+getPackageName()+"/"+R.raw.tv)
        // The URI points at the raw resource tv inside this app's package.
        videoview.setVideoURI(uri)
        reVideoView = videoview
        //show playback controls anchored to the video
        val mediaController = MediaController(this)
        videoview.setMediaController(mediaController)
        mediaController.setAnchorView(videoview)


        videoview.start()
    }

    private fun onUrlClick() {
        var intent = Intent(Intent.ACTION_VIEW)
        intent.setData(Uri.parse(getString(R.string.url)))
        startActivity(intent)
    }

    //timer to wait 1 min before soing another ad
    fun timer(){
        // Runs 60000 ms, one minute, after an ad closes; until the reload finishes, isLoaded is
        // false, so taps only show the toast.
        handler.postDelayed( {
            mInterstitialAd.loadAd(AdRequest.Builder().build())

        },60000 )
    }


    //exit fun with an ad
    fun onExit () {
        if (mInterstitialAd.isLoaded){
            //stop the video when the ad is showed
            reVideoView.stopPlayback()
            // Playback stops first. The listener assigned next replaces the one from onCreate, so
            // closing this ad opens MainActivity instead of restarting the video and timer.
            mInterstitialAd.show()
            //this listenner to the app to go the main screen when ad closed
            mInterstitialAd.adListener = object : AdListener() {
                override fun onAdClosed() {
                    super.onAdClosed()
                    var intent = Intent(this@firstScreen, MainActivity::class.java)
                    startActivity(intent)
                    finish()
                }
            }
        }
        else {
            startActivity(Intent(this, MainActivity::class.java))
            finish()
        }
    }

    override fun onDestroy() {
        // Passing null removes every pending callback, including a delayed ad load from timer().
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }


}
