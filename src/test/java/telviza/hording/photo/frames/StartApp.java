/*
 * Starts the app through EditorTest.open, answering the picker with a file uri built from the
 * photo system property. It then draws the whole window into a bitmap and writes it as a PNG,
 * printing the file's absolute path. Without -Dphoto, getProperty returns null and new File throws
 * NullPointerException.
 */
package telviza.hording.photo.frames;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Starts the app as a phone would, answers its picker with the file given as -Dphoto=..., and
 * writes the editor screen to target/editor.png.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() throws Exception {
		Secondpage editor = EditorTest.open(Uri.fromFile(new File(System.getProperty("photo"))));
		View root = editor.getWindow().getDecorView();
		// Sized from the decor view as laid out by setup() in open.
		Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(screen));
		File out = new File("target/editor.png").getAbsoluteFile();
		try (FileOutputStream stream = new FileOutputStream(out)) {
			screen.compress(Bitmap.CompressFormat.PNG, 100, stream);
		}
		System.out.println("Editor screen: " + out);
	}
}
