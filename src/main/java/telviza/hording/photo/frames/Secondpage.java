/*
 * Runs a photo editing screen: the picked bitmap is shown in a touch-movable view, and public
 * click handlers taking the tapped View pick a frame, apply one filter, or blend a
 * semi-transparent overlay. A frame is drawn on a separate image view. A filter runs on a
 * background task. Filters always start from the original picture and store their result in bmp.
 * Overlays go onto bmp when a filter has run, else onto the original. Save and share render the
 * container view to a bitmap and write it as a JPEG. Banner and interstitial ads are requested at
 * creation and shown at certain taps.
 */
package telviza.hording.photo.frames;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Date;

import telviza.hording.photo.frames.imageeffect.ImageFilters;
import telviza.hording.photo.frames.imageeffect.multitouch.PhotoSortrView;

@SuppressLint({ "SdCardPath", "ShowToast", "SimpleDateFormat" })
public class Secondpage extends Activity {
	
	// ///////////// Frames
	HorizontalScrollView scrollFrame, scrollEffect, scrollOverlay;
	// Shows the chosen frame. It is a separate view from photoSorter, so changing the frame never
	// changes the edited bitmap.
	ImageView imgSetFrame;

	// ////////////Effects
	Bitmap bmp = null, bmpOver = null;
	ImageFilters imgFilter = new ImageFilters();
	RelativeLayout relSetImg;
	// Non-cancelable dialog shown while each filter task runs, so the user cannot start other
	// actions meanwhile.
	ProgressDialog pDialog;
	// The unedited picture taken from UtilImg.bitPick. Every filter reads it, and so does every
	// overlay chosen before any filter has run.
	private Bitmap src = null;

	// Container whose drawn contents become the saved and shared image.
	RelativeLayout relForSave;
	// Displays the current picture. Each filter or overlay result replaces its image rather than
	// adding a second one.
	PhotoSortrView photoSorter;
	// Stays null if ad setup throws before it is created; displayInterstitial checks for that.
	private InterstitialAd interstitial;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		// Any exception during ad setup is swallowed, so the editor still opens without ads.
		try {
			AdView adView = new AdView(this);
			adView.setAdSize(AdSize.SMART_BANNER);
			adView.setAdUnitId(CmnUtil.BANNER_AD_PUB_ID);

			RelativeLayout layout = findViewById(R.id.adView);
			layout.addView(adView);

			AdRequest adRequest = new AdRequest.Builder().build();
			adView.loadAd(adRequest);

			interstitial = new InterstitialAd(this);
			interstitial.setAdUnitId(CmnUtil.INTRESTITIAL_AD_PUB_ID);
			interstitial.loadAd(adRequest);
			interstitial.setAdListener(new AdListener() {
				// Shows the interstitial as soon as it finishes loading, so one can appear right
				// after the screen opens.
				@Override
				public void onAdLoaded() {
					if (interstitial.isLoaded())
						interstitial.show();

				}

				@Override
				public void onAdFailedToLoad(int errorCode) {
					
				}
			});
		} catch (Exception e) {
		}
		
		pDialog = new ProgressDialog(this);
		pDialog.setMessage("Please wait...");
		pDialog.setCancelable(false);
		// The bitmap must already be stored in UtilImg.bitPick when this activity starts.
		src = UtilImg.bitPick;

		photoSorter = new PhotoSortrView(this);
		relSetImg = findViewById(R.id.relSetImage2);

		// If wrapping or loading the picture throws NullPointerException or OutOfMemoryError, the
		// screen closes with a toast.
		try {
			Drawable d = new BitmapDrawable(getResources(), src);
			photoSorter.loadImage(this, d);
			relSetImg.addView(photoSorter);
		} catch (NullPointerException | OutOfMemoryError e) {
			Toast.makeText(this, "Something wrong! Try again!",
					Toast.LENGTH_SHORT).show();
			// finish() does not return, so the rest of onCreate still runs and finds the remaining
			// views.
			finish();
		}

		// ///////////// Frames
		scrollFrame = findViewById(R.id.scrollFrames);
		scrollEffect = findViewById(R.id.scrollEffects);
		scrollOverlay = findViewById(R.id.scrollOverlays);
		// Only the frames strip starts visible.
		scrollEffect.setVisibility(View.GONE);
		scrollOverlay.setVisibility(View.GONE);
		
		imgSetFrame = findViewById(R.id.imgSetFrame);

