/*
 * Shows the recipe held in NokateActivity.chehiwa, which another screen sets before this one
 * opens, with its ingredients, preparation and picture. The user can share it, save it as a
 * favourite or vote on it. onCreate fills the text views, requests ads and shows a progress
 * dialog. onStart then downloads the picture on a worker thread through LoadImage and
 * OpenHttpConnection, stores it in bm and posts a message so the handler sets it on the main
 * thread and closes the dialog. Votes are sent from their own threads, and favourites are saved
 * through Database.
 */
package mel.nookat.com;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class Details extends Activity {
	Bitmap bm;
	InputStream is;
	Dialog dialog;
	private final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";

	TextView textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detail);
		textview = findViewById(R.id.Text1);
		// The ingredients text is wrapped in a font tag so it shows white at size 7; fromHtml also
		// turns the item's own HTML markup into styled text.
		textview.setText(Html.fromHtml("<font color=#FFFFFF size=7>"+NokateActivity.chehiwa.content_text+" "));
		textview.setMovementMethod(new ScrollingMovementMethod());
		TextView prepa=findViewById(R.id.prepa);
		prepa.setText(Html.fromHtml(NokateActivity.chehiwa.vote));
		AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest );
	    // inter_showed is shared through NokateActivity, so the interstitial appears at most once
	    // across every detail screen opened while that flag stays true.
	    if ( NokateActivity.mInterstitialAd.isLoaded() &&   !NokateActivity.inter_showed) {
	    	NokateActivity.inter_showed = true;
			NokateActivity.mInterstitialAd.show();
	    }
	    // This dialog stays up until the image thread, the handler or onDestroy dismisses it. It is
	    // cancelable so the user is never stuck behind it.
	    dialog = new Dialog(Details.this);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.progressdialog);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		dialog.setCancelable(true);
		dialog.show();
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Break tags are replaced by spaces because the shared text is plain text, not
                // HTML.
                String txts = NokateActivity.chehiwa.content_text.replace("<br />", " ");
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,txts+
                    " https://play.google.com/store/apps/details?id=mel.nookat.com ");
                startActivity(Intent.createChooser(shareIntent, "Share..."));
				
			}
		});
		
		findViewById(R.id.favoris).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
				try{ 
					add_favoris(); 
				} catch (IOException e) {
					
					
					e.printStackTrace();
				}
			}
		});
		
		findViewById(R.id.votep).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// The button hides itself, so each of the two vote buttons can be pressed only
				// once each time this screen is opened.
				findViewById(R.id.votep).setVisibility(View.GONE);
				
				// the vote is sent by requesting the URL; the response itself is not used
				Thread myvote = new Thread(new Runnable() {
					
					public void run() {
						URL url;
						try {
							// The request runs on a worker thread because Android forbids network
							// access on the main thread. Failures are only logged, so the user is
							// never told about a lost vote.
							url = new URL("http://recipes.example/voter.php?id="+NokateActivity.chehiwa.id+"&vot=2");
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							dbf.setExpandEntityReferences(false);
							DocumentBuilder db = dbf.newDocumentBuilder();
							 db.parse(new InputSource(url.openStream()));
						} catch (MalformedURLException e) {
							
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}  
					 }
				});
			    myvote.start();
			}
		});
		
		
		findViewById(R.id.votem).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				// Works the same as the other vote button except for the value sent in vot.
				findViewById(R.id.votem).setVisibility(View.GONE);
				Thread myvote = new Thread(new Runnable() {
					
					public void run() {
						URL url;
						try {
							url = new URL("http://recipes.example/voter.php?id="+NokateActivity.chehiwa.id+"&vot=-1");
							DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
							dbf.setExpandEntityReferences(false);
							DocumentBuilder db = dbf.newDocumentBuilder();
							 db.parse(new InputSource(url.openStream()));
						} catch (MalformedURLException e) {
							
							e.printStackTrace();
						} catch (ParserConfigurationException e) {
							e.printStackTrace();
						} catch (SAXException e) {
							e.printStackTrace();
						} catch (IOException e) {
							e.printStackTrace();
						}
						
					
						
					 }
				});
			    myvote.start();
			}
		});
		
	}
	 public void onDestroy() {
	        super.onDestroy();
	        // dismissed now: once the screen is gone, the picture handler's dismiss would throw
	        dialog.dismiss();
	    }
	@Override
	protected void onStart() {
		
		super.onStart();
		
		
		// This runs on every start, so returning to this screen downloads the picture again.
		Thread Loadimage = new Thread(new Runnable() {
			
			public void run() {
				try{
				// the default placeholder pictures are not downloaded
				if(!NokateActivity.chehiwa.image.equalsIgnoreCase("http://www.recipes.example/pict_/talks.jpg") && !NokateActivity.chehiwa.image.equalsIgnoreCase("http://www.recipes.example/pict_/nokat.jpg"))
				{
					{ Log.i("run load","run threa load bitmap");
					 
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inSampleSize = 1;
					// inSampleSize 1 decodes the picture at full size. The result goes through the
					// shared bm field, which is written before the message is sent so the handler
					// sees it.
					bm = LoadImage( NokateActivity.chehiwa.image, bmOptions);
					handler.sendMessage(handler.obtainMessage());
					}
				}
				else
					dialog.dismiss();
				}catch(Exception ex){dialog.dismiss();}
			}
		});
		Loadimage.start();
	}
	
	/**
	 * Returns null when no bitmap can be made. An IOException, including a malformed URL thrown by
	 * OpenHttpConnection, is swallowed here.
	 */
	private Bitmap LoadImage(String URL, BitmapFactory.Options options)
	{ Log.i("Bitma load","image load bitmap");
    Bitmap bitmap = null;
    InputStream in = null;
    try {
        in = OpenHttpConnection(URL);
     
        bitmap = BitmapFactory.decodeStream(in, null, options);
        in.close();
    
    } catch (IOException e1) {
    }
    return bitmap;
	}
	/**
	 * Only an HTTP 200 response gives a stream. Any other status, or an exception during the cast,
	 * the request setup or the connect, leaves the result null. The caller must close any stream
	 * it gets.
	 */
	private InputStream OpenHttpConnection(String strURL) throws IOException{
	    InputStream inputStream = null;
	    URL url = new URL(strURL);
	    URLConnection conn = url.openConnection();
	  
	    try{
	        HttpURLConnection httpConn = (HttpURLConnection)conn;
	        httpConn.setRequestMethod("GET");
	        httpConn.connect();

	        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            inputStream = httpConn.getInputStream();
	           
	           
	        }
	    }catch (Exception ex)
	    {}
	    return inputStream;
	}
	
	/**
	 * The handler is created on the main thread, so handleMessage runs there and may touch views,
	 * which the loader thread cannot.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("Handler load","handler update load bitmap");
	
			ImageView bmImage = findViewById(R.id.pic);
		      // If the download failed, bm is null and the view is simply left empty.
		      bmImage.setImageBitmap(bm);
		      
		      bmImage.invalidate(); 
			 dialog.dismiss();
			((ImageView) findViewById(R.id.pic)).setImageBitmap(bm);
		}

	};

	Thread Loadimage = new Thread() {
		@Override
		public void run() {
			try{
			
				handler.sendEmptyMessage(0);
			
			  
		}catch(Exception ex){dialog.dismiss();}
		}

	};
	
	
	
	public void add_favoris() throws IOException {

		// getWritableDatabase creates the database file and table on first use; addChehiwa opens
		// the database again itself.
		Database db= new Database(getApplicationContext());
		db.getWritableDatabase();
		Log.i("idno,",NokateActivity.chehiwa.id+" - "+NokateActivity.chehiwa.titre);
		db.addChehiwa(NokateActivity.chehiwa);
		
		Toast.makeText(this,"أضيف بنجاح إلى المفضلة" , Toast.LENGTH_LONG).show();
	}
	

}
