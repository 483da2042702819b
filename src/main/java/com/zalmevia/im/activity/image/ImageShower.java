/*
 * Shows one image, taken from the "imagePath" extra, in a MatrixImageView, and watches the
 * activity's own touch events to tell a single tap from a double tap or a drag. A single-finger
 * release schedules a tap runnable 500 ms later. A second release before it runs, or movement
 * lasting over 100 ms, cancels it.
 */
package com.zalmevia.im.activity.image;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.MotionEvent;

import com.zalmevia.im.R;
import com.zalmevia.im.activity.support.BaseActivity;
import com.zalmevia.im.view.image.MatrixImageView;

import java.util.Date;

import org.darkgem.imageloader.ImageLoader;

/**
 * 展示图片的Activity
 */
public class ImageShower extends BaseActivity {
	public static void launch(Context context, String imagePath) {
		Intent intent = new Intent(context, ImageShower.class);
		intent.putExtra("imagePath", imagePath);
		context.startActivity(intent);
	}

	private MatrixImageView imageView;
	Boolean isSingleTap = true;
	Handler handler = new Handler();
	Runnable pendingTap = null;
	Long lastTouchTime = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageshower);
		this.imageView = (MatrixImageView) findViewById(R.id.show_image);
		findViewById(R.id.progress);
		String imagePath = getIntent().getStringExtra("imagePath");
		ImageLoader.getInstance().displayImage(imagePath, imageView);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
			if (isSingleTap && pendingTap == null) {
				pendingTap = new ImageShowerTapRunnable(this);
				handler.postDelayed(pendingTap, 500);
			} else {
				isSingleTap = true;
				handler.removeCallbacks(pendingTap);
				pendingTap = null;
			}
		} else if (event.getAction() == MotionEvent.ACTION_MOVE && isSingleTap) {
			if (lastTouchTime == null) {
				lastTouchTime = new Date().getTime();
			} else {
				// Movement counts as a drag once a move event arrives more than 100 ms after the
				// first recorded one, e.g. moves at 0 and 150 ms. The next release then only
				// resets isSingleTap to true and schedules nothing.
				if (new Date().getTime() - lastTouchTime > 100) {
					lastTouchTime = null;
					isSingleTap = false;
					if (pendingTap != null) {
						handler.removeCallbacks(pendingTap);
						pendingTap = null;
					}
				}
			}
		}
		// Returning false leaves the event unconsumed.
		return false;
	}
}
