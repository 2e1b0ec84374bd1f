/*
 * A process-wide singleton that serves asset thumbnails. A hit returns at once, while a miss
 * queues a decode on one background thread and later posts the result to the main thread, where it
 * is cached and handed to the ThumbnailRequest. The cache is keyed by asset path and bounded by
 * memory size, not by entry count.
 */
package com.mivorio.dev5592.app274057;

import android.content.Context;
import android.content.res.AssetManager;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The app's thumbnail cache: decodes assets off the main thread and keeps them in memory.
 */
final class ThumbnailCache {
    private static ThumbnailCache instance;

    private final Resources resources;
    private final AssetManager assets;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * One worker thread, so decodes run one at a time in request order.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    // Sized in kilobytes: an eighth of the memory the VM may use.
    private final LruCache<String, BitmapDrawable> cache =
            new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
                @Override
                protected int sizeOf(String key, BitmapDrawable value) {
                    // This must use the same kilobyte unit as the capacity. With a 256 MB heap the
                    // budget is 32768, and a 200 by 200 ARGB_8888 bitmap of 160000 bytes counts as
                    // 156.
                    return value.getBitmap().getByteCount() / 1024;
                }
            };

    private ThumbnailCache(Context context) {
        resources = context.getResources();
        assets = context.getAssets();
    }

    static synchronized ThumbnailCache getInstance(Context context) {
        if (instance == null) {
            // The application context keeps the singleton from holding an activity alive.
            instance = new ThumbnailCache(context.getApplicationContext());
        }
        return instance;
    }

    /**
     * Returns the cached drawable, or null after queueing a decode that ends in request.deliver
     * on the main thread.
     */
    BitmapDrawable getDrawable(final String assetPath, final ThumbnailRequest request) {
        BitmapDrawable cached = cache.get(assetPath);
        if (cached != null) {
            return cached;
        }

        // The cache is checked only at the call, so two misses for one path each queue a decode,
        // and the later put replaces the earlier one.
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = decode(assetPath);
                if (bitmap == null) {
                    // An unreadable or undecodable asset ends here, and the request is never
                    // delivered.
                    return;
                }
                final BitmapDrawable drawable = new BitmapDrawable(resources, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        cache.put(assetPath, drawable);
                        request.deliver(drawable);
                    }
                });
            }
        });
        return null;
    }

    private Bitmap decode(String assetPath) {
        InputStream input = null;
        try {
            input = assets.open(assetPath);
            return BitmapFactory.decodeStream(input);
        } catch (IOException e) {
            Log.w("ThumbnailCache", "Cannot read " + assetPath, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    // Closed in finally so that a failed decode still releases the asset stream.
                    input.close();
                } catch (IOException e) {
                    Log.w("ThumbnailCache", "Cannot close " + assetPath, e);
                }
            }
        }
    }
}
