/*
 * Builds a voucher multi-choice AlertDialog whose title area is a custom two-line layout: a fixed
 * heading and the caller's hint. Each voucher becomes a label showing its balance. Ticks are
 * written straight into the caller's boolean array as the user toggles them, so the confirm
 * listener reads the choice from that same array. Cancel dismisses the dialog without resetting
 * the array, so any ticks made before cancelling remain in it.
 */
package com.cw.platform.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cw.platform.model.Voucher;
import com.cw.platform.util.DisplayUtils;

import java.util.List;

/**
 * 代金券选择框: the user's vouchers with a tick box each under a hint. The ticks are written into
 * the boolean[] given to the builder, which the confirm listener then reads.
 */
public class VoucherDialogs {

    public static class Builder {
        private final Context context;
        private List<Voucher> vouchers;
        /**
         * Needs one entry per voucher, in list order, because the dialog reads and writes it by
         * row position.
         */
        private boolean[] checkedItems;
        private CharSequence hint;
        private DialogInterface.OnClickListener confirmListener;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setVouchers(List<Voucher> vouchers) {
            this.vouchers = vouchers;
            return this;
        }

        /** The ticks shown at start; the dialog writes the user's ticks back into this array. */
        public Builder setCheckedItems(boolean[] checkedItems) {
            this.checkedItems = checkedItems;
            return this;
        }

        public Builder setHint(CharSequence hint) {
            this.hint = hint;
            return this;
        }

        /** Called on "确定"; the listener dismisses the dialog. */
        public Builder setOnConfirmListener(DialogInterface.OnClickListener listener) {
            this.confirmListener = listener;
            return this;
        }

        public Dialog create() {
            final String[] labels = new String[vouchers.size()];
            for (int i = 0; i < labels.length; i++) {
                // A voucher with balance 10, for example, is labelled 代金券  10元.
                labels[i] = "代金券  " + vouchers.get(i).getBalance() + "元";
            }
            // The array itself is kept, not copied, so each click updates the caller's array.
            final boolean[] checked = checkedItems;

            LinearLayout titleLayout = new LinearLayout(context);
            titleLayout.setOrientation(LinearLayout.VERTICAL);
            // 16dp is converted to pixels for the screen density; the bottom padding gets half of
            // it.
            int pad = DisplayUtils.dip2px(context, 16);
            titleLayout.setPadding(pad, pad, pad, pad / 2);
            TextView titleTv = new TextView(context);
            titleTv.setText("选择代金券");
            titleTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
            titleTv.setTextColor(0xFF333333);
            titleLayout.addView(titleTv);
            TextView hintTv = new TextView(context);
            hintTv.setText(hint);
            hintTv.setTextColor(0xFF676767);
            titleLayout.addView(hintTv);

            return new AlertDialog.Builder(context)
                    .setCustomTitle(titleLayout)
                    .setMultiChoiceItems(labels, checked,
                            new DialogInterface.OnMultiChoiceClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which,
                                        boolean isChecked) {
                                    // which is the row index, the same index as in vouchers and
                                    // labels.
                                    checked[which] = isChecked;
                                }
                            })
                    .setPositiveButton("确定", confirmListener)
                    .setNegativeButton("取消", null)
                    .create();
        }
    }
}
