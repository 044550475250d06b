/*
 * Lists the saved favourites by swapping them into the shared list NokateActivity.resxml.chehiwa
 * for a while; the adapter reads that list through getArray. onStart copies the current contents
 * into echehiwa once, reloads the favourites from Database and posts to the handler, which builds
 * the list view. onBackPressed puts the copied items back. Tapping a row stores that item in
 * NokateActivity.chehiwa and opens DetailsFavoris.
 */
package mel.nookat.com;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.Vector;

public class Favoris extends Activity {
	public ListView maListViewPerso;
	public int _indeximage = 0;

	ImageView imgView;

	public Vector<Item> echehiwa = new Vector<Item>();
	// true once onStart has kept the list shown before the favourites in echehiwa
	boolean saved = false;

	@Override
	public void onBackPressed() {
		// restore the list that was shown before the favourites, if it was kept
		if (saved) {
			// The list is cleared first so the favourites are not left in front of the restored
			// items.
			NokateActivity.resxml.chehiwa.removeAllElements();
			for (int i = 0; i < echehiwa.size(); i++)
				NokateActivity.resxml.chehiwa.add(echehiwa.get(i));
		}

		Favoris.this.finish();
	}

	LazyAdapter adapter;
	ListView list;
	public ProgressDialog m_ProgressDialog = null;
    private final String MY_AD_UNIT_ID = "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.favoris);
	 
	    AdView mAdView = findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
	    mAdView.loadAd(adRequest );
		 
	}

	@Override
	protected void onStart() {
		super.onStart();
		try {
			m_ProgressDialog = ProgressDialog.show(Favoris.this, "شهيوات",
					"تحميل ...          ", true, true);
			m_ProgressDialog.setCancelable(true);

			// onStart runs again after returning from DetailsFavoris, so a favourite removed there
			// is gone from the reloaded list.
			Database db = new Database(getApplicationContext());
			db.getWritableDatabase();
			// keep the current list on the first start (on later ones it holds the favourites),
			// then replace it with the stored favourites
			if (!saved) {
				for (int i = 0; i < NokateActivity.resxml.chehiwa.size(); i++)
					echehiwa.add(NokateActivity.resxml.chehiwa.get(i));
				saved = true;
			}
			NokateActivity.resxml.chehiwa.removeAllElements();
			db.getChehiwate();

			for (int i = 0; i < db.chehiwa.size(); i++)
				NokateActivity.resxml.chehiwa.add(db.chehiwa.get(i));

			// Posting the message defers building the list until after onStart returns; the
			// handler also closes the progress dialog.
			handler.sendMessage(handler.obtainMessage());
		} catch (Exception ex) {
			// If anything fails, the list is not built, but the dialog still closes.
			m_ProgressDialog.dismiss();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			Log.i("Handler load", "handler update load xml");
			m_ProgressDialog.dismiss();

		    maListViewPerso = findViewById(R.id.list);
		    adapter = new LazyAdapter(Favoris.this,
		    		NokateActivity.resxml.getArray());
			maListViewPerso.setAdapter(adapter);
			maListViewPerso.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				public void onItemClick(AdapterView<?> parent, View view,
						int pos, long id) {

					maListViewPerso.getItemAtPosition(pos);

					AlertDialog.Builder adb = new AlertDialog.Builder(
							Favoris.this);
					adb.setTitle("Sélection Item");

					// pos is used directly as an index into the shared list that onStart filled
					// with the favourites.
					NokateActivity.chehiwa = NokateActivity.resxml.chehiwa
							.get(pos);

					Intent OptionsIntent = new Intent(Favoris.this,
							DetailsFavoris.class);
					startActivity(OptionsIntent);
					adb.setPositiveButton("Ok", null);
				}

			});
		}
	};

}
