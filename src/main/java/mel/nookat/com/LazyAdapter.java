/*
 * Supplies a ListView with rows that pair a title with a picture fetched from the URL at the same
 * position in data. getView shows whatever the cache holds for that URL and, the first time a URL
 * is seen, starts loadImage. loadImage's worker thread downloads and decodes the picture and posts
 * it back to the main thread. The cache and each row's id are read and written only on the main
 * thread.
 */
package mel.nookat.com;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * One row per picture URL: the title of the item at the same position in
 * NokateActivity.resxml.chehiwa, the list the URLs come from, and the picture, downloaded off the
 * main thread and set on it.
 */
public class LazyAdapter extends BaseAdapter {

	private Activity activity;
	private String[] data;
	// pictures by URL; a URL maps to null while it is being downloaded
	private HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();

	public LazyAdapter(Activity a, String[] d) {
		activity = a;
		data = d;
	}

	public int getCount() {
		return data.length;
	}

	public Object getItem(int position) {
		return position;
	}

	public long getItemId(int position) {
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent) {
		LinearLayout vi = (LinearLayout) convertView;
		if (vi == null) {
			vi = (LinearLayout) activity.getLayoutInflater().inflate(R.layout.item, parent, false);
			// The picture view is inserted at index 0 only when the row is first inflated; reused
			// rows already hold it, which is why getChildAt(0) can be cast below.
			vi.addView(new ImageViewID(activity), 0, new LinearLayout.LayoutParams(120, 90));
		}
		((TextView) vi.findViewById(R.id.title)).setText(NokateActivity.resxml.chehiwa.get(position).titre);
		ImageViewID image = (ImageViewID) vi.getChildAt(0);
		// Records which position this view now shows, so a download posted later for an older
		// position can tell the row was reused.
		image.id = position;
		// Gives null while the download is pending or after it failed, which also clears a reused
		// row's previous picture.
		image.setImageBitmap(cache.get(data[position]));
		// containsKey tells a pending URL (mapped to null) from an unseen one, so each URL is
		// fetched at most once; a failed download stays null and is not fetched again.
		if (!cache.containsKey(data[position])) {
			cache.put(data[position], null);
			loadImage(image, position);
		}
		return vi;
	}

	private void loadImage(final ImageViewID image, final int position) {
		final String url = data[position];
		new Thread(new Runnable() {
			public void run() {
				Bitmap bm = null;
				try {
					InputStream in = new URL(url).openStream();
					bm = BitmapFactory.decodeStream(in);
					in.close();
				} catch (Exception e) {
					Log.i("LazyAdapter", "image " + url + " : " + e);
				}
				final Bitmap bitmap = bm;
				activity.runOnUiThread(new Runnable() {
					public void run() {
						cache.put(url, bitmap);
						// the row may show another position by now
						if (image.id == position)
							image.setImageBitmap(bitmap);
					}
				});
			}
		}).start();
	}
}
