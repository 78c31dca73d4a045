package com.welrovan.smart.android;

import android.app.Activity;
import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

/**
 * Starts the launcher in its host, Robolectric: the application and the Launcher activity are
 * built from the manifest, with a few apps installed, and what the home screen shows is written
 * out: the visible views with their texts, and target/home.png. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LauncherStart {
    @Test
    public void start() throws IOException {
        // Six apps, so the home screen has icons to draw.
        String[][] apps = {{"com.example.mail", "Mail"}, {"com.example.maps", "Maps"},
                {"com.example.music", "Music"}, {"com.example.notes", "Notes"},
                {"com.example.camera", "Camera"}, {"com.example.clock", "Clock"}};
        for (String[] app : apps) {
            TestApps.install(RuntimeEnvironment.getApplication(), app[0], app[1]);
        }
        // visible() attaches the window, so the views are measured and root has a width and
        // height; createBitmap throws for a zero size.
        Activity launcher = Robolectric.buildActivity(Launcher.class).setup().visible().get();
        // Lets the clock's digits finish their animation.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        View root = launcher.getWindow().getDecorView();
        print(root, "");

        // The system draws the wallpaper behind the home screen's window.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        // The wallpaper goes on the canvas first and the views over it, as on a device.
        Drawable wallpaper = WallpaperManager.getInstance(launcher).getDrawable();
        wallpaper.setBounds(0, 0, root.getWidth(), root.getHeight());
        wallpaper.draw(canvas);
        root.draw(canvas);
        // The path is relative to the working directory; target must exist or the stream can't be
        // opened.
        try (FileOutputStream out = new FileOutputStream("target/home.png")) {
            // PNG is lossless, so the quality of 100 is ignored.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("home screen drawn to target/home.png");
    }

    private static void print(View view, String indent) {
        // A view that isn't VISIBLE is skipped along with all its children.
        if (view.getVisibility() != View.VISIBLE) return;
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        String id = view.getId() != View.NO_ID ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        // One line per view, with two more spaces of indent for each level.
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
