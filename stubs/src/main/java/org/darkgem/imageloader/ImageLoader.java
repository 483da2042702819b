// Stand-in for org.darkgem.imageloader.ImageLoader (darkgem image loader): a small working
// loader. displayImage shows the options' default image, loads the source(s) off the main
// thread through the vendor given to init (http(s), file and "drawable://<id>" with the app's
// ImageCacheVendor), applies the options' render, keeps the result in the vendor's memory cache
// when the options ask for it, sets it on the view and tells the listener (on the main thread).
// A view given a new request drops the one it had (the old listener hears onLoadCancel).
package org.darkgem.imageloader;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import org.darkgem.imageloader.render.Render;
import org.darkgem.imageloader.vendor.Vendor;

public final class ImageLoader {

    private static final ImageLoader INSTANCE = new ImageLoader();

    public static ImageLoader getInstance() {
        return INSTANCE;
    }

    private volatile Vendor vendor;
    private volatile DisplayImageOptions defaultOptions;
    private volatile Handler mainHandler;
    /**
     * The request each view is waiting for; touched on the main thread only.
     */
    private final Map<ImageView, Task> pending = new WeakHashMap<ImageView, Task>();

    private ImageLoader() {
    }

    /**
     * defaultOptions (may be null) serve the requests that name no options.
     */
    public synchronized void init(Context context, DisplayImageOptions defaultOptions, Vendor vendor) {
        this.defaultOptions = defaultOptions;
        this.vendor = vendor;
    }

    /**
     * The vendor given to init, or null before init.
     */
    public Vendor getVendor() {
        return vendor;
    }

    public void displayImage(String source, ImageView view) {
        display(new String[]{source}, view, null, null);
    }

    public void displayImage(String source, ImageView view, DisplayImageOptions options) {
        display(new String[]{source}, view, options, null);
    }

    public void displayImage(String source, ImageView view, ImageLoadListener listener) {
        display(new String[]{source}, view, null, listener);
    }

    public void displayImage(String source, ImageView view, DisplayImageOptions options, ImageLoadListener listener) {
        display(new String[]{source}, view, options, listener);
    }

    /**
     * Loads every source and shows what the options' render (normally a CombineRender) makes of
     * them; sources that fail to load are left out. Without a render the first loaded one is
     * shown.
     */
    public void displayImage(String[] sources, ImageView view, DisplayImageOptions options) {
        display(sources != null ? sources : new String[0], view, options, null);
    }

    private void display(String[] sources, ImageView view, DisplayImageOptions options, ImageLoadListener listener) {
        if (options == null) {
            options = defaultOptions != null ? defaultOptions : DisplayImageOptions.plain();
        }
        cancel(view);

        List<String> wanted = new ArrayList<String>();
        for (String source : sources) {
            if (source != null && source.length() > 0) {
                wanted.add(source);
            }
        }
        Vendor vendor = this.vendor;
        if (vendor == null || wanted.isEmpty()) {
            showDefault(view, options);
            if (listener != null) {
                listener.onLoadStart();
                listener.onLoadFailed(vendor == null
                        ? new IllegalStateException("ImageLoader.init has not been called")
                        : new IllegalArgumentException("no image source"));
            }
            return;
        }

        String key = memoryKey(wanted, options);
        if (options.isCacheInMemory()) {
            Bitmap cached = vendor.getFromMemory(key);
            if (cached != null) {
                view.setImageBitmap(cached);
                if (listener != null) {
                    listener.onLoadStart();
                    listener.onLoadSuccess(new Bitmap[]{cached});
                }
                return;
            }
        }

        showDefault(view, options);
        if (listener != null) {
            listener.onLoadStart();
        }
        Task task = new Task(vendor, wanted.toArray(new String[wanted.size()]), key, view, options, listener);
        synchronized (pending) {
            pending.put(view, task);
        }
        vendor.execute(task);
    }

    private void cancel(ImageView view) {
        Task previous;
        synchronized (pending) {
            previous = pending.remove(view);
        }
        if (previous != null && previous.listener != null) {
            previous.listener.onLoadCancel();
        }
    }

    /**
     * Whether the view still waits for this task (then it stops waiting when finish is true).
     */
    private boolean isCurrent(Task task, boolean finish) {
        synchronized (pending) {
            if (pending.get(task.view) != task) {
                return false;
            }
            if (finish) {
                pending.remove(task.view);
            }
            return true;
        }
    }

    private static void showDefault(ImageView view, DisplayImageOptions options) {
        if (options.getImgDefaultId() != 0) {
            view.setImageResource(options.getImgDefaultId());
        } else {
            view.setImageDrawable(null);
        }
    }

    private static String memoryKey(List<String> sources, DisplayImageOptions options) {
        StringBuilder key = new StringBuilder();
        for (String source : sources) {
            key.append(source).append('\n');
        }
        Render render = options.getRender();
        key.append(render != null ? render.key() : "-")
                .append('|').append(options.getWidth()).append('x').append(options.getHeight())
                .append('|').append(options.getConfig());
        return key.toString();
    }

    private Handler mainHandler() {
        Handler handler = mainHandler;
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
        return handler;
    }

    private final class Task implements Runnable, Vendor.Progress {

        final Vendor vendor;
        final String[] sources;
        final String key;
        final ImageView view;
        final DisplayImageOptions options;
        final ImageLoadListener listener;

        Task(Vendor vendor, String[] sources, String key, ImageView view, DisplayImageOptions options,
             ImageLoadListener listener) {
            this.vendor = vendor;
            this.sources = sources;
            this.key = key;
            this.view = view;
            this.options = options;
            this.listener = listener;
        }

        @Override
        public void run() {
            if (!isCurrent(this, false)) {
                return;
            }
            Bitmap result;
            try {
                result = load();
            } catch (final Exception e) {
                mainHandler().post(new Runnable() {
                    @Override
                    public void run() {
                        if (isCurrent(Task.this, true)) {
                            showDefault(view, options);
                            if (listener != null) {
                                listener.onLoadFailed(e);
                            }
                        }
                    }
                });
                return;
            }
            if (options.isCacheInMemory()) {
                vendor.putInMemory(key, result);
            }
            final Bitmap shown = result;
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(Task.this, true)) {
                        view.setImageBitmap(shown);
                        if (listener != null) {
                            listener.onLoadSuccess(new Bitmap[]{shown});
                        }
                    }
                }
            });
        }

        private Bitmap load() throws Exception {
            List<Bitmap> loaded = new ArrayList<Bitmap>();
            Exception failure = null;
            for (String source : sources) {
                try {
                    loaded.add(vendor.load(source, options, sources.length == 1 ? this : null));
                } catch (Exception e) {
                    failure = e;
                }
            }
            if (loaded.isEmpty()) {
                throw failure;
            }
            Bitmap[] bitmaps = loaded.toArray(new Bitmap[loaded.size()]);
            Render render = options.getRender();
            return render != null ? render.render(bitmaps) : bitmaps[0];
        }

        @Override
        public void onProgress(final int percent) {
            if (listener == null) {
                return;
            }
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    if (isCurrent(Task.this, false)) {
                        listener.onLoadProgress(percent);
                    }
                }
            });
        }
    }
}
