/*
 * Helpers for shrinking images: one decodes a file with a sample size picked from its dimensions,
 * the other re-encodes a bitmap as JPEG at falling quality until its byte size fits a limit in
 * kilobytes.
 */
package com.zalmevia.im.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayOutputStream;

public final class BitmapUtils {

    public static Bitmap loadSampledBitmap(String path, int maxHeight, int maxWidth) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only reads the image bounds into outWidth and outHeight without
        // allocating pixels, and the flag is cleared again before the real decode.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        options.inJustDecodeBounds = false;

        final int width = options.outWidth;
        final int height = options.outHeight;
        int scale = 1;
        // The longer side decides the scale, rounded to nearest: a 4000x3000 image with maxWidth
        // 1280 gives 3.125, so inSampleSize is 3.
        if (width >= height && width > maxWidth) {
            scale = (int) Math.rint(width / (float) maxWidth);
        } else if (width <= height && height > maxHeight) {
            scale = (int) Math.rint(height / (float) maxHeight);
        }

        if (scale <= 0) {
            scale = 1;
        }

        options.inSampleSize = scale;

        return BitmapFactory.decodeFile(path, options);
    }

    public static byte[] compressBitmap(Bitmap bitmap, int maxSize) {
        return compressBitmapToLimit(bitmap, maxSize, 80);
    }

    public static byte[] compressBitmapToLimit(Bitmap bitmap, int maxSize, int quality) {
        // Quality below 10 becomes 20 and quality above 100 becomes 100.
        int q = quality < 10 ? 20 : quality;
        q = q > 100 ? 100 : q;
        ByteArrayOutputStream stream = new ByteArrayOutputStream();
        // lower the JPEG quality in steps of 10 until the size fits or quality 20 was tried
        while (true) {
            stream.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, q, stream);
            // maxSize is compared in whole kilobytes, rounded down, so 1500 bytes count as 1.
            if (stream.toByteArray().length / 1024 <= maxSize || q <= 20) {
                break;
            }
            q -= 10;
        }

        return stream.toByteArray();
    }

}
