/*
 * Robolectric tests that drive the app from its launcher to the editor. They start the launcher
 * from the manifest, answer its picker with bytes served for a content uri, and then inspect the
 * Secondpage it opens. Renders of relForSave, saved files in DIR, started intents and toasts are
 * compared with colours worked out by hand. AsyncTask work runs inline, but results posted to the
 * main looper only arrive when idle() is called. This lets a test look at the editor before and
 * after an effect's result lands.
 */
package telviza.hording.photo.frames;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class EditorTest {
	/**
	 * PHOTO is the fill colour of the test photo. FRAME_1 and OVERLAY_1 are the colours these
	 * tests expect from the first frame and the first overlay.
	 */
	static final int PHOTO = Color.rgb(0, 160, 0), FRAME_1 = Color.rgb(229, 0, 0), OVERLAY_1 = Color.rgb(255, 51, 51);
	/**
	 * The folder that save and share write into. The tests compare its listing before and after.
	 */
	static final File DIR = new File("/sdcard/Xmas_Photo_Frames/");
	static final Uri PICKED = Uri.parse("content://test/photo");

	// Starts the manifest's launcher, answers its picker with uri and returns the editor it opens.
	static Secondpage open(Uri uri) throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		// Resolved from the manifest, so these tests also check which activity is the launcher.
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Activity first = Robolectric.buildActivity(Class.forName(launch.getComponent().getClassName())
				.asSubclass(Activity.class), launch).setup().get();
		ShadowActivity shadow = shadowOf(first);
		// setup() has already run onCreate, which started the picker.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
		assertEquals("image/*", pick.getType());
		// receiveResult delivers the result to onActivityResult, which then starts the editor.
		shadow.receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Intent next = shadow.getNextStartedActivity();
		assertEquals(Secondpage.class.getName(), next.getComponent().getClassName());
		Secondpage editor = Robolectric.buildActivity(Secondpage.class, next).setup().get();
		idle();
		return editor;
	}

	static Secondpage openPhoto() throws Exception {
		Bitmap photo = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
		photo.eraseColor(PHOTO);
		ByteArrayOutputStream png = new ByteArrayOutputStream();
		// PNG is lossless, so the decoded picture keeps exactly the PHOTO colour.
		photo.compress(Bitmap.CompressFormat.PNG, 100, png);
		serve(png.toByteArray());
		return open(PICKED);
	}

	static void serve(byte[] bytes) {
		// Serve fresh bytes before each open, because a stream that has been read once gives
		// nothing on a second read.
		shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStream(PICKED,
				new ByteArrayInputStream(bytes));
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		idle();
	}

	static Bitmap shown(Secondpage editor) {
		// Renders the editor's composed area, relForSave, so the checks see the picture together
		// with any frame or overlay.
		return Secondpage.loadBitmapFromView(editor.relForSave);
	}

	static int centre(Bitmap b) {
		return b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
	}

	static void assertNear(int expected, int actual) {
		String msg = Integer.toHexString(expected) + " ~ " + Integer.toHexString(actual);
		// A tolerance of 8 per channel absorbs JPEG and scaling error. Alpha is not compared.
		assertTrue(msg, Math.abs(Color.red(expected) - Color.red(actual)) <= 8
				&& Math.abs(Color.green(expected) - Color.green(actual)) <= 8
				&& Math.abs(Color.blue(expected) - Color.blue(actual)) <= 8);
	}

	static int blend(int under, int over) {
		// Expects the overlay at weight 50 of 255. PHOTO under OVERLAY_1 gives (255*50/255,
		// (160*205+51*50)/255, 51*50/255) = (50,138,10).
		return Color.rgb((Color.red(under) * 205 + Color.red(over) * 50) / 255,
				(Color.green(under) * 205 + Color.green(over) * 50) / 255,
				(Color.blue(under) * 205 + Color.blue(over) * 50) / 255);
	}

	static int invert(int c) {
		return Color.rgb(255 - Color.red(c), 255 - Color.green(c), 255 - Color.blue(c));
	}

	@Before
	public void runTasksInline() {
		// Runs each task's background work synchronously, while its posted result still waits for
		// the main looper.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void reset() {
		ShadowPausedAsyncTask.reset();
		// delete only removes DIR when it is empty, and any saved files have already been deleted
		// by the tests.
		DIR.delete();
	}

	@Test
	public void pickedPhotoOpensEditor() throws Exception {
		Secondpage editor = openPhoto();
		assertNear(PHOTO, centre(shown(editor)));
		ViewGroup adView = editor.findViewById(R.id.adView);
		assertTrue(adView.getChildAt(0) instanceof AdView);

		// These bytes decode to a null bitmap, and the editor must still open and refuse effects.
		serve("not an image".getBytes());
		editor = open(PICKED);
		assertFalse(editor.isFinishing());
		click(editor, R.id.effect_black);
		assertEquals("Please take image first..", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void frameGoesOverPhotoInSavedJpeg() throws Exception {
		Secondpage editor = openPhoto();
		// null when DIR does not exist yet. The file found afterwards that is not in this snapshot
		// is the new save.
		File[] before = DIR.listFiles();
		click(editor, R.id.imgFrame1);
		click(editor, R.id.imgSave);
		assertEquals("Save Successfully", ShadowToast.getTextOfLatestToast());
		File saved = null;
		for (File f : DIR.listFiles())
			if (before == null || !java.util.Arrays.asList(before).contains(f))
				saved = f;
		try {
			// The file name is an eight-digit date and a six-digit time, joined by an underscore.
			assertTrue(saved.getName(), saved.getName().matches("\\d{8}_\\d{6}\\.jpg"));
			Bitmap b = BitmapFactory.decodeFile(saved.getPath());
			// x = 3 lies at the left edge, where the frame covers the photo. The centre still
			// shows the photo.
			assertNear(FRAME_1, b.getPixel(3, b.getHeight() / 2));
			assertNear(PHOTO, centre(b));
		} finally {
			saved.delete();
		}
	}

	@Test
	public void shareWritesFileAndOffersIt() throws Exception {
		Secondpage editor = openPhoto();
		click(editor, R.id.imgShare);
		Intent chooser = shadowOf(editor).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		// EXTRA_STREAM holds a file uri, so its path is the shared file itself.
		File shared = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		try {
			assertEquals(new File(DIR, "forShare.jpg"), shared);
			assertNear(PHOTO, centre(BitmapFactory.decodeFile(shared.getPath())));
		} finally {
			shared.delete();
		}
		// A directory at forShare.jpg's path makes the next write fail, which exercises the
		// failure path: a toast and no chooser.
		assertTrue(shared.mkdir());
		// Cleared so that the first chooser cannot be mistaken for one started after the failure.
		shadowOf(editor).clearNextStartedActivities();
		try {
			click(editor, R.id.imgShare);
			assertEquals("Save failed", ShadowToast.getTextOfLatestToast());
			assertEquals(null, shadowOf(editor).getNextStartedActivity());
		} finally {
			shared.delete();
		}
	}

	@Test
	public void stripsOpenAndCloseEachOther() throws Exception {
		Secondpage editor = openPhoto();
		View frames = editor.scrollFrame, effects = editor.scrollEffect, overlays = editor.scrollOverlay;
		assertEquals(View.VISIBLE, frames.getVisibility());
		assertEquals(View.GONE, effects.getVisibility());
		assertEquals(View.GONE, overlays.getVisibility());
		click(editor, R.id.imgEffects);
		assertEquals(View.GONE, frames.getVisibility());
		assertEquals(View.VISIBLE, effects.getVisibility());
		click(editor, R.id.imgOverlays);
		assertEquals(View.GONE, effects.getVisibility());
		assertEquals(View.VISIBLE, overlays.getVisibility());
		click(editor, R.id.imgOverlays);
		assertEquals(View.GONE, overlays.getVisibility());
		click(editor, R.id.imgFrames);
		assertEquals(View.VISIBLE, frames.getVisibility());
		click(editor, R.id.imgFrames);
		assertEquals(View.GONE, frames.getVisibility());
	}

	@Test
	public void effectReplacesPhotoWhenItsTaskEnds() throws Exception {
		Secondpage editor = openPhoto();
		// performClick without idle, so the task's result has not yet been delivered and the
		// dialog is still up.
		editor.findViewById(R.id.effect_invert).performClick();
		assertTrue(editor.pDialog.isShowing());
		assertNear(PHOTO, centre(shown(editor)));
		idle();
		assertFalse(editor.pDialog.isShowing());
		assertNear(invert(PHOTO), centre(shown(editor)));
	}

	@Test
	public void overlayBlendsOverPhotoThenOverEffect() throws Exception {
		Secondpage editor = openPhoto();
		click(editor, R.id.imgOverlay1);
		assertNear(blend(PHOTO, OVERLAY_1), centre(shown(editor)));
		click(editor, R.id.effect_invert);
		click(editor, R.id.imgOverlay1);
		assertNear(blend(invert(PHOTO), OVERLAY_1), centre(shown(editor)));
	}

	@Test
	public void dragMovesPhotoAndEffectShowsOnlyNewResult() throws Exception {
		Secondpage editor = openPhoto();
		View view = editor.photoSorter;
		// The 60x60 photo is fitted as a square with a side of min(w, h), centred horizontally and
		// starting at x = left.
		int w = view.getWidth(), h = view.getHeight(), side = Math.min(w, h), left = (w - side) / 2;
		float x = w / 2f, y = h / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// The moves go to -20 and then -30 from the DOWN point, so the photo shifts 30 px left.
		// Pixel left-5 becomes covered, and left+side-10 becomes transparent.
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x - 20, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, x - 30, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, x - 30, y, 0));
		Bitmap moved = shown(editor);
		assertNear(PHOTO, moved.getPixel(left - 5, h / 2));
		assertEquals(0, Color.alpha(moved.getPixel(left + side - 10, h / 2)));

		// The test expects the effect's result to be drawn at the centred position, with the
		// dragged copy gone.
		click(editor, R.id.effect_invert);
		Bitmap after = shown(editor);
		assertEquals(0, Color.alpha(after.getPixel(left - 5, h / 2)));
		assertNear(invert(PHOTO), after.getPixel(left + side - 10, h / 2));
	}
}
