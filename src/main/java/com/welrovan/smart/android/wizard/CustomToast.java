/*
 * Builds toasts from layout_toast through a fluent Builder that sets message, optional icon,
 * duration and placement, and keeps at most one of them on screen. Builder.show passes the
 * finished toast to the private show, which cancels the toast kept in the static _toast before
 * showing and storing the new one. showCoinAdded is a preset that shows a coin message with the
 * coin icon near the bottom.
 */
package com.welrovan.smart.android.wizard;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.welrovan.smart.android.R;

public class CustomToast {
    /**
     * Last toast shown through this class, shared by all builders so the next show can cancel it.
     */
    private static Toast _toast = null;

    private CustomToast() {

    }

    public static void showCoinAdded(Context context, int coins) {
        new Builder(context)
                .setIcon(R.drawable.cn_coins)
                .setMessage(context.getString(R.string.cn_coin_added, coins))
                .setBottom()
                .show();
    }

    public static class Builder {
        private final Toast toast;
        private final View view;
        private View divider;
        private TextView msg;
        private ImageView icon;
        /**
         * This instance exists only so the Builder can reach the private instance method show; the
         * private constructor keeps other code from creating one.
         */
        private CustomToast custom = new CustomToast();

        public Builder(Context context) {
            toast = new Toast(context);
            view = LayoutInflater.from(context).inflate(R.layout.layout_toast, null);
            toast.setView(view);
            toast.setDuration(Toast.LENGTH_SHORT);
            divider = view.findViewById(R.id.devider_toast);
            msg = (TextView) view.findViewById(R.id.message_toast);
            icon = (ImageView) view.findViewById(R.id.icon_toast);
        }

        public Builder setFullWidth() {
            // The current gravity and y offset are kept and horizontal fill is added, but the x
            // offset is reset to 0. An anchor at (120, 400) therefore ends with x 0 and y 400.
            int gravity = toast.getGravity();
            int yOffset = toast.getYOffset();
            toast.setGravity(gravity | Gravity.FILL_HORIZONTAL, 0, yOffset);
            return this;
        }

        public Builder setDuration(int duration) {
            toast.setDuration(duration);
            return this;
        }

        public Builder setMessage(int message) {
            msg.setText(message);
            return this;
        }

        public Builder setMessage(String msg) {
            this.msg.setText(msg);
            return this;
        }

        public Builder setIcon(int res) {
            icon.setImageResource(res);
            icon.setVisibility(View.VISIBLE);
            // The divider is only made visible together with an icon; no method hides either one
            // again.
            divider.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setIcon(Bitmap res) {
            icon.setImageBitmap(res);
            icon.setVisibility(View.VISIBLE);
            divider.setVisibility(View.VISIBLE);
            return this;
        }

        public Builder setAnchor(View v) {
            int[] pos = new int[2];
            v.getLocationOnScreen(pos);
            // A view at the screen origin or at negative coordinates leaves the gravity unchanged,
            // but the toast is still stretched to full width below.
            if (pos[0] > 0 || pos[1] > 0)
                toast.setGravity(48, pos[0], pos[1]);
            setFullWidth();
            return this;
        }

        public Builder center() {
            toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.FILL_HORIZONTAL, 0, 0);
            return this;
        }

        /**
         * pos needs at least two entries, x then y. Unlike the View overload, a usable position
         * here also switches to the long duration.
         */
        public Builder setAnchor(int[] pos) {
            if (pos[0] > 0 || pos[1] > 0) {
                toast.setGravity(48, pos[0], pos[1]);
                setDuration(Toast.LENGTH_LONG);
            }
            setFullWidth();
            return this;
        }

        public Builder setTop() {
            // setTop and setBottom both switch to the long duration, so a later setDuration call
            // is needed to shorten it.
            toast.setGravity(55, 0, 100);
            setDuration(Toast.LENGTH_LONG);
            return this;
        }

        public Builder setBottom() {
            toast.setGravity(Gravity.BOTTOM | Gravity.FILL_HORIZONTAL, 0, -100);
            setDuration(Toast.LENGTH_LONG);
            return this;
        }

        public void show() {
            custom.show(this);
        }

    }

    private void show(Builder builder) {
        // Cancelling first means a quick second show replaces the visible toast instead of
        // queueing behind it.
        if (_toast != null)
            _toast.cancel();
        _toast = builder.toast;
        _toast.show();
    }
}
