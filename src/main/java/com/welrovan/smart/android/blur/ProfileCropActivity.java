/*
 * Reads the image at the intent's data URI and scales and center-crops it to a 256-pixel square.
 * It shows the result, then writes it as a PNG when the button is tapped. The activity's result is
 * RESULT_OK only when the file stream opens and compress returns without an IOException.
 */
package com.welrovan.smart.android.blur;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;

import com.welrovan.smart.android.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Shows the picture it is given (the intent's data) cropped to a square, and saves it as the
 * lock screen's avatar, filesDir/_avatar.png, when the user confirms.
 */
public class ProfileCropActivity extends Activity {
    /** The avatar's side, in pixels. */
    static final int AVATAR_SIZE = 256;
    /**
     * Set only in onCreate, before the click listener exists, so the listener always has a picture
     * to save.
     */
    private Bitmap mCropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.profile_cropper);
        try {
            Bitmap picture = MediaStore.Images.Media.getBitmap(getContentResolver(), getIntent().getData());
            mCropped = ThumbnailUtils.extractThumbnail(picture, AVATAR_SIZE, AVATAR_SIZE);
        } catch (IOException | RuntimeException e) {
            // Any failure to read or scale the picture ends the activity before the button is
            // wired, leaving the default canceled result.
            finish();
            return;
        }
        ((ImageView) findViewById(R.id.cropView)).setImageBitmap(mCropped);
        findViewById(R.id.btn_set_wallpaper).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try (FileOutputStream out = new FileOutputStream(new File(getFilesDir(), "_avatar.png"))) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    mCropped.compress(Bitmap.CompressFormat.PNG, 100, out);
                    setResult(RESULT_OK);
                } catch (IOException ignored) {
                }
                // The activity closes whether or not the write succeeded.
                finish();
            }
        });
    }
}
