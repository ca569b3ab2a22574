/*
 * Pixel effects built on three shared engines. map runs a per-pixel RGB function, convolute runs a
 * 3x3 kernel, and hsv shifts hue and scales saturation through map. Each engine reads the source
 * into an int array with pixels, writes results into that array or a clone of it, and wraps it
 * with bitmap. The public methods differ only in the function or kernel they pass, and the class
 * keeps no state between calls.
 */
package telviza.hording.photo.frames.imageeffect;

import android.graphics.Bitmap;
import android.graphics.Color;

import java.util.Random;

/**
 * Colour effects. Each returns a new ARGB_8888 bitmap of the source's size, leaves the source as it
 * is, keeps each pixel's alpha and clamps every channel to 0..255.
 */
public class ImageFilters {

	/**
	 * Receives the unpacked channels of one pixel and returns a packed colour. map discards the
	 * top byte of that colour.
	 */
	private interface Op {
		int apply(int r, int g, int b);
	}

	private static Bitmap map(Bitmap src, Op op) {
		int w = src.getWidth(), h = src.getHeight();
		int[] px = pixels(src);
		for (int i = 0; i < px.length; i++) {
			int c = px[i];
			// Alpha always comes from the source pixel and only the low 24 bits of the op's result
			// are kept, so op may return any alpha. For example, Color.rgb gives 0xff and a random
			// int gives anything.
			px[i] = (c & 0xff000000) | (op.apply(Color.red(c), Color.green(c), Color.blue(c)) & 0xffffff);
		}
		return bitmap(px, w, h);
	}

	private static int[] pixels(Bitmap src) {
		int w = src.getWidth(), h = src.getHeight();
		// One int per pixel, stored row by row with stride w, so pixel (x, y) sits at index y*w +
		// x.
		int[] px = new int[w * h];
		src.getPixels(px, 0, w, 0, 0, w, h);
		return px;
	}

	private static Bitmap bitmap(int[] px, int w, int h) {
		Bitmap out = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		out.setPixels(px, 0, w, 0, 0, w, h);
		return out;
	}

	private static int clamp(double v) {
		// Rounds first, then clamps. For example, 255.6 rounds to 256 and clamps to 255, and -3.2
		// becomes 0.
		return (int) Math.max(0, Math.min(255, Math.round(v)));
	}

	private static int rgb(double r, double g, double b) {
		return Color.rgb(clamp(r), clamp(g), clamp(b));
	}

	private static double grey(int r, int g, int b) {
		// The weights sum to 1, so the result stays within 0..255. A = (200,150,40) gives 59.8 +
		// 88.05 + 4.56 = 152.41.
		return 0.299 * r + 0.587 * g + 0.114 * b;
	}

	// 3x3 kernel over the inner pixels, divided by div, plus offset; the outermost pixels keep their colour.
	private static Bitmap convolute(Bitmap src, double[] k, double div, double offset) {
		int w = src.getWidth(), h = src.getHeight();
		// Neighbours are always read from the untouched in array while results go to px, so a new
		// value never feeds a later sum. The clone also gives the border pixels their original
		// colour, and a bitmap under 3 pixels wide or high comes back unchanged.
		int[] in = pixels(src), px = in.clone();
		for (int y = 1; y < h - 1; y++)
			for (int x = 1; x < w - 1; x++) {
				double r = 0, g = 0, b = 0;
				for (int j = 0; j < 9; j++) {
					// j/3-1 and j%3-1 each run over -1..1, so k is read row by row: k[0] is
					// top-left, k[4] is the centre and k[8] is bottom-right.
					int c = in[(y + j / 3 - 1) * w + x + j % 3 - 1];
					r += k[j] * Color.red(c);
					g += k[j] * Color.green(c);
					b += k[j] * Color.blue(c);
				}
				px[y * w + x] = (in[y * w + x] & 0xff000000) | (rgb(r / div + offset, g / div + offset, b / div + offset) & 0xffffff);
			}
		return bitmap(px, w, h);
	}

	private static Bitmap hsv(Bitmap src, double hueTimes, double hueAdd, double saturationTimes) {
		// One scratch array per call, reused for every pixel because map calls the op one pixel at
		// a time.
		float[] hsv = new float[3];
		return map(src, (r, g, b) -> {
			Color.RGBToHSV(r, g, b, hsv);
			// The hue is in degrees and wraps at 360. For hueTimes 2, A's hue of 41.25 becomes
			// 82.5, which gives (140,200,40).
			hsv[0] = (float) ((hsv[0] * hueTimes + hueAdd) % 360);
			// Saturation is capped at 1, so scaling it up pins the smallest channel at 0. A grey
			// pixel has saturation 0 and stays grey.
			hsv[1] = (float) Math.min(1, hsv[1] * saturationTimes);
			// HSVToColor returns an opaque colour, and map then drops that alpha in favour of the
			// source's.
			return Color.HSVToColor(hsv);
		});
	}

	public Bitmap applyBlackFilter(Bitmap src) {
		// The threshold is on the channel sum: below 384 gives black, otherwise white. A sums to
		// 390, so it turns white.
		return map(src, (r, g, b) -> r + g + b < 3 * 128 ? Color.BLACK : Color.WHITE);
	}

	// type 1 boosts red, 2 green, 3 blue.
	public Bitmap applyBoostEffect(Bitmap src, int type, float percent) {
		// Any type other than 1, 2 or 3 leaves every channel as it is, but still returns a new
		// bitmap. For type 3 with percent 3, blue 40 becomes 40*4 = 160.
		return map(src, (r, g, b) -> rgb(type == 1 ? r * (1 + percent) : r, type == 2 ? g * (1 + percent) : g,
				type == 3 ? b * (1 + percent) : b));
	}

