// Stand-in for org.darkgem.imageloader.render.CombineRender (darkgem image loader): puts the
// loaded bitmaps of a multi-source request (group avatars) side by side in one square: one
// fills it, two share it, up to four make a 2x2 grid and up to nine a 3x3 grid.
package org.darkgem.imageloader.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

public class CombineRender implements Render {

    static final int SIZE = 240;
    static final int GAP = 4;
    static final int MAX_TILES = 9;

    public CombineRender() {
    }

    @Override
    public Bitmap render(Bitmap[] sources) {
        int count = Math.min(sources.length, MAX_TILES);
        int columns = count <= 1 ? 1 : (count <= 4 ? 2 : 3);
        int rows = count == 2 ? 1 : (count + columns - 1) / columns;
        int tile = (SIZE - GAP * (columns + 1)) / columns;
        int top = (SIZE - rows * tile - (rows - 1) * GAP) / 2;

        Bitmap out = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(out);
        canvas.drawColor(Color.rgb(0xdd, 0xdd, 0xdd));
        Paint paint = new Paint(Paint.FILTER_BITMAP_FLAG | Paint.ANTI_ALIAS_FLAG);
        for (int i = 0; i < count; i++) {
            int row = i / columns;
            int column = i % columns;
            // a short last row is centred
            int inRow = row == rows - 1 ? count - row * columns : columns;
            int left = (SIZE - inRow * tile - (inRow - 1) * GAP) / 2 + column * (tile + GAP);
            int y = top + row * (tile + GAP);
            canvas.drawBitmap(sources[i], centreSquare(sources[i]), new Rect(left, y, left + tile, y + tile), paint);
        }
        return out;
    }

    private static Rect centreSquare(Bitmap bitmap) {
        int side = Math.min(bitmap.getWidth(), bitmap.getHeight());
        int left = (bitmap.getWidth() - side) / 2;
        int top = (bitmap.getHeight() - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }

    @Override
    public String key() {
        return "combine";
    }
}
