package com.cw.platform.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.cw.platform.open.CwPlatform;

/**
 * 浮标: a small icon over the game; a tap opens the user centre. CwPlatform shows it only for a
 * logged-in user (cwShowFloat), hides it (cwHideFloat) and frees it (cwRecycleFloat).
 */
public class FloatWindow {
    private static FloatWindow instance;

    private final Context context;
    private final WindowManager windowManager;
    private final ImageView iconView;
    private final WindowManager.LayoutParams params;
    private boolean added;

    private FloatWindow(Context ctx) {
        context = ctx;
        windowManager = (WindowManager) ctx.getSystemService(Context.WINDOW_SERVICE);

        iconView = new ImageView(ctx);
        iconView.setImageResource(ctx.getResources().getIdentifier("cw_float_icon", "drawable",
                ctx.getPackageName()));
        iconView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CwPlatform.getInstance().enterCwPlatformView(context);
            }
        });

        params = new WindowManager.LayoutParams();
        // over the game's own window when given its activity, else over the other apps
        if (ctx instanceof Activity) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION;
        } else if (Build.VERSION.SDK_INT >= 26) {
            params.type = WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            params.type = WindowManager.LayoutParams.TYPE_PHONE;
        }
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.gravity = Gravity.LEFT | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = 0;
    }

    public static synchronized FloatWindow getInstance(Context ctx) {
        if (instance == null) {
            instance = new FloatWindow(ctx);
        }
        return instance;
    }

    public void show() {
        if (!added) {
            windowManager.addView(iconView, params);
            added = true;
        }
        iconView.setVisibility(View.VISIBLE);
    }

    public void hide() {
        iconView.setVisibility(View.GONE);
    }

    /** Takes the icon off the screen and drops the instance; the next getInstance makes a new one. */
    public void recycle() {
        if (added) {
            windowManager.removeView(iconView);
            added = false;
        }
        synchronized (FloatWindow.class) {
            if (instance == this) {
                instance = null;
            }
        }
    }
}
