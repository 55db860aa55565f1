package cn.mibetia.supersdk.channel.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;

public class NinePatchUtils {

    /**
     * Decodes the image in the app's asset {@code fileName}; null when it is not an image.
     */
    public static Bitmap readFromAsset(Context context, String fileName) throws IOException {
        InputStream in = context.getAssets().open(fileName);
        try {
            return BitmapFactory.decodeStream(in);
        } finally {
            in.close();
        }
    }
}