	public Bitmap applyBrightnessEffect(Bitmap src, int value) {
		return map(src, (r, g, b) -> rgb(r + value, g + value, b + value));
	}

	public Bitmap applyColorFilterEffect(Bitmap src, double red, double green, double blue) {
		// Each argument scales its channel as a fraction of 255, so 255 keeps the channel and 0
		// removes it.
		return map(src, (r, g, b) -> rgb(r * red / 255, g * green / 255, b * blue / 255));
	}

	public Bitmap applyDecreaseColorDepthEffect(Bitmap src, int bitOffset) {
		// Snaps each channel to the nearest multiple of bitOffset. With 64, the values 200, 150
		// and 40 become 192, 128 and 64.
		return map(src, (r, g, b) -> rgb(Math.round(r / (double) bitOffset) * bitOffset,
				Math.round(g / (double) bitOffset) * bitOffset, Math.round(b / (double) bitOffset) * bitOffset));
	}

	public Bitmap applyContrastEffect(Bitmap src, double value) {
		// value 0 gives factor 1 and no change, and value -100 gives factor 0, making every pixel
		// mid-grey. value 70 gives 2.89, so green 150 maps to ((0.588-0.5)*2.89+0.5)*255, about
		// 193.
		double f = Math.pow((100 + value) / 100, 2);
		return map(src, (r, g, b) -> rgb(((r / 255.0 - 0.5) * f + 0.5) * 255, ((g / 255.0 - 0.5) * f + 0.5) * 255,
				((b / 255.0 - 0.5) * f + 0.5) * 255));
	}

	public Bitmap applyEmbossEffect(Bitmap src) {
		// The weights sum to 0, so a flat area comes out as the offset 127 and edges push away
		// from that grey.
		return convolute(src, new double[] { -1, -1, 0, -1, 0, 1, 0, 1, 1 }, 1, 127);
	}

	public Bitmap applyEngraveEffect(Bitmap src) {
		return convolute(src, new double[] { -2, 0, 0, 0, 2, 0, 0, 0, 0 }, 1, 127);
	}

	public Bitmap applyGaussianBlurEffect(Bitmap src) {
		// The weights sum to 16, so dividing by 16 keeps a flat area's colour.
		return convolute(src, new double[] { 1, 2, 1, 2, 4, 2, 1, 2, 1 }, 16, 0);
	}

	public Bitmap applyMeanRemovalEffect(Bitmap src) {
		// The weights sum to 1, so a flat area keeps its colour while differences from the
		// neighbours are amplified.
		return convolute(src, new double[] { -1, -1, -1, -1, 9, -1, -1, -1, -1 }, 1, 0);
	}

	public Bitmap applySmoothEffect(Bitmap src, double value) {
		// The divisor equals the weight sum, so a flat area keeps its colour. A larger value keeps
		// more of the centre pixel.
		return convolute(src, new double[] { 1, 1, 1, 1, value, 1, 1, 1, 1 }, value + 8, 0);
	}

	// About one pixel in ten takes a random colour.
	public Bitmap applyFleaEffect(Bitmap src) {
		// A new unseeded Random is made on each call, so two calls scatter different pixels.
		Random random = new Random();
		// The alpha of the random int is discarded by map, so the scattered pixels keep the source
		// alpha.
		return map(src, (r, g, b) -> random.nextInt(10) == 0 ? random.nextInt() : Color.rgb(r, g, b));
	}

	public Bitmap applyGammaEffect(Bitmap src, double red, double green, double blue) {
		// Each channel is raised to 1/gamma, so values above 1 brighten. With 1.8, red 200 becomes
		// 255*(200/255)^(1/1.8), about 223.
		return map(src, (r, g, b) -> rgb(255 * Math.pow(r / 255.0, 1 / red), 255 * Math.pow(g / 255.0, 1 / green),
				255 * Math.pow(b / 255.0, 1 / blue)));
	}

	public Bitmap applyGreyscaleEffect(Bitmap src) {
		return map(src, (r, g, b) -> {
			double y = grey(r, g, b);
			return rgb(y, y, y);
		});
	}

	public Bitmap applyHueFilter(Bitmap src, int level) {
		// level multiplies the hue angle rather than adding to it.
		return hsv(src, level, 0, 1);
	}

	public Bitmap applyInvertEffect(Bitmap src) {
		return map(src, (r, g, b) -> Color.rgb(255 - r, 255 - g, 255 - b));
	}

	public Bitmap applySaturationFilter(Bitmap src, int level) {
		// Level 1 doubles saturation. A's saturation of 0.8 becomes 1.6, is capped at 1, and gives
		// (200,138,0).
		return hsv(src, 1, 0, 1 + level);
	}

	public Bitmap applySepiaToningEffect(Bitmap src, int depth, double red, double green, double blue) {
		return map(src, (r, g, b) -> {
			double y = grey(r, g, b);
			// A fixed offset is added to the grey value per channel. With depth 10 and (1.5, .6,
			// .12), A's grey of 152.41 becomes about (167,158,154).
			return rgb(y + depth * red, y + depth * green, y + depth * blue);
		});
	}

	public Bitmap applyShadingFilter(Bitmap src, int shadingColor) {
		// Bitwise AND with the shading colour. Color.CYAN has no red bits, so red becomes 0, and
		// map drops whatever alpha the mask leaves.
		return map(src, (r, g, b) -> Color.rgb(r, g, b) & shadingColor);
	}

	public Bitmap applyTintEffect(Bitmap src, int degree) {
		// degree is added to the hue in degrees, so 100 moves A's hue from 41.25 to 141.25.
		return hsv(src, 1, degree, 1);
	}
}
