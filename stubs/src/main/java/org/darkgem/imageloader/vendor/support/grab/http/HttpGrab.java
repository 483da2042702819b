// Stand-in for org.darkgem.imageloader.vendor.support.grab.http.HttpGrab (darkgem image loader):
// loads "http://" and "https://" sources, keeping each download in a disk cache of at most
// maxDiskBytes under the app's cache directory. Downloads of one URL take that URL's lock, so
// it is fetched once even when asked for twice at the same time.
package org.darkgem.imageloader.vendor.support.grab.http;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.locks.ReentrantLock;

import org.darkgem.imageloader.DisplayImageOptions;
import org.darkgem.imageloader.vendor.Vendor;
import org.darkgem.imageloader.vendor.support.grab.Grab;
import org.darkgem.imageloader.vendor.support.grab.http.disk.DiskCache;

public class HttpGrab extends Grab {

    static final int CONNECT_TIMEOUT = 15000;
    static final int READ_TIMEOUT = 30000;

    private final DiskCache diskCache;
    private final ExecutorService loaderTasks;
    private final ConcurrentHashMap<String, ReentrantLock> locks = new ConcurrentHashMap<String, ReentrantLock>();

    public HttpGrab(Context context, int maxDiskBytes, ExecutorService loaderTasks) {
        this.diskCache = new DiskCache(new File(context.getCacheDir(), "image-http"), maxDiskBytes);
        this.loaderTasks = loaderTasks;
    }

    @Override
    public boolean support(String source) {
        return source != null && (source.startsWith("http://") || source.startsWith("https://"));
    }

    @Override
    public Bitmap grab(String source, DisplayImageOptions options, final Vendor.Progress progress) throws Exception {
        File file;
        lock(source);
        try {
            file = diskCache.get(source);
            if (file == null) {
                file = download(source, progress);
            }
        } finally {
            unlock(source);
        }
        try {
            return decodeFile(file, options);
        } catch (IOException e) {
            // a broken download is not kept
            diskCache.remove(source);
            throw e;
        }
    }

    private File download(String source, final Vendor.Progress progress) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(source).openConnection();
        connection.setConnectTimeout(CONNECT_TIMEOUT);
        connection.setReadTimeout(READ_TIMEOUT);
        connection.setInstanceFollowRedirects(true);
        InputStream input = null;
        try {
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                throw new IOException("HTTP " + code + " for " + source);
            }
            final long length = connection.getContentLengthLong();
            input = connection.getInputStream();
            DiskCache.CopyListener listener = null;
            if (progress != null && length > 0) {
                listener = new DiskCache.CopyListener() {
                    @Override
                    public void onCopied(long bytes) {
                        progress.onProgress((int) Math.min(100, bytes * 100 / length));
                    }
                };
            }
            File file = diskCache.save(source, input, listener);
            trimLater();
            return file;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                    // the file is complete; nothing more to read
                }
            }
            connection.disconnect();
        }
    }

    private void trimLater() {
        try {
            loaderTasks.execute(new Runnable() {
                @Override
                public void run() {
                    diskCache.trim();
                }
            });
        } catch (RejectedExecutionException e) {
            diskCache.trim();
        }
    }

    /**
     * Takes the lock of one key (a URL), waiting while another thread holds it.
     */
    protected void lock(String key) {
        ReentrantLock lock = locks.get(key);
        if (lock == null) {
            ReentrantLock created = new ReentrantLock();
            lock = locks.putIfAbsent(key, created);
            if (lock == null) {
                lock = created;
            }
        }
        lock.lock();
    }

    /**
     * Gives back the lock of one key; does nothing when this thread does not hold it.
     */
    protected void unlock(String key) {
        ReentrantLock lock = locks.get(key);
        if (lock != null && lock.isHeldByCurrentThread()) {
            lock.unlock();
        }
    }

    protected DiskCache getDiskCache() {
        return diskCache;
    }
}
