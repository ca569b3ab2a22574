/*
 * Holds one static bitmap that passes the picked photo to Secondpage.
 */
package telviza.hording.photo.frames;

import android.graphics.Bitmap;

public class UtilImg {
	public static Bitmap bitPick = null;
}
