// Stand-in for org.darkgem.imageloader.render.RoundedRender (darkgem image loader): rounds the
// corners of the first loaded bitmap. A radius of at least half the shorter side gives a circle
// cut from the centre square.
package org.darkgem.imageloader.render;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

public class RoundedRender implements Render {

    private final int radius;

    public RoundedRender(int radius) {
        this.radius = radius;
    }

    @Override
    public Bitmap render(Bitmap[] sources) {
        Bitmap source = sources[0];
        int width = source.getWidth();
        int height = source.getHeight();
        int side = Math.min(width, height);

        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        if (radius * 2 >= side) {
            // circle: the shader is moved so the centre square of the source fills the output
            Matrix matrix = new Matrix();
            matrix.setTranslate(-(width - side) / 2f, -(height - side) / 2f);
            shader.setLocalMatrix(matrix);
            paint.setShader(shader);
            Bitmap out = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
            new Canvas(out).drawCircle(side / 2f, side / 2f, side / 2f, paint);
            return out;
        }
        paint.setShader(shader);
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        new Canvas(out).drawRoundRect(new RectF(0, 0, width, height), radius, radius, paint);
        return out;
    }

    @Override
    public String key() {
        return "rounded:" + radius;
    }
}
