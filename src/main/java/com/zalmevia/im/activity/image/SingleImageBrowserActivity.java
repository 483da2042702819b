/*
 * Shows one image by path and closes on a single tap, using the activity's touch events to tell a
 * tap from a drag. start passes the path in the "imagePath" extra, which onCreate hands to the
 * image loader.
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

public class SingleImageBrowserActivity extends BaseActivity {
    private MatrixImageView imageView;
    /**
     * Turned off by a drag and back on by the next finger lift, so that lift does not schedule
     * closing.
     */
    Boolean tapEnabled = true;
    Handler handler = new Handler();
    /**
     * Non-null while a delayed finish is waiting on the handler.
     */
    Runnable pendingRunnable = null;
    /**
     * Time of the first move seen since this was last cleared; later moves are measured against
     * it.
     */
    Long downTime = null;

    public static void start(Context context, String imagePath) {
        Intent intent = new Intent(context, SingleImageBrowserActivity.class);
        intent.putExtra("imagePath", imagePath);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_image_browser);
        imageView = (MatrixImageView) findViewById(R.id.show_image);
        Intent intent = getIntent();
        ImageLoader.getInstance().displayImage(intent.getStringExtra("imagePath"), imageView);
    }

    // A single tap closes the browser after a short delay; a second tap or a longer move cancels it.
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && event.getPointerCount() == 1) {
            // Example: a lift posts the finish for 500 ms, and a second lift within that time
            // takes the else branch, removes the finish and keeps the browser open.
            if (tapEnabled && pendingRunnable == null) {
                pendingRunnable = new FinishRunnable(this);
                handler.postDelayed(pendingRunnable, 500);
            } else {
                tapEnabled = true;
                handler.removeCallbacks(pendingRunnable);
                pendingRunnable = null;
            }
        } else if (event.getAction() == MotionEvent.ACTION_MOVE && tapEnabled) {
            if (downTime == null) {
                downTime = new Date().getTime();
            } else {
                long curTime = new Date().getTime();
                // Moves at 0 ms and 150 ms pass the 100 ms limit, so the gesture counts as a drag
                // and any waiting finish is cancelled.
                if (curTime - downTime > 100L) {
                    downTime = null;
                    tapEnabled = false;
                    if (pendingRunnable != null) {
                        handler.removeCallbacks(pendingRunnable);
                        pendingRunnable = null;
                    }
                }
            }
        }
        // Returning false reports the event as not consumed.
        return false;
    }
}
