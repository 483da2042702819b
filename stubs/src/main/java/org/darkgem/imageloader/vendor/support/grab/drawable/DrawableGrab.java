// Stand-in for org.darkgem.imageloader.vendor.support.grab.drawable.DrawableGrab (darkgem image
// loader): loads "drawable://<resource id>" sources from the app's resources.
package org.darkgem.imageloader.vendor.support.grab.drawable;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import java.io.IOException;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.vendor.Vendor;
import org.darkgem.imageloader.vendor.support.grab.Grab;

public class DrawableGrab extends Grab {

    static final String SCHEME = "drawable://";

    private final Context context;

    public DrawableGrab(Context context) {
        this.context = context;
    }

    @Override
    public boolean support(String source) {
        return source != null && source.startsWith(SCHEME);
    }

    /**
     * Bitmap resources are decoded; other drawables (shapes, vectors) are drawn at their
     * intrinsic size.
     */
    @Override
    public Bitmap grab(String source, DisplayImageOptions options, Vendor.Progress progress) throws Exception {
        int id;
        try {
            id = Integer.parseInt(source.substring(SCHEME.length()).trim());
        } catch (NumberFormatException e) {
            throw new IOException("not a resource id: " + source, e);
        }
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(context.getResources(), id, bounds);
        Bitmap bitmap = null;
        if (bounds.outWidth > 0 && bounds.outHeight > 0) {
            bitmap = BitmapFactory.decodeResource(context.getResources(), id,
                    decodeOptions(bounds.outWidth, bounds.outHeight, options));
        }
        if (bitmap == null) {
            Drawable drawable = context.getResources().getDrawable(id, context.getTheme());
            int width = Math.max(1, drawable.getIntrinsicWidth());
            int height = Math.max(1, drawable.getIntrinsicHeight());
            bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            drawable.setBounds(0, 0, width, height);
            drawable.draw(new Canvas(bitmap));
        }
        return bitmap;
    }
}
