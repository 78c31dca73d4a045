/*
 * Static helpers that blur bitmaps to files and read them back, keeping each image under a "blur"
 * folder in a base directory. blurBitmap shrinks the input by SCALE, blurs it with BlurKit and
 * saves it as PNG, returning a status code; getBlurBitmap and getWallpaperBitmap decode the fixed
 * files back, giving null when they are absent or unreadable. Each path getter creates the folder
 * if needed.
 */
package com.welrovan.smart.android.blur;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.text.TextUtils;

import com.welrovan.smart.android.LauncherAppState;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class ImageUtils {
    /**
     * A 1080x1920 bitmap is shrunk to 324x576 before blurring.
     */
    public static final float SCALE = 0.3f;
    public static final int BLUR_RADIO = 18;

    /**
     * Returns 10 for a null or recycled input, 4 if the blur yields nothing usable, 5 if saving
     * fails and 0 on success. The input bitmap is left as it is.
     */
    public static int blurBitmap(Context context, Bitmap bitmap, String filePath, boolean isRecycle) {
        if (bitmap == null) {
            return 10;
        } else if(bitmap.isRecycled()){
            return 10;
        }
        Bitmap scaledBitmap = buildScaleBitmap(bitmap, SCALE);
        if(isRecycle){
            if(scaledBitmap.isMutable()){
            }
        }
        bitmap = BlurKit.blur(context, scaledBitmap, BLUR_RADIO);

        if(bitmap != null && !bitmap.isRecycled()){
        	boolean sucess = ImageUtils.saveBitmap(bitmap, new File(filePath));

            // The blurred bitmap is recycled whether or not it was saved, so the caller only ever
            // gets the file.
            bitmap.recycle();
            if(!sucess){
            	return 5;
            }
        }else{
        	return 4;
        }
        
        return 0;
    }

    /**
     * Sizes are truncated, so a side of 3 pixels at 0.3 becomes 0 and null is returned. Filtering
     * is off, so pixels are sampled without smoothing.
     */
    public static Bitmap buildScaleBitmap(Bitmap bitmap, float scale) {
        if (bitmap == null || bitmap.isRecycled()) {
            return null;
        }
        int width = (int) (bitmap.getWidth() * scale);
        int height = (int) (bitmap.getHeight() * scale);
        if (height <= 0
                || width <= 0)
            return null;

        Bitmap result = Bitmap.createScaledBitmap(bitmap, width, height,
                false);
        return result;
    }
    /**
     * decodeFile gives null for an unreadable file, so null covers both a missing and a bad file.
     * Getting the path also creates the folder.
     */
    public static Bitmap getBlurBitmap() {
        Bitmap blurBitmap = null;
        File blurFile = new File(getBlurFilePath());
        if (blurFile.exists()) {
            try {
                blurBitmap = BitmapFactory.decodeFile(getBlurFilePath());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return blurBitmap;
    }
    public static Bitmap getWallpaperBitmap() {
        Bitmap blurBitmap = null;
        File blurFile = new File(getWallpaperFilePath());
        if (blurFile.exists()) {
            try {
                blurBitmap = BitmapFactory.decodeFile(getWallpaperFilePath());
            } catch (Exception e) {

            }
        }
        return blurBitmap;
    }
    /**
     * Each path getter creates the "blur" folder on every call before returning a fixed file name
     * in it.
     */
    public static String getBlurFilePath(){
        String blurFilePath = getDir();
        File blurDir = new File(blurFilePath + "/blur");
        if(!blurDir.exists()){
            blurDir.mkdirs();
        }
        return blurFilePath + "/blur/blur.jpg";
    }
    public static String getTempBlurFilepath(){
        String blurFilePath = getDir();
        File blurDir = new File(blurFilePath + "/blur");
        if(!blurDir.exists()){
            blurDir.mkdirs();
        }
        return blurFilePath + "/blur/temp_blur.jpg";
    }
    /**
     * Uses the app's internal files directory when LauncherAppState has a context, and otherwise a
     * hidden folder on external storage.
     */
    public static String getDir(){
        LauncherAppState app = LauncherAppState.getInstance();
        Context context = app.getContext();
        if(context != null){
            return context.getFilesDir().getAbsolutePath();
        }else{
            return Environment.getExternalStorageDirectory().getAbsolutePath() + "/.cmm_launcher";
        }
    }
    public static String getTempWallpaperFilePath(){
        String blurFilePath = getDir();
        File blurDir = new File(blurFilePath + "/blur");
        if(!blurDir.exists()){
            blurDir.mkdirs();
        }
        return blurFilePath + "/blur/temp_current_wallpaper.jpg";
    }
    public static String getWallpaperFilePath(){
        String blurFilePath = getDir();
        File blurDir = new File(blurFilePath + "/blur");
        if(!blurDir.exists()){
            blurDir.mkdirs();
        }
        return blurFilePath + "/blur/current_wallpaper.jpg";
    }

    /**
     * Deletes only a regular file, so a directory at that path is left alone.
     */
    public static void removeBlurFilePath(){
        String path = getBlurFilePath();
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                if(file.isFile()){
                    file.delete();
                }
            }
        }
    }
    public static void removeWallpaperFilePath(){
        String path = getWallpaperFilePath();
        if(!TextUtils.isEmpty(path)){
            File file = new File(path);
            if(file.exists()){
                if(file.isFile()){
                    file.delete();
                }
            }
        }
    }
    /**
     * Writes PNG, for which the quality value is ignored, and overwrites any existing file. True
     * only when compress reports success; any exception gives false, and the stream is closed in
     * every case.
     */
    public static boolean saveBitmap(Bitmap bmp,File file){
        FileOutputStream fos = null;
        boolean sucess = false;
        try{
            fos = new FileOutputStream(file);
            if (bmp.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                sucess = true;
            }
        } catch (Exception e) {
            // the stream is closed below
        }finally {
        	if(fos != null){
                try {
                    fos.close();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        }
        return sucess;
    }
}
