/*
 * Loads bitmaps by URL in three tiers: an in-memory map, avatar files saved by AvatarCache, then
 * an HTTP download on a new thread. A hit in memory or on disk is returned at once. Otherwise
 * loadImage returns null, and the downloaded bitmap is cached and handed to the callback on the
 * main thread. Every access to the map synchronizes on the map, because download threads write to
 * it.
 */
package com.cw.platform.image;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.widget.ImageView;

import com.cw.platform.callback.ImageLoadCallback;
import com.cw.platform.logic.AvatarCache;
import com.cw.platform.logic.PayLogic;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

/**
 * 图片加载: 内存缓存, 本地头像文件 (AvatarCache), 再从网络下载.
 */
public class ImageCache {
    /**
     * Connect and read timeout, 15 seconds each.
     */
    private static final int TIMEOUT = 15000;
    private static final ImageCache instance = new ImageCache();

    private final Map<String, Bitmap> memory = new HashMap<String, Bitmap>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private ImageCache() {
    }

    public static ImageCache getInstance() {
        return instance;
    }

    /**
     * 加载图片. 已缓存时直接返回; 否则返回 null, 下载后在UI线程回调.
     *
     * @param saveToDisk 下载的图片是否也存为本地文件
     */
    public Bitmap loadImage(final ImageView view, final String url, final long callbackTag, final boolean saveToDisk,
            final ImageLoadCallback callback) {
        synchronized (memory) {
            if (memory.containsKey(url)) {
                return memory.get(url);
            }
        }
        // A disk hit is also put in memory, so later calls skip the file read.
        Bitmap local = new AvatarCache().getAvatar(url);
        if (local != null) {
            put(url, local);
            return local;
        }
        new Thread("cw-image") {
            @Override
            public void run() {
                final Bitmap bitmap = download(url);
                if (bitmap == null) {
                    // A failed download makes no callback and caches nothing, so a later call
                    // tries again.
                    return;
                }
                put(url, bitmap);
                if (saveToDisk) {
                    new AvatarCache().saveAvatar(bitmap, url);
                }
                // Posted to the main looper so the callback can touch the ImageView.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onImageLoaded(bitmap, view, callbackTag);
                        }
                    }
                });
            }
        }.start();
        return null;
    }

    /** 清除内存中的图片 */
    public void clearCache() {
        synchronized (memory) {
            memory.clear();
        }
    }

    private void put(String url, Bitmap bitmap) {
        synchronized (memory) {
            memory.put(url, bitmap);
        }
    }

    private static Bitmap download(String url) {
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(TIMEOUT);
            conn.setReadTimeout(TIMEOUT);
            try {
                // Any status other than 200 yields null.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                byte[] data = PayLogic.readAll(conn.getInputStream());
                return BitmapFactory.decodeByteArray(data, 0, data.length);
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            // Every failure, from a bad URL to an undecodable body, collapses to null.
            return null;
        }
    }
}
