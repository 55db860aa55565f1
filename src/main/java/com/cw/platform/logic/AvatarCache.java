/*
 * Saves and loads bitmaps as PNG files under AppConfig.PHOTO_DIR. Each file is named from the MD5
 * hex of its URL. A failed write deletes the partial file, so getAvatar does not find it.
 */
package com.cw.platform.logic;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.cw.platform.util.AppConfig;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.security.MessageDigest;

/**
 * 本地头像文件, 以头像地址为键, 存在 AppConfig.PHOTO_DIR 下.
 */
public class AvatarCache {

    /** 保存头像 */
    public void saveAvatar(Bitmap bitmap, String url) {
        if (bitmap == null || url == null) {
            return;
        }
        File file = fileOf(url);
        // Creates the photo directory on demand; if that fails, opening the stream throws and the
        // catch runs.
        file.getParentFile().mkdirs();
        try {
            FileOutputStream out = new FileOutputStream(file);
            try {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            file.delete();
        }
    }

    /** 保存过的头像, 没有时为 null */
    public Bitmap getAvatar(String url) {
        File file = fileOf(url);
        return file.exists() ? BitmapFactory.decodeFile(file.getPath()) : null;
    }

    private static File fileOf(String url) {
        StringBuilder name = new StringBuilder("avatar_");
        try {
            for (byte b : MessageDigest.getInstance("MD5").digest(url.getBytes("UTF-8"))) {
                // OR-ing 0x100 keeps a leading zero: byte 0x0A gives 0x10A, "10a", then "0a".
                name.append(Integer.toHexString((b & 0xFF) | 0x100).substring(1));
            }
        } catch (Exception e) {
            // If MD5 or UTF-8 is unavailable, the decimal hashCode names the file instead.
            name.append(url.hashCode());
        }
        return new File(AppConfig.PHOTO_DIR, name.toString());
    }
}
