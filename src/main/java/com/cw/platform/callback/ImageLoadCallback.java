/*
 * Receives an asynchronously loaded bitmap with its target view and caller tag.
 */
package com.cw.platform.callback;

import android.graphics.Bitmap;
import android.widget.ImageView;

/**
 * 异步加载的图片. 在UI线程回调.
 */
public interface ImageLoadCallback {

    void onImageLoaded(Bitmap bitmap, ImageView view, long callbackTag);
}
