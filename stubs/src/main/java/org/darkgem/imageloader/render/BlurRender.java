// Stand-in for org.darkgem.imageloader.render.BlurRender (darkgem image loader): blurs the first
// loaded bitmap (used for card backgrounds). The result is a small bitmap that the view scales
// up.
package org.darkgem.imageloader.render;

import android.graphics.Bitmap;

public class BlurRender implements Render {

    /**
     * Radius used when the one given is 0 or less.
     */
    static final float DEFAULT_RADIUS = 20f;

    /**
     * The source is scaled down to at most this many pixels on its longer side before blurring.
     */
    static final int WORK_SIZE = 128;

    private final float radius;

    /**
     * @param radius blur radius in pixels of the source; 0 or less means 20
     */
    public BlurRender(float radius) {
        this.radius = radius > 0 ? radius : DEFAULT_RADIUS;
    }

    @Override
    public Bitmap render(Bitmap[] sources) {
        Bitmap source = sources[0];
        int longer = Math.max(source.getWidth(), source.getHeight());
        float scale = longer > WORK_SIZE ? (float) WORK_SIZE / longer : 1f;
        int width = Math.max(1, Math.round(source.getWidth() * scale));
        int height = Math.max(1, Math.round(source.getHeight() * scale));
        Bitmap small = Bitmap.createScaledBitmap(source, width, height, true);

        int r = Math.max(1, Math.round(radius * scale / 2f));
        int[] pixels = new int[width * height];
        small.getPixels(pixels, 0, width, 0, 0, width, height);
        int[] buffer = new int[pixels.length];
        // three box blurs each way come close to a gaussian blur
        for (int pass = 0; pass < 3; pass++) {
            boxBlur(pixels, buffer, width, height, r, true);
            boxBlur(buffer, pixels, width, height, r, false);
        }
        Bitmap out = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        out.setPixels(pixels, 0, width, 0, 0, width, height);
        return out;
    }

    /**
     * Averages each pixel with its neighbours up to r away along rows (horizontal) or columns;
     * the edges are repeated.
     */
    private static void boxBlur(int[] in, int[] out, int width, int height, int r, boolean horizontal) {
        int lines = horizontal ? height : width;
        int length = horizontal ? width : height;
        int window = 2 * r + 1;
        for (int line = 0; line < lines; line++) {
            int a = 0;
            int red = 0;
            int green = 0;
            int blue = 0;
            for (int i = -r; i <= r; i++) {
                int p = in[index(line, clamp(i, length), width, horizontal)];
                a += p >>> 24;
                red += (p >> 16) & 0xff;
                green += (p >> 8) & 0xff;
                blue += p & 0xff;
            }
            for (int i = 0; i < length; i++) {
                out[index(line, i, width, horizontal)] = ((a / window) << 24) | ((red / window) << 16)
                        | ((green / window) << 8) | (blue / window);
                int leaving = in[index(line, clamp(i - r, length), width, horizontal)];
                int entering = in[index(line, clamp(i + r + 1, length), width, horizontal)];
                a += (entering >>> 24) - (leaving >>> 24);
                red += ((entering >> 16) & 0xff) - ((leaving >> 16) & 0xff);
                green += ((entering >> 8) & 0xff) - ((leaving >> 8) & 0xff);
                blue += (entering & 0xff) - (leaving & 0xff);
            }
        }
    }

    private static int clamp(int i, int length) {
        return i < 0 ? 0 : (i >= length ? length - 1 : i);
    }

    private static int index(int line, int i, int width, boolean horizontal) {
        return horizontal ? line * width + i : i * width + line;
    }

    @Override
    public String key() {
        return "blur:" + radius;
    }
}
