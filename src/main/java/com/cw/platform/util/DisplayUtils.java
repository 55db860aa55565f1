/*
 * Bitmap helpers for avatars: rounding corners, launching the system crop screen for a square
 * image, compressing to bytes, and converting dp to pixels.
 */
package com.cw.platform.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;

import java.io.ByteArrayOutputStream;

/**
 * 图片和显示工具.
 */
public class DisplayUtils {
    /** 裁剪后的头像边长 */
    private static final int CROP_SIZE = 120;

    /** 圆角图片 */
    public static Bitmap roundCorners(Bitmap bitmap, int radius) {
        // ARGB_8888 keeps an alpha channel, which the transparent corners need.
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        // The rounded rectangle is drawn first as a mask. The SRC_IN mode set next keeps source
        // pixels only where that mask is opaque, so the corners stay transparent, and the order of
        // these two steps matters.
        canvas.drawRoundRect(new RectF(rect), radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        // The same rect is used for source and destination, so the bitmap is copied at 1:1 scale.
        canvas.drawBitmap(bitmap, rect, rect, paint);
        return output;
    }

    /** 打开系统裁剪, 裁好的图片在结果的 "data" 中 */
    public static void cropImage(Uri uri, int requestCode, Activity activity) {
        // This is a crop action string that the device's camera or gallery app may or may not
        // handle. The extras request a 1:1 crop scaled to CROP_SIZE square, with the bitmap
        // returned in the result extras rather than written to a file.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", CROP_SIZE);
        intent.putExtra("outputY", CROP_SIZE);
        intent.putExtra("return-data", true);
        activity.startActivityForResult(intent, requestCode);
    }

    /** 压缩成指定格式的字节 */
    public static byte[] compressBitmap(Bitmap bitmap, Bitmap.CompressFormat format) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Quality 90 applies to lossy formats such as JPEG; PNG ignores it.
        bitmap.compress(format, 90, out);
        return out.toByteArray();
    }

    /** dp 转 px */
    public static int dip2px(Context ctx, float dp) {
        // Adding 0.5 before the int cast rounds to the nearest pixel: 3 dp at density 1.5 gives
        // 4.5 + 0.5 = 5.0, so 5 instead of 4.
        return (int) (dp * ctx.getResources().getDisplayMetrics().density + 0.5F);
    }
}