		relForSave = findViewById(R.id.relForSave);

	}

	// Ids without a case are ignored. Frames 1, 5, 10, 15 and 20 also try to show an interstitial
	// first.
	public void setFrames(View v) {

		switch (v.getId()) {
		case R.id.imgFrame1: {
			displayInterstitial();
			imgSetFrame.setImageResource(R.drawable.frame_1);
			break;
		}
		case R.id.imgFrame2: {
			imgSetFrame.setImageResource(R.drawable.frame_2);
			break;
		}
		case R.id.imgFrame3: {
			imgSetFrame.setImageResource(R.drawable.frame_3);
			break;
		}
		case R.id.imgFrame4: {
			imgSetFrame.setImageResource(R.drawable.frame_4);
			break;
		}
		case R.id.imgFrame5: {
			displayInterstitial();
			imgSetFrame.setImageResource(R.drawable.frame_5);
			break;
		}
		case R.id.imgFrame6: {
			imgSetFrame.setImageResource(R.drawable.frame_6);
			break;
		}
		case R.id.imgFrame7: {
			imgSetFrame.setImageResource(R.drawable.frame_7);
			break;
		}
		case R.id.imgFrame8: {
			imgSetFrame.setImageResource(R.drawable.frame_8);
			break;
		}
		case R.id.imgFrame9: {
			imgSetFrame.setImageResource(R.drawable.frame_9);
			break;
		}
		case R.id.imgFrame10: {
			displayInterstitial();
			imgSetFrame.setImageResource(R.drawable.frame_10);
			break;
		}
		case R.id.imgFrame11: {
			imgSetFrame.setImageResource(R.drawable.frame_11);
			break;
		}
		case R.id.imgFrame12: {
			imgSetFrame.setImageResource(R.drawable.frame_12);
			break;
		}
		case R.id.imgFrame13: {
			imgSetFrame.setImageResource(R.drawable.frame_13);
			break;
		}
		case R.id.imgFrame14: {
			imgSetFrame.setImageResource(R.drawable.frame_14);
			break;
		}
		case R.id.imgFrame15: {
			displayInterstitial();
			imgSetFrame.setImageResource(R.drawable.frame_15);
			break;
		}
		case R.id.imgFrame16: {
			imgSetFrame.setImageResource(R.drawable.frame_16);
			break;
		}
		case R.id.imgFrame17: {
			imgSetFrame.setImageResource(R.drawable.frame_17);
			break;
		}
		case R.id.imgFrame18: {
			imgSetFrame.setImageResource(R.drawable.frame_18);
			break;
		}
		case R.id.imgFrame19: {
			imgSetFrame.setImageResource(R.drawable.frame_19);
			break;
		}
		case R.id.imgFrame20: {
			displayInterstitial();
			imgSetFrame.setImageResource(R.drawable.frame_20);
			break;
		}
		}
	}

	public void buttonClicked(View v) {
		// Filters need the original picture; without it only a toast is shown.
		if (src == null) {
			Toast.makeText(Secondpage.this,
					"Please take image first..", Toast.LENGTH_SHORT).show();
		} else {

			// The effect codes do not follow the button order: effect_boost_3 maps to 4 and
			// effect_color_red to 6. Each code must match its case in doBack.doInBackground.
			switch (v.getId()) {

			case R.id.effect_black: {

				new doBack(1).execute();
				break;
			}

			case R.id.effect_boost_1: {
				new doBack(2).execute();
				break;
			}
			case R.id.effect_boost_3: {
				new doBack(4).execute();
				break;
			}

			case R.id.effect_color_blue: {
				new doBack(8).execute();
				break;
			}
			case R.id.effect_color_red: {
				new doBack(6).execute();
				break;
			}

			case R.id.effect_color_depth_32: {
				// Only this effect and mean removal also try an interstitial.
				displayInterstitial();
				new doBack(10).execute();
				break;
			}
			case R.id.effect_color_depth_64: {
				new doBack(9).execute();
				break;
			}

			case R.id.effect_contrast: {
				new doBack(11).execute();
				break;
			}
			case R.id.effect_emboss: {
				new doBack(12).execute();
				break;
			}
			case R.id.effect_engrave: {
				new doBack(13).execute();
				break;
			}
			case R.id.effect_flea: {
				new doBack(14).execute();
				break;
			}
			case R.id.effect_gamma: {
				new doBack(16).execute();
				break;
			}
			case R.id.effect_gaussian_blue: {
				new doBack(15).execute();
				break;
			}
			case R.id.effect_grayscale: {
				new doBack(17).execute();
				break;
			}
			case R.id.effect_hue: {
				new doBack(18).execute();
				break;
			}
			case R.id.effect_invert: {
				new doBack(19).execute();
				break;
			}
			case R.id.effect_mean_remove: {
				displayInterstitial();
				new doBack(20).execute();
				break;
			}
			case R.id.effect_saturation: {
				new doBack(21).execute();
				break;
			}
			case R.id.effect_sepia: {
				new doBack(22).execute();
				break;
			}
			case R.id.effect_sepia_blue: {
				new doBack(24).execute();
				break;
			}
			case R.id.effect_sepia_green: {
				new doBack(23).execute();
				break;
			}
			case R.id.effect_sheding_cyan: {
				new doBack(26).execute();
				break;
			}
			case R.id.effect_sheding_green: {
				new doBack(28).execute();
				break;
			}
			case R.id.effect_sheding_yellow: {
				new doBack(27).execute();
				break;
			}
			case R.id.effect_smooth: {
				new doBack(25).execute();
				break;
			}
			case R.id.effect_tint: {
				new doBack(29).execute();
				break;
			}
			default:
				break;
			}
		}
	}

	public void setCmd(View v) {
		// Opening one strip closes the other two, so at most one strip is visible. Tapping the
		// button of an open strip closes it.
		switch (v.getId()) {
		case R.id.imgFrames: {
			if (scrollFrame.getVisibility() == View.GONE) {
				scrollFrame.setVisibility(View.VISIBLE);
				scrollOverlay.setVisibility(View.GONE);
				scrollEffect.setVisibility(View.GONE);
			} else {
				scrollFrame.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.imgEffects: {
			if (scrollEffect.getVisibility() == View.GONE) {
				scrollEffect.setVisibility(View.VISIBLE);
				scrollFrame.setVisibility(View.GONE);
				scrollOverlay.setVisibility(View.GONE);
			} else {
				scrollEffect.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.imgOverlays: {
			if (scrollOverlay.getVisibility() == View.GONE) {
				scrollOverlay.setVisibility(View.VISIBLE);
				scrollFrame.setVisibility(View.GONE);
				scrollEffect.setVisibility(View.GONE);
			} else {
				scrollOverlay.setVisibility(View.GONE);
			}
			break;
		}
		case R.id.imgSave: {
			displayInterstitial();
			
			// The file is named by the current time to the second. Two saves within the same
			// second write one file, and the later replaces the earlier.
			String name = new SimpleDateFormat("yyyyMMdd_HHmmss")
					.format(new Date());

			// Captures relForSave as it is currently drawn.
			Bitmap bitMap = loadBitmapFromView(relForSave);
			saveImg(bitMap, name);

			break;
		}

		case R.id.imgShare: {
			displayInterstitial();
			shareImg();
			break;
		}

		}
	}

	// Writes the current picture under the fixed name forShare.jpg, replacing the previous share
	// file. It then offers that file to other apps as a file URI in the directory saveImg writes
	// to. A failed save stops here, and a successful one also shows the save toast.
	public void shareImg() {
		String name = "forShare";
		Bitmap bitMap = loadBitmapFromView(relForSave);
		if (!saveImg(bitMap, name))
			return;

		Intent share = new Intent(Intent.ACTION_SEND);
		share.setType("image/jpeg");
		share.putExtra(Intent.EXTRA_STREAM,
				Uri.parse("file:///sdcard/Xmas_Photo_Frames/" + name + ".jpg"));
		// The chooser lists apps that accept a JPEG send intent.
		startActivity(Intent.createChooser(share, "Share Image"));
		
	}

	// Compresses to JPEG at quality 100 in memory first, then writes the bytes in one go. An
	// existing file of the same name is overwritten. Returns false, with a toast, when writing fails.
	@SuppressLint("ShowToast")
	public boolean saveImg(Bitmap bitt, String name) {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		bitt.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
		// If the directory cannot be created, opening the file below throws, and the method
		// returns false.
		File saveDirectory = new File("/sdcard/Xmas_Photo_Frames/");

		saveDirectory.mkdirs();
		File f = new File(saveDirectory, name + ".jpg");

		try {
			f.createNewFile();
			FileOutputStream fo = new FileOutputStream(f);

			// The inner finally closes the stream even when the write throws. That IOException
			// still reaches the outer catch.
			try {
				fo.write(bytes.toByteArray());
			} finally {
				fo.close();
			}
		} catch (IOException e) {
			e.printStackTrace();
			Toast.makeText(this, "Save failed", Toast.LENGTH_SHORT).show();
			return false;
		}
		Toast.makeText(this, "Save Successfully", Toast.LENGTH_SHORT).show();
		return true;
	}

	// Applies one filter off the UI thread. onPreExecute and onPostExecute run on the UI thread
	// and bracket the work with the progress dialog. doInBackground writes only the shared field
	// bmp, which onPostExecute then displays.
	private class doBack extends AsyncTask<Void, Void, Void> {
		int chk_eff;

		public doBack(int n) {
			this.chk_eff = n;
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pDialog.show();
		}

		@Override
		protected Void doInBackground(Void... params) {

			// Each filter reads src, not the previous result, so effects replace one another
			// instead of stacking. Any overlay shown is dropped too, because bmpOver is never used
			// as input. A code with no case leaves bmp unchanged, and the previous result is shown
			// again.
			switch (chk_eff) {

			case 1:
				bmp = imgFilter.applyBlackFilter(src);
				break;

			case 2:
				bmp = imgFilter.applyBoostEffect(src, 1, 1.0f);

				break;
			case 3:
				bmp = imgFilter.applyBoostEffect(src, 2, 1.0f);

				break;
			case 4:
				bmp = imgFilter.applyBoostEffect(src, 3, 3.0f);

				break;

			case 5:
				bmp = imgFilter.applyBrightnessEffect(src, 80);
				break;

			case 6:
				bmp = imgFilter.applyColorFilterEffect(src, 255, 0, 0);
				break;

			case 7:
				bmp = imgFilter.applyColorFilterEffect(src, 0, 255, 0);
				break;

			case 8:
				bmp = imgFilter.applyColorFilterEffect(src, 0, 0, 255);
				break;

			case 9:
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 64);
				break;

			case 10:
				bmp = imgFilter.applyDecreaseColorDepthEffect(src, 32);
				break;

			case 11:
				bmp = imgFilter.applyContrastEffect(src, 70);
				break;

			case 12:
				bmp = imgFilter.applyEmbossEffect(src);
				break;

			case 13:
				bmp = imgFilter.applyEngraveEffect(src);
				break;

			case 14:
				bmp = imgFilter.applyFleaEffect(src);
				break;

			case 15:
				bmp = imgFilter.applyGaussianBlurEffect(src);
				break;

			case 16:
				bmp = imgFilter.applyGammaEffect(src, 1.8, 1.8, 1.8);
				break;

			case 17:
				bmp = imgFilter.applyGreyscaleEffect(src);
				break;

			case 18:
				bmp = imgFilter.applyHueFilter(src, 2);
				break;

			case 19:
				bmp = imgFilter.applyInvertEffect(src);
				break;

			case 20:
				bmp = imgFilter.applyMeanRemovalEffect(src);
				break;

			case 21:
				bmp = imgFilter.applySaturationFilter(src, 1);
				break;

			case 22:
				bmp = imgFilter
						.applySepiaToningEffect(src, 10, 1.5, .6, .12);
				break;

			case 23:

				bmp = imgFilter.applySepiaToningEffect(src, 10, .88, 2.45,
						1.43);
				break;
			case 24:

				bmp = imgFilter.applySepiaToningEffect(src, 10, 1.20, 0.87,
						2.1);
				break;
			case 25:

				bmp = imgFilter.applySmoothEffect(src, 100.0);
				break;

			case 26:
				bmp = imgFilter.applyShadingFilter(src, Color.CYAN);
				break;

			case 27:
				bmp = imgFilter.applyShadingFilter(src, Color.YELLOW);
				break;

			case 28:
				bmp = imgFilter.applyShadingFilter(src, Color.GREEN);
				break;

			case 29:
				bmp = imgFilter.applyTintEffect(src, 100);
				break;

			default:
				break;
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);

			try {
				// The old image is removed before the new one is loaded, so only one picture is
				// shown.
				photoSorter.removeImages();
				Drawable d = new BitmapDrawable(getResources(), bmp);
				photoSorter.loadImage(Secondpage.this, d);
			} catch (NullPointerException | OutOfMemoryError e) {
				Toast.makeText(Secondpage.this,
				"Something wrong! Try again!",
				Toast.LENGTH_SHORT)
						.show();
				finish();
			}

			// The dialog is dismissed after the new image is loaded, and also after loading
			// failed.
			if (pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
	}

	// Overlays 10 and 20 also try to show an interstitial first.
	public void setOverlays(View v) {
		Bitmap bitEff = null;
		switch (v.getId()) {
		case R.id.imgOverlay1: {
			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay1);
			break;
		}
		case R.id.imgOverlay2: {
			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay2);
			break;
		}
		case R.id.imgOverlay3: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay3);
			break;
		}
		case R.id.imgOverlay4: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay4);
			break;
		}

		case R.id.imgOverlay5: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay5);
			break;
		}

		case R.id.imgOverlay6: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay6);
			break;
		}

		case R.id.imgOverlay7: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay7);
			break;
		}

		case R.id.imgOverlay8: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay8);
			break;
		}

		case R.id.imgOverlay9: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay9);
			break;
		}

		case R.id.imgOverlay10: {
			displayInterstitial();
			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay10);
			break;
		}

		case R.id.imgOverlay11: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay11);
			break;
		}

		case R.id.imgOverlay12: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay12);
			break;
		}

		case R.id.imgOverlay13: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay13);
			break;
		}

		case R.id.imgOverlay14: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay14);
			break;
		}

		case R.id.imgOverlay15: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay15);
			break;
		}

		case R.id.imgOverlay16: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay16);
			break;
		}

		case R.id.imgOverlay17: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay17);
			break;
		}

		case R.id.imgOverlay18: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay18);
			break;
		}

		case R.id.imgOverlay19: {

			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay19);
			break;
		}

		case R.id.imgOverlay20: {
			displayInterstitial();
			bitEff = BitmapFactory.decodeResource(getResources(),
					R.drawable.overlay20);
			break;
		}
		}

		// The overlay goes onto the latest filter result, or onto the original when no filter has
		// run. bmpOver is never fed back in, so a new overlay replaces the previous one instead of
		// adding to it.
		if (bmp != null)
			bmpOver = setOverlay(bmp, bitEff, 50);
		else
			bmpOver = setOverlay(src, bitEff, 50);
		try {
			photoSorter.removeImages();
			Drawable d = new BitmapDrawable(getResources(), bmpOver);
			photoSorter.loadImage(Secondpage.this, d);
		} catch (NullPointerException | OutOfMemoryError e) {
			Toast.makeText(Secondpage.this,
			"Something wrong! Try again!",
			Toast.LENGTH_SHORT)
					.show();
			finish();
		}
	}

	// alphaEff is the overlay's alpha on a 0 to 255 scale. For example, 50 gives roughly 20%
	// opacity. The output always has the main bitmap's size.
	public static Bitmap setOverlay(Bitmap bitMain, Bitmap bitEff, int alphaEff) {
		int width = bitMain.getWidth();
		int height = bitMain.getHeight();

		Bitmap newBit = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		// If scaling runs out of memory, the overlay is drawn at its own size from the top-left
		// corner.
		try {
			bitEff = Bitmap.createScaledBitmap(bitEff, width, height, false);
		} catch (OutOfMemoryError e) {
		}

		Canvas canvas = new Canvas(newBit);
		// The main picture is drawn opaque first. The overlay is drawn second with the paint's
		// alpha, so it blends over it.
		canvas.drawBitmap(bitMain, 0 /* left */, 0 /* top */, null);
		Paint paintEff = new Paint();
		paintEff.setAlpha(alphaEff);
		canvas.drawBitmap(bitEff, 0 /* left */, 0 /* top */, paintEff);
		return newBit;
	}

	// Renders a view into a new ARGB_8888 bitmap. A view not yet measured (height 0 or less) is
	// measured and laid out at the origin first. Otherwise its current width and height are used,
	// and it is laid out again at its existing bounds before drawing.
	public static Bitmap loadBitmapFromView(View v) {
		Bitmap b = null;
		if (v.getMeasuredHeight() <= 0) {

			v.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

			b = Bitmap
					.createBitmap(v.getMeasuredWidth(), v.getMeasuredHeight(),
							Bitmap.Config.ARGB_8888);

			Canvas c = new Canvas(b);
			v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
			v.draw(c);
		} else {
			b = Bitmap.createBitmap(v.getWidth(), v.getHeight(),
					Bitmap.Config.ARGB_8888);
			Canvas c = new Canvas(b);
			v.layout(v.getLeft(), v.getTop(), v.getRight(), v.getBottom());
			v.draw(c);
		}

		return b;
	}
	
	// Does nothing when no interstitial was created or has finished loading.
	public void displayInterstitial() {
		if (interstitial != null && interstitial.isLoaded()) {
			interstitial.show();
		}

	}

}
