/*
 * Checks each filter's output at chosen pixels against values worked out by hand. Each check uses
 * a bitmap filled with A, optionally with other colours along its first row.
 */
package telviza.hording.photo.frames.imageeffect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ImageFiltersTest {
	/**
	 * A sums to 390, just above the black filter's threshold of 384, and B sums to 320, below it.
	 */
	static final int A = Color.rgb(200, 150, 40), B = Color.rgb(20, 60, 240);
	final ImageFilters f = new ImageFilters();

	static Bitmap bitmap(int w, int h, int... top) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(A);
		// Colours from top are placed along row 0 starting at x = 0, and every other pixel stays
		// A.
		for (int x = 0; x < top.length; x++)
			b.setPixel(x, 0, top[x]);
		return b;
	}

	// Channels may differ by one through HSV rounding.
	static void assertRgb(int r, int g, int b, Bitmap bmp, int x, int y) {
		int c = bmp.getPixel(x, y);
		String msg = Integer.toHexString(c);
		assertEquals(msg, 0xff, Color.alpha(c));
		assertEquals(msg, r, Color.red(c), 1);
		assertEquals(msg, g, Color.green(c), 1);
		assertEquals(msg, b, Color.blue(c), 1);
	}

	@Test
	public void pixelRules() {
		Bitmap src = bitmap(3, 3);
		assertRgb(255, 255, 255, f.applyBlackFilter(src), 0, 0);
		assertRgb(0, 0, 0, f.applyBlackFilter(bitmap(1, 1, B)), 0, 0);
		// Red 200 doubled is 400, which clamps to 255.
		assertRgb(255, 150, 40, f.applyBoostEffect(src, 1, 1.0f), 0, 0);
		assertRgb(200, 150, 160, f.applyBoostEffect(src, 3, 3.0f), 0, 0);
		assertRgb(255, 230, 120, f.applyBrightnessEffect(src, 80), 0, 0);
		assertRgb(200, 0, 0, f.applyColorFilterEffect(src, 255, 0, 0), 0, 0);
		assertRgb(192, 128, 64, f.applyDecreaseColorDepthEffect(src, 64), 0, 0);
		assertRgb(255, 193, 0, f.applyContrastEffect(src, 70), 0, 0);
		assertRgb(223, 190, 91, f.applyGammaEffect(src, 1.8, 1.8, 1.8), 0, 0);
		assertRgb(152, 152, 152, f.applyGreyscaleEffect(src), 0, 0);
		assertRgb(140, 200, 40, f.applyHueFilter(src, 2), 0, 0);
		assertRgb(55, 105, 215, f.applyInvertEffect(src), 0, 0);
		assertRgb(200, 138, 0, f.applySaturationFilter(src, 1), 0, 0);
		assertRgb(167, 158, 154, f.applySepiaToningEffect(src, 10, 1.5, .6, .12), 0, 0);
		assertRgb(0, 150, 40, f.applyShadingFilter(src, Color.CYAN), 0, 0);
		assertRgb(40, 200, 97, f.applyTintEffect(src, 100), 0, 0);
		// The half-transparent alpha of 0x80 must survive the effect.
		assertEquals(0x80, Color.alpha(f.applyInvertEffect(bitmap(1, 1, 0x80ffffff)).getPixel(0, 0)));
		// The source bitmap must be left unchanged by all of the effects above.
		assertEquals(A, src.getPixel(0, 0));

		Bitmap flea = f.applyFleaEffect(bitmap(20, 20));
		int changed = 0;
		for (int i = 0; i < 400; i++)
			changed += flea.getPixel(i % 20, i / 20) == A ? 0 : 1;
		// About 40 of the 400 pixels are expected to change. The wide bounds only rule out none
		// and most.
		assertTrue("changed " + changed, changed > 0 && changed < 200);
	}

	// A flat area keeps its colour (emboss and engrave: mid-grey); an edge changes it.
	@Test
	public void convolutionRules() {
		Bitmap flat = bitmap(3, 3), edge = bitmap(3, 3, B, B, B);
		assertRgb(127, 127, 127, f.applyEmbossEffect(flat), 1, 1);
		assertRgb(127, 127, 127, f.applyEngraveEffect(flat), 1, 1);
		assertRgb(200, 150, 40, f.applyGaussianBlurEffect(flat), 1, 1);
		assertRgb(200, 150, 40, f.applyMeanRemovalEffect(flat), 1, 1);
		assertRgb(200, 150, 40, f.applySmoothEffect(flat, 100.0), 1, 1);
		// Emboss at (1,1), with B on top, gives red -20-20-200+200+200+200+127 = 487, which clamps
		// to 255. Blue gives -400+127, which clamps to 0.
		assertRgb(255, 255, 0, f.applyEmbossEffect(edge), 1, 1);
		assertRgb(255, 255, 0, f.applyEngraveEffect(edge), 1, 1);
		// The top row carries weight 4 of 16, so red is (4*20 + 12*200)/16 = 155.
		assertRgb(155, 128, 90, f.applyGaussianBlurEffect(edge), 1, 1);
		assertRgb(255, 255, 0, f.applyMeanRemovalEffect(edge), 1, 1);
		assertRgb(195, 148, 46, f.applySmoothEffect(edge, 100.0), 1, 1);
		// (1,0) is on the border, so it keeps its own colour, B.
		assertRgb(20, 60, 240, f.applyGaussianBlurEffect(edge), 1, 0);
	}
}
