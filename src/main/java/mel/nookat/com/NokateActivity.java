/*
 * Shows a splash screen, starts the interstitial ad and then opens Home. It also holds the static
 * state the other screens share: the current feed (resxml), the row picked in Home (chehiwa), and
 * the interstitial with its shown-once flag. A background thread waits out the splash delay or a
 * tap, then finishes this activity and starts Home from its finally block. Home therefore opens
 * exactly once, whichever way the wait ends.
 */
package mel.nookat.com;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;

public class NokateActivity extends Activity {


     public static   XmlParser xml = null;
    public static   XmlParserURL  resxml = null;

    @Override
	public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.main);

        final ImageView splash= findViewById(R.id.splash);





        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId(getResources().getString(R.string.inter_ad_unit_id));
        // Each close requests a new ad, so Home's isLoaded check can find one later.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });
        requestNewInterstitial();


		/* splash thread */

        final int welcomeScreenDisplay = 5000;
        Thread welcomeThread = new Thread() {
            int wait = 0;

            @Override
            public void run() {

                try {
                    // wait rises by 100 per 50 ms sleep, so the loop makes 50 passes and the
                    // splash lasts about 2.5 seconds.
                    while (wait < welcomeScreenDisplay) {
                        sleep(50);
                        wait += 100;
                    }
                } catch (InterruptedException e) {
                    // interrupted: leave the splash screen right away
                } finally {

                    // The finally block runs after both a timeout and an interrupt; the start call
                    // is wrapped so a failure is only logged.
                    finish();

                    Log.d("RN ", "Excep before finish : " );

                    try{
                        startActivity(new Intent(NokateActivity.this,Home.class));
                    }
                    catch (Exception e){
                        Log.d("Splash catch grash " ,"Excep after finish : " + e );
                    }
                    Log.d("RN ", "Excep after finish _________________: " );
                }
            }
        };
        welcomeThread.start();

        // a tap ends the wait: the splash thread then opens Home, once
        splash.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                welcomeThread.interrupt();
            }
        });

	/* end of splash thread */
	}


    /**
     * Set by Home to the tapped row just before it starts Details.
     */
    public static Item chehiwa;


    public static InterstitialAd mInterstitialAd ;
    public static boolean inter_showed = false ;


    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();

        mInterstitialAd.loadAd(adRequest);
        // Shows an ad only if one is already loaded and inter_showed is still false; because the
        // flag is static and shared with Home, the interstitial appears at most once per process.
        if (mInterstitialAd.isLoaded() && !inter_showed){
            inter_showed = true ;
            mInterstitialAd.show();
        }
    }
    
}
