package com.cw.platform.base;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.cw.platform.util.ResourceIds;

/**
 * Base of the SDK screens: dialogs, the loading spinner, toasts, the soft keyboard, navigation and
 * resources looked up by name. The show/hide/message helpers may be called from server callbacks,
 * which arrive off the UI thread, so they post their work to the UI thread themselves.
 */
public abstract class BaseActivity extends Activity {

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // every SDK screen is closed by ActivityHelper.finishAll
        ActivityHelper.register(this);
        // the screens and views read ResourceIds; CwPlatform fills them at init, this covers a
        // screen that starts first
        if (ResourceIds.Status.loaded == 0) {
            ResourceIds.init(this);
        }
    }

    @Override
    protected void onDestroy() {
        ActivityHelper.unregister(this);
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    // ------------------------------------------------------------------ 对话框

    /**
     * Shows an alert. iconId 0 shows no icon; an empty button text shows no such button.
     */
    public void showAlertDialog(final boolean cancelable, final int iconId, final String title,
            final String message, final String positiveText,
            final DialogInterface.OnClickListener onPositive, final String negativeText,
            final DialogInterface.OnClickListener onNegative) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(BaseActivity.this);
                builder.setCancelable(cancelable);
                if (iconId != 0) {
                    builder.setIcon(iconId);
                }
                builder.setTitle(title);
                builder.setMessage(message);
                if (!TextUtils.isEmpty(positiveText)) {
                    builder.setPositiveButton(positiveText, onPositive);
                }
                if (!TextUtils.isEmpty(negativeText)) {
                    builder.setNegativeButton(negativeText, onNegative);
                }
                builder.create().show();
            }
        });
    }

    /** A choice the user may also back out of. */
    public void showChoiceDialog(int iconId, String title, String message, String positiveText,
            DialogInterface.OnClickListener onPositive, String negativeText,
            DialogInterface.OnClickListener onNegative) {
        showAlertDialog(true, iconId, title, message, positiveText, onPositive, negativeText,
                onNegative);
    }

    // ------------------------------------------------------------------ 进度

    /** Shows the loading spinner; a null message shows a plain "please wait". */
    public void showLoading(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog == null) {
                    progressDialog = new ProgressDialog(BaseActivity.this);
                    progressDialog.setCanceledOnTouchOutside(false);
                }
                progressDialog.setMessage(message == null ? "请稍候..." : message);
                if (!progressDialog.isShowing()) {
                    progressDialog.show();
                }
            }
        });
    }

    public void hideLoading() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }
            }
        });
    }

    /** Hides the spinner and closes this screen (after a pay page or pay app was started). */
    public void hideLoadingAndClose() {
        hideLoading();
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                finish();
            }
        });
    }

    // ------------------------------------------------------------------ 提示

    public void showToast(final String message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseActivity.this, message, Toast.LENGTH_SHORT).show();
            }
        });
    }

    // ------------------------------------------------------------------ 键盘

    public void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        View focus = getCurrentFocus();
        IBinder token = focus != null ? focus.getWindowToken()
                : getWindow().getDecorView().getWindowToken();
        if (imm != null && token != null) {
            imm.hideSoftInputFromWindow(token, 0);
        }
    }

    // ------------------------------------------------------------------ 跳转

    public void openActivity(Activity from, Class<?> target) {
        from.startActivity(new Intent(from, target));
    }

    public void openActivityWithExtras(Activity from, Class<?> target, Bundle extras) {
        Intent intent = new Intent(from, target);
        if (extras != null) {
            intent.putExtras(extras);
        }
        from.startActivity(intent);
    }

    /** Goes to target in place of from (from is finished). */
    public void jumpTo(Activity from, Class<?> target) {
        openActivity(from, target);
        from.finish();
    }

    // ------------------------------------------------------------------ 按名称查资源

    public int getLayoutResource(String layoutName) {
        return getResources().getIdentifier(layoutName, "layout", getPackageName());
    }

    public View findViewByName(String idName) {
        return findViewById(getResources().getIdentifier(idName, "id", getPackageName()));
    }

    public void showView(View view) {
        view.setVisibility(View.VISIBLE);
    }

    public void hideView(View view, boolean gone) {
        view.setVisibility(gone ? View.GONE : View.INVISIBLE);
    }
}
