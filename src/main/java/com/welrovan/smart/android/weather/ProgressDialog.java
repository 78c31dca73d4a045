/*
 * Builds an AlertDialog whose view is a progress layout with a coloured loading indicator and a
 * message line. setMessage may be called before or after create(): the text is kept in a field and
 * pushed to the TextView once create() has inflated it.
 */
package com.welrovan.smart.android.weather;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.welrovan.smart.android.theme.widget.LoadingView;

public class ProgressDialog extends AlertDialog.Builder {

    private CharSequence message = "";
    private TextView view;

    public ProgressDialog(Context context) {
        super(context);
    }

    @Override
    public AlertDialog create() {
        View mView = LayoutInflater.from(getContext())
                .inflate(R.layout.dialog_progress, null);

        setView(mView);

        LoadingView loading = (LoadingView) mView.findViewById(R.id.loading);
        loading.setColor(0xFF8900FA);

        // The view is only assigned here, so before create() setMessage just stores the text for
        // later.
        view = (TextView) mView.findViewById(R.id.tv_message);

        if(view != null){
            view.setText(message);
        }

        return super.create();
    }

    @Override
    public ProgressDialog setMessage(CharSequence message) {
        // A null message keeps the previous text instead of clearing it.
        if (message != null) {
            this.message = message;
        }

        if(view != null){
            view.setText(this.message);
        }
        return this;
    }
}
