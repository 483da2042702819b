/*
 * Supplies the image loader with three sources, tried in a fixed order: HTTP, then drawable, then
 * file. It also exposes the HTTP source so callers can write image bytes straight into its disk
 * cache. The default constructor passes the image executor from ThreadPools to both the
 * memory-cache base and the HTTP source.
 */
package com.zalmevia.im.util;

import android.content.Context;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;

import com.zalmevia.im.async.ThreadPools;

import org.darkgem.imageloader.vendor.support.MemoryCacheVendor;
import org.darkgem.imageloader.vendor.support.grab.Grab;
import org.darkgem.imageloader.vendor.support.grab.drawable.DrawableGrab;
import org.darkgem.imageloader.vendor.support.grab.file.FileGrab;
import org.darkgem.imageloader.vendor.support.grab.http.HttpGrab;
import org.darkgem.imageloader.vendor.support.grab.http.disk.DiskCache;

public class ImageCacheVendor extends MemoryCacheVendor {
    List<Grab> grabs = new ArrayList<Grab>(3);
    CachingHttpGrab httpGrab;

    public ImageCacheVendor(Context context) {
        this(context, ThreadPools.getInstance().getImageExecutor());
    }

    private ImageCacheVendor(Context context, ExecutorService loaderTasks) {
        super(context, 33554432, loaderTasks);
        httpGrab = new CachingHttpGrab(context, loaderTasks);
        grabs.add(httpGrab);
        grabs.add(new DrawableGrab(context));
        grabs.add(new FileGrab());
    }

    public final CachingHttpGrab getHttpGrab() {
        return this.httpGrab;
    }

    @Override
    public Grab getGrab(String source) {
        // Returns the first grab, in insertion order, whose support accepts the source, or null
        // when none does.
        for (Grab grab : this.grabs) {
            if (grab.support(source)) {
                return grab;
            }
        }
        return null;
    }

    public static final class CachingHttpGrab extends HttpGrab {
        public CachingHttpGrab(Context context, ExecutorService loaderTasks) {
            super(context, 268435456, loaderTasks);
        }

        /**
         * Stores the bytes under key, used as the URL, while holding the grab's lock for that URL.
         * Nothing is saved when there is no disk cache, and failures are only logged.
         */
        public final void saveToDiskCache(String key, byte[] imgData) {
            String url = key;
            try {
                lock(url);
                final DiskCache diskCache = getDiskCache();
                if (diskCache != null) {
                    diskCache.save(url, new ByteArrayInputStream(imgData), null);
                }
            } catch (Exception e) {
                Log.e(ImageCacheVendor.class.getName(), e.getMessage(), e);
            } finally {
                // Unlocking in finally releases the URL even when saving throws.
                unlock(url);
            }
        }
    }
}
