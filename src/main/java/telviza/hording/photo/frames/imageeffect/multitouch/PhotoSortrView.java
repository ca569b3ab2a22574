/*
 * Keeps a list of drawables, each with its own offset from the view centre and its own zoom
 * factor. onDraw paints them in list order, so the last one added is on top, and touch input only
 * ever moves or scales that last one. Every event goes to the ScaleGestureDetector first, which
 * handles pinches. onTouchEvent handles single-finger drags itself, using the pointer position
 * saved from the previous event.
 */
package telviza.hording.photo.frames.imageeffect.multitouch;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import java.util.ArrayList;

/**
 * Shows the loaded images, each centred and scaled to fit. One finger drags the top image, two
 * fingers pinch-zoom it.
 */
public class PhotoSortrView extends View {
	private final ArrayList<Img> images = new ArrayList<Img>();
	private final ScaleGestureDetector scaler;
	/**
	 * NaN means there is no previous position, so the next move only records the pointer and does
	 * not drag.
	 */
	private float lastX = Float.NaN, lastY;

	private static class Img {
		Drawable d;
		/**
		 * x and y are offsets in view pixels from the view centre, and scale multiplies the
		 * fit-to-view scale.
		 */
		float x, y, scale = 1;

		Img(Drawable d) {
			this.d = d;
		}
	}

	public PhotoSortrView(Context context) {
		super(context);
		scaler = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
			@Override
			public boolean onScale(ScaleGestureDetector detector) {
				if (!images.isEmpty()) {
					images.get(images.size() - 1).scale *= detector.getScaleFactor();
					invalidate();
				}
				return true;
			}
		});
	}

	public void loadImage(Context context, Drawable d) {
		images.add(new Img(d));
		invalidate();
	}

	public void removeImages() {
		images.clear();
		invalidate();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		for (Img img : images) {
			int w = img.d.getIntrinsicWidth(), h = img.d.getIntrinsicHeight();
			if (w <= 0 || h <= 0)
				continue;
			// Fits the whole drawable inside the view, then applies the user's zoom. For example,
			// a 60x60 image in a 600x400 view gets min(10, 6.67) = 6.67.
			float s = Math.min(getWidth() / (float) w, getHeight() / (float) h) * img.scale;
			canvas.save();
			canvas.translate(getWidth() / 2f + img.x, getHeight() / 2f + img.y);
			canvas.scale(s, s);
			// The bounds are centred on the origin after the translate. For an odd width such as
			// 5, they run from -2 to 3.
			img.d.setBounds(-w / 2, -h / 2, w - w / 2, h - h / 2);
			img.d.draw(canvas);
			canvas.restore();
		}
	}

	// A drag resumes only from the next single-finger event after a pinch, so the image does not jump.
	@Override
	public boolean onTouchEvent(MotionEvent e) {
		scaler.onTouchEvent(e);
		if (e.getPointerCount() > 1) {
			lastX = Float.NaN;
			return true;
		}
		if (e.getActionMasked() == MotionEvent.ACTION_MOVE && !Float.isNaN(lastX) && !images.isEmpty()) {
			Img img = images.get(images.size() - 1);
			img.x += e.getX() - lastX;
			img.y += e.getY() - lastY;
			invalidate();
		}
		// Recorded on every single-finger event, including DOWN, so the first move after a touch
		// measures from where the finger went down.
		lastX = e.getX();
		lastY = e.getY();
		return true;
	}
}
