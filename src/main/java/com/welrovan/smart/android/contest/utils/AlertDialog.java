/*
 * Builds a custom Dialog with no title on a transparent window from an inflated layout, with
 * chained setters for title, message and two buttons. The layout must contain the ids
 * cn_dialog_title, cn_dialog_message, btn_positive, btn_negative and btn_dialog_close, because
 * each is looked up and used without a check. Setting either button hides the close cross. Each
 * button passes the dialog and its BUTTON constant to the listener, then dismisses.
 */
package com.welrovan.smart.android.contest.utils;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.StringRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.welrovan.smart.android.contest.R;

public class AlertDialog {

    public static class Builder {
        /**
         * The single Dialog this builder configures. create() hands out this same instance, and
         * every click handler dismisses it.
         */
        Dialog dialog;
        private TextView  tvTitle, tvMessage;
        private Button btnPositive,btnNegative;
        private View crossButton;
        /**
         * Falls back to the default coin dialog layout.
         */
        public Builder(Context context) {
            this(context, R.layout.dialog_coin_template);
        }

        /**
         * requestWindowFeature runs before setContentView, as Android requires for window
         * features. The transparent background lets the layout's own shape show through.
         */
        public Builder(Context context, int layoutResID){
            dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            // Inflated without a parent, so the root view's layout_ attributes are not applied as
            // layout params.
            View view = LayoutInflater.from(context).inflate(layoutResID, null);
            tvTitle = ((TextView) view.findViewById(R.id.cn_dialog_title));
            tvMessage = ((TextView) view.findViewById(R.id.cn_dialog_message));
            btnPositive = ((Button) view.findViewById(R.id.btn_positive));
            btnNegative = ((Button) view.findViewById(R.id.btn_negative));

            // None of the lookups is null-checked, so a layout without this id fails right here
            // with a NullPointerException.
            crossButton =  view.findViewById(R.id.btn_dialog_close);
            crossButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            });

            // Dialogs start cancellable; call setCancelable(false) after construction to change
            // that.
            setCancelable(true);
            dialog.setContentView(view);
        }


        public Builder setTitle(@StringRes int titleRes) {
            tvTitle.setText(titleRes);
            return this;
        }

        public Builder setTitle(CharSequence title) {
            tvTitle.setText(title);
            return this;
        }

        public Builder setMessage(@StringRes int messageRes) {
            tvMessage.setText(messageRes);
            return this;
        }

        public Builder setMessage(CharSequence message) {
            tvMessage.setText(message);
            return this;
        }

        /**
         * Showing a button also hides the cross, so afterwards the dialog closes only through its
         * buttons or, if cancellable, by cancelling. The listener may be null, and the dialog
         * still dismisses.
         */
        public Builder setPositiveButton(@StringRes int textRes, final DialogInterface.OnClickListener listener) {
            btnPositive.setText(textRes);
            btnPositive.setVisibility(View.VISIBLE);
            crossButton.setVisibility(View.INVISIBLE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener runs before dismissal, so it still sees the dialog showing.
                    if(listener!=null){
                        listener.onClick(dialog,Dialog.BUTTON_POSITIVE);
                    }
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            });
            return this;
        }

        /**
         * Same as the resource variant, but with literal text.
         */
        public Builder setPositiveButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            btnPositive.setText(text);
            btnPositive.setVisibility(View.VISIBLE);
            crossButton.setVisibility(View.INVISIBLE);
            btnPositive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(dialog,Dialog.BUTTON_POSITIVE);
                    }
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            });
            return this;
        }

        /**
         * Mirror of setPositiveButton that reports BUTTON_NEGATIVE to the listener.
         */
        public Builder setNegativeButton(@StringRes int textRes, final DialogInterface.OnClickListener listener) {
            btnNegative.setText(textRes);
            btnNegative.setVisibility(View.VISIBLE);
            crossButton.setVisibility(View.INVISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(dialog,Dialog.BUTTON_NEGATIVE);
                    }
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setNegativeButton(CharSequence text, final DialogInterface.OnClickListener listener) {
            btnNegative.setText(text);
            btnNegative.setVisibility(View.VISIBLE);
            crossButton.setVisibility(View.INVISIBLE);
            btnNegative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(listener!=null){
                        listener.onClick(dialog,Dialog.BUTTON_NEGATIVE);
                    }
                    if(dialog.isShowing())
                        dialog.dismiss();
                }
            });
            return this;
        }

        public Builder setCancelable(boolean flag){
            dialog.setCancelable(flag);
            return this;
        }

        /**
         * Returns the configured dialog without showing it.
         */
        public Dialog create(){
            return dialog;
        }

        /**
         * Repeated calls while the dialog is already showing do nothing.
         */
        public void show(){
            if(!dialog.isShowing())
                dialog.show();
        }
    }
}
