/*
 * Runs the main list screen. It shows a banner ad and, at most once per process, the interstitial
 * held by NokateActivity, then fills a ListView from the feed in NokateActivity.resxml. Feed loads
 * run on background threads (from onStart and from the reload button). Each one ends by posting an
 * empty message to handler, which runs on the main thread, dismisses the progress dialog and
 * rebuilds the LazyAdapter from the feed's image strings. Tapping a row stores the matching Item
 * in NokateActivity.chehiwa before starting Details.
 */
package mel.nookat.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Home extends Activity {
	
	
	private final String MY_AD_UNIT_ID ="ca-app-pub-XXXXXXXXXXXXXXXX/NNNNNNNNNN";

	
	ListView list;
	LazyAdapter adapter;
	
	public ListView maListViewPerso ;
	Dialog dialog;
	
	public static Boolean photo = false;
	/**
	 * Sent as the devid query value in onStart's server request; nothing shown changes it from
	 * "no".
	 */
	public String devid = "no";
	public int _indeximage = 0;
	ImageView imgView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.home);

		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		// inter_showed is a static flag shared with NokateActivity, so the interstitial shows here
		// only if one has already loaded and none was shown earlier in the process; nothing shown
		// resets the flag.
		if (NokateActivity.mInterstitialAd.isLoaded() && !NokateActivity.inter_showed){
			NokateActivity.inter_showed = true;
			NokateActivity.mInterstitialAd.show();
		}

		// The dialog stays up until handler dismisses it; on a first creation adapter is still
		// null, so onStart's thread always posts that message.
		dialog = new Dialog(this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);

		dialog.show();


		final ImageButton reload = findViewById(R.id.reload);
		reload.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				dialog.show();

				new Thread(new Runnable() {
					public void run()
					{
						// Replaces the shared feed with a fresh download of category "1". The
						// XmlParserURL constructor blocks on the network and swallows its errors,
						// so it runs off the main thread, and resxml ends up non-null though
						// possibly empty.
						NokateActivity.resxml = new XmlParserURL("1");
						handler.sendMessage(handler.obtainMessage());
					}
				}).start();


			}
		});




        final ImageButton favo = findViewById(R.id.favorite);
        favo.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent OptionsIntent = new Intent(Home.this, Favoris.class);
                startActivity(OptionsIntent);
            }
        });


        final ImageButton share = findViewById(R.id.share);
        share.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                Intent shareIntent = new Intent( android.content.Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                shareIntent.putExtra(Intent.EXTRA_TEXT, "https://play.google.com/store/apps/details?id=mel.nookat.com");
                startActivity(Intent.createChooser(shareIntent, "Share..."));
            }
        });

	
	}

    /**
     * Created during field initialisation, which happens on the main thread, so the no-argument
     * Handler binds to the main Looper and handleMessage may touch views. The message carries
     * nothing; it only signals that resxml is ready.
     */
    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            Log.i("Handler load","handler update load xml");

            dialog.dismiss();

            maListViewPerso = findViewById(R.id.list);

            // getArray yields one image string per feed item, in the order of resxml.chehiwa. If
            // anything here throws, the error is only logged and the list keeps whatever adapter
            // it had.
            try {
                adapter=new LazyAdapter(Home.this, NokateActivity.resxml.getArray());
                maListViewPerso.setAdapter(adapter);
            }
            catch(Exception e)	{
                Log.i("Handler load"," ** * handler update load xml = " + e);
            }

            maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                public void onItemClick(AdapterView<?> a, View v, int position, long id) {

                    maListViewPerso.getItemAtPosition(position);

                    AlertDialog.Builder adb=new AlertDialog.Builder(Home.this);
                    adb.setTitle("Sélection Item");

                    // position indexes resxml.chehiwa directly, which holds because the adapter's
                    // array was built index for index from that same vector. After a reload, the
                    // click reads the new feed, which handler has already put into the adapter.
                    NokateActivity.chehiwa =  NokateActivity.resxml.chehiwa.get(position);
                    Intent OptionsIntent = new Intent(Home.this, Details.class);
                    startActivity(OptionsIntent);
                    adb.setPositiveButton("Ok", null);

                }
            });


        }

    };

	@Override
	protected void onStart() {

		super.onStart();

		new Thread(new Runnable() {
			public void run()
			{
				// notify the server, then load the feed if it is not loaded yet
				try {
					// The response is parsed only to complete the request and is then dropped; any
					// failure is printed, and the feed load below still runs.
					URL url = new URL("http://feeds.example/nokates.php?cat=home2.1&devid="+devid);
					DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
					DocumentBuilder db = dbf.newDocumentBuilder();
					db.parse(new InputSource(url.openStream()));
				}
				catch(MalformedURLException e) {
					e.printStackTrace();
				}
				catch(ParserConfigurationException e) {
					e.printStackTrace();
				}
				catch(SAXException e) {
					e.printStackTrace();

				}
				catch(IOException e) {
					e.printStackTrace();
				}

				if(NokateActivity.resxml == null)
				{
					NokateActivity.resxml = new XmlParserURL("1");
				}
				// a Home made after the feed loaded (a second launch) fills its list from it too
				if (adapter == null)
					handler.sendMessage(handler.obtainMessage());
			}}).start();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// dismissed now: once the screen is gone, the feed handler's dismiss would throw
		dialog.dismiss();
	}


	
	

	

}
