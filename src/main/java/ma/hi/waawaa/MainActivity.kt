/*
 * Shows a fullscreen start screen with a banner ad and puts an interstitial ad between it and
 * firstScreen. onCreate initializes the ads SDK, begins loading the interstitial, wires the start
 * button and loads the banner. A start tap shows the interstitial if it has finished loading.
 * Closing the ad then opens firstScreen and finishes this activity. If the ad is not ready, a
 * toast appears and the app moves on at once.
 */
package ma.hi.waawaa

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.InterstitialAd
import com.google.android.gms.ads.MobileAds

class MainActivity : AppCompatActivity() {

    lateinit var adview  : AdView
    private lateinit var mInterstitialAd: InterstitialAd

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_FULLSCREEN

        // The SDK is initialized before any ad below is created or loaded.
        MobileAds.initialize(this)

        // Loading starts early so the ad can be ready by the time start is tapped, because
        // isLoaded stays false until loading completes.
        prepareAdInterstitial()

        findViewById<Button>(R.id.btn_start).setOnClickListener {
            onStartClick()

        }
//ads funciton
        adBannerLoad()




    }

    private fun adBannerLoad(){
        adview = findViewById(R.id.ad_MainBanner)
        val adRequest = AdRequest.Builder().build()
        findViewById<AdView>(R.id.ad_MainBanner).loadAd(adRequest)
    }

    private fun prepareAdInterstitial() {
        mInterstitialAd = InterstitialAd(this)
        mInterstitialAd.adUnitId = getString(R.string.Intertitialad)
        mInterstitialAd.loadAd(AdRequest.Builder().build())

        mInterstitialAd.adListener = object : AdListener() {
            //loading next activity when ads is closed
            override fun onAdClosed() {
                // Navigation happens only on close, so the user sees the whole ad before
                // firstScreen opens; finish() keeps this screen off the back stack.
                var intent = Intent(this@MainActivity, firstScreen::class.java)
                startActivity(intent)
                finish()
            }

        }
    }

    private fun onStartClick() {
        if (mInterstitialAd.isLoaded){
            mInterstitialAd.show()
        }
        else {
            Toast.makeText(this, "interstitial not loaded", Toast.LENGTH_SHORT).show()
            startActivity(Intent(this, firstScreen::class.java))
            finish()
        }
    }

}
