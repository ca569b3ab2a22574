/*
 * Opens the system content picker for any image type as soon as it is created, and does nothing
 * else until the result arrives. On a successful pick it decodes the chosen stream into a bitmap
 * and stores it in the static UtilImg.bitPick, then starts Secondpage. The assignment must come
 * before startActivity so that the field is set when the editor starts.
 */
package telviza.hording.photo.frames;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import java.io.IOException;
import java.io.InputStream;

/**
 * Launcher: asks for a photo, hands it to Secondpage through UtilImg.bitPick and opens the editor.
 */
public class Firstpage extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent pick = new Intent(Intent.ACTION_GET_CONTENT);
		pick.setType("image/*");
		startActivityForResult(pick, 1);
	}

	// A stream that is not an image decodes to null; Secondpage then asks for an image first.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK && data != null) {
			// try-with-resources closes the picked stream whether or not decoding succeeds.
			try (InputStream in = getContentResolver().openInputStream(data.getData())) {
				UtilImg.bitPick = BitmapFactory.decodeStream(in);
			} catch (IOException e) {
				// An unreadable stream is treated like a failed decode, and the editor still
				// opens.
				UtilImg.bitPick = null;
			}
			startActivity(new Intent(this, Secondpage.class));
		}
		// Runs on every result, so a cancelled pick or a result without data finishes this
		// activity without ever opening the editor.
		finish();
	}
}
