/*
 * Shows a saved favourite taken from NokateActivity.chehiwa and lets the user share the app link
 * or remove the favourite. onCreate fills the texts and opens a progress dialog. onStart downloads
 * the picture on a worker thread through LoadImage and OpenHttpConnection, leaves it in bm and
 * posts to the handler, which shows it and closes the dialog. Removing a favourite deletes its row
 * through Database and closes the screen, so the list behind it reloads in its own onStart.
 */
package mel.nookat.com;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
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

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;

public class DetailsFavoris extends Activity {
	Bitmap bm;
	InputStream is;
	public ProgressDialog m_ProgressDialog = null;
	TextView textview;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.detailfavoris);
		textview = findViewById(R.id.Text1);
		// The text is dark at size 4 here, unlike the white text on the other detail screen;
		// fromHtml renders the stored markup.
		textview.setText(Html.fromHtml("<font color=#004445 size=4>"+NokateActivity.chehiwa.content_text+" "));
		textview.setMovementMethod(new ScrollingMovementMethod());
		TextView prepa=findViewById(R.id.prepa);
		prepa.setText(Html.fromHtml(NokateActivity.chehiwa.vote));
		// The progress dialog is dismissed by the handler once the image arrives, or by the catch
		// block in the loader thread, or on destroy.
		m_ProgressDialog = ProgressDialog.show(DetailsFavoris.this,
				 " شهيوات", "    تحميل ...   ", true, true);
		m_ProgressDialog.setCancelable(true);
		findViewById(R.id.share).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
                Intent shareIntent = new Intent(Intent.ACTION_SEND);
                shareIntent.setType("text/plain");
                // Only the store link is shared here, not the recipe text.
                shareIntent.putExtra(
                    Intent.EXTRA_TEXT,
                    "https://play.google.com/store/apps/details?id=mel.nookat.com");
                startActivity(Intent.createChooser(shareIntent, "Share..."));
				
			}
		});
		
		findViewById(R.id.favorisd).setOnClickListener(new View.OnClickListener() {
			
			public void onClick(View v) {
				
			try { 
					del_favoris() ;
				} catch (IOException e) {
				
					
					e.printStackTrace();
				}
			}
		});
	}
	 public void onDestroy() {
	        super.onDestroy();
	        // dismissed now: once the screen is gone, the picture handler's dismiss would throw
	        m_ProgressDialog.dismiss();
	    }
	@Override
	protected void onStart() {
		
		super.onStart();
		// Unlike the other detail screen, there is no placeholder check here, so the picture URL
		// is always fetched.
		Thread Loadimage = new Thread(new Runnable() {
			
			public void run() {
			try{	
					Log.i("run load","run threa load bitmap");
					
					BitmapFactory.Options bmOptions = new BitmapFactory.Options();
					bmOptions.inSampleSize = 1;
					// bm is written before the message is posted, so the handler on the main
					// thread reads the finished bitmap. A failed download leaves it null.
					bm = LoadImage( NokateActivity.chehiwa.image, bmOptions);
					handler.sendMessage(handler.obtainMessage());
				
		  }catch(Exception ex){  
			  m_ProgressDialog.dismiss();
			  				Log.i("Exception run load","Exception run threa load bitmap");
			  			
				}
			}
		});
		Loadimage.start();
		
	}
	
	/**
	 * An IOException from opening or decoding, including a malformed URL, is swallowed and gives a
	 * null bitmap.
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
	private InputStream OpenHttpConnection(String strURL) throws IOException{
	    InputStream inputStream = null;
	    URL url = new URL(strURL);
	    URLConnection conn = url.openConnection();
	  
	    try{
	        HttpURLConnection httpConn = (HttpURLConnection)conn;
	        httpConn.setRequestMethod("GET");
	        httpConn.connect();

	        // Any status other than HTTP 200 returns null instead of an error stream.
	        if (httpConn.getResponseCode() == HttpURLConnection.HTTP_OK) {
	            inputStream = httpConn.getInputStream();
	           
	           
	        }
	    }catch (Exception ex)
	    {}
	    return inputStream;
	}
	
	/**
	 * The handler is built during activity creation on the main thread, so it is bound to that
	 * thread's looper and may update the views.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("Handler load","handler update load bitmap");
	
			ImageView bmImage = findViewById(R.id.pic);
		      bmImage.setImageBitmap(bm);
		      
		      bmImage.invalidate(); 
			 m_ProgressDialog.dismiss();
			((ImageView) findViewById(R.id.pic)).setImageBitmap(bm);
		}

	};

	Thread Loadimage = new Thread() {
		@Override
		public void run() {
			
				handler.sendEmptyMessage(0);
			
			    
		}

	};
	
	public void add_favoris() throws IOException {

		Database db= new Database(getApplicationContext());
		db.getWritableDatabase();
		db.addChehiwa(NokateActivity.chehiwa);
		Toast.makeText(this,"حذف بنجاح" , Toast.LENGTH_LONG).show();
	}
	public void del_favoris() throws IOException {

		Database db= new Database(getApplicationContext());
		db.getWritableDatabase();
		// Deletes by id only; an id not in the table deletes nothing and raises no error.
		db.removeChehiwa(NokateActivity.chehiwa.id);
		Toast.makeText(this,"" , Toast.LENGTH_LONG).show();
		// Finishing returns to the favourites list, whose onStart reloads the table so the removed
		// item disappears.
		DetailsFavoris.this.finish();
	}
	
	

	/**
	 * Checks Wi-Fi first and then mobile data, shows a toast naming the first type found
	 * available, and returns whether either one is. Being available does not mean being connected.
	 */
	public Boolean checkNetworkStatus(){
		Boolean netStatus = false;

		ConnectivityManager connec = 
		(ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);

		//Wifi is available
		NetworkInfo wifi = connec.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

		NetworkInfo mobile = connec.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);

		if (wifi.isAvailable())
		{
		   netStatus = true;
		   Toast.makeText(this,"Wifi" , Toast.LENGTH_LONG).show();
		}

		//Mobile is available
		else if (mobile.isAvailable())
		{
		   netStatus = true;
		   Toast.makeText(this,"Mobile 3G " , Toast.LENGTH_LONG).show();

		}
		else {
			Toast.makeText(this,"No Network " , Toast.LENGTH_LONG).show();
			netStatus = false;
		}
		return  netStatus;
		
	}
}
