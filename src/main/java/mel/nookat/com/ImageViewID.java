/*
 * An ImageView carrying a public int id, which stays 0 until a caller sets it.
 */
package mel.nookat.com;

import android.content.Context;
import android.widget.ImageView;

public class ImageViewID  extends ImageView {

	public int id = 0 ;
	
	public ImageViewID(Context context) {
		super(context);
	}

}
