// Stand-in for org.darkgem.imageloader.vendor.support.MemoryCacheVendor (darkgem image loader):
// a vendor with a memory cache of at most maxBytes of bitmaps (least recently used go first)
// that runs loads on the given executor and loads each source with the grab that getGrab picks.
package org.darkgem.imageloader.vendor.support;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.IOException;
import java.util.concurrent.ExecutorService;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.vendor.Vendor;
import org.darkgem.imageloader.vendor.support.grab.Grab;

public abstract class MemoryCacheVendor implements Vendor {

    private final LruCache<String, Bitmap> memory;
    private final ExecutorService loaderTasks;

    public MemoryCacheVendor(Context context, int maxBytes, ExecutorService loaderTasks) {
        this.loaderTasks = loaderTasks;
        this.memory = new LruCache<String, Bitmap>(maxBytes) {
            @Override
            protected int sizeOf(String key, Bitmap value) {
                return value.getByteCount();
            }
        };
    }

    /**
     * The grab that loads this source, or null when none can.
     */
    public abstract Grab getGrab(String source);

    @Override
    public Bitmap getFromMemory(String key) {
        return memory.get(key);
    }

    @Override
    public void putInMemory(String key, Bitmap bitmap) {
        memory.put(key, bitmap);
    }

    @Override
    public Bitmap load(String source, DisplayImageOptions options, Progress progress) throws Exception {
        Grab grab = getGrab(source);
        if (grab == null) {
            throw new IOException("no grab loads " + source);
        }
        return grab.grab(source, options, progress);
    }

    @Override
    public void execute(Runnable task) {
        loaderTasks.execute(task);
    }
}
