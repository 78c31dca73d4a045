/*
 * A view that shows a darkened, and usually blurred, image as its own background and fades in or
 * out when blur is switched. blur() builds the image in priority order: a blurred file stored by
 * ImageUtils, then, before Lollipop, the whole wallpaper scaled to the screen, otherwise the part
 * of the wallpaper under this view, cropped and blurred with BlurKit. The result is kept in
 * mBitmapCache, and onAttachedToWindow, invalidate and updateBitmap each rebuild it under
 * different rules. The wallpaper paths expect the context to be an Activity.
 */
package com.welrovan.smart.android.blur;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ThumbnailUtils;
import android.os.Build;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;

import java.lang.ref.WeakReference;

public class BlurLayout extends View {
    /**
     * Whether the blurred background is meant to be showing; setEnableBlur and update change it,
     * and invalidate reads it.
     */
    private boolean isEnabled = false;

    /**
     * Last background bitmap; a null reference or a cleared one is what makes invalidate rebuild
     * it.
     */
    private WeakReference<Bitmap> mBitmapCache;

    /**
     * Content root of the Activity, looked up once and looked up again only after the reference is
     * cleared.
     */
    private WeakReference<View> mActivityView;

    public static final int DEFAULT_BLUR_RADIUS = 18;
    /**
     * With 0.5, a 400x200 view is cropped from the wallpaper at 200x100 before blurring.
     */
    public static final float DEFAULT_DOWNSCALE_FACTOR = 0.5f;

    private float mDownscaleFactor;
    private int mBlurRadius;
    /**
     * Current fade, kept so a new toggle can cancel it.
     */
    private Animator animator;

    /**
     * This constructor uses the same default downscale factor, radius and hardware layer as the
     * two-argument one.
     */
    public BlurLayout(Context context) {
        this(context, null);
    }

    /**
     * A hardware layer lets the alpha fades be applied when the layer is composited.
     */
    public BlurLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        mDownscaleFactor = DEFAULT_DOWNSCALE_FACTOR;
        mBlurRadius = DEFAULT_BLUR_RADIUS;
        setLayerType(LAYER_TYPE_HARDWARE, null);
    }

    /**
     * Does nothing when the state is unchanged. Cancelling the old fade runs its end listener,
     * which may set GONE, so VISIBLE has to be set after the cancel for the new fade to be seen;
     * GONE is applied only when a fade-out ends.
     */
    public void setEnableBlur(final boolean enabled) {
        if (isEnabled != enabled) {
            isEnabled = enabled;
            invalidate();

            if(animator != null) {
                animator.cancel();
            }
            if(enabled){
            	// Starts transparent so the view does not appear at its old alpha before the first
            	// animation frame.
            	setAlpha(0);
            }
            setVisibility(View.VISIBLE);
            animator = ObjectAnimator.ofFloat(this, "alpha", enabled ? 0f : 1f, enabled ? 1f : 0f).setDuration(500);
            animator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if(!enabled) {
                        setVisibility(View.GONE);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
            animator.start();
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Layout previews get no wallpaper image.
        if (!isInEditMode() ) {
            final Bitmap bitmap = blur();
            // Only a first attach with no cache sets the background; later attaches keep the
            // existing image.
            if (bitmap != null && mBitmapCache == null) {
                mBitmapCache = new WeakReference<>(bitmap);
                setBackground(new BitmapDrawable(getResources(), bitmap));
            }
        }
    }

    /**
     * Rebuilds without checking the cache, replacing both the cache and the background.
     */
    public void updateBitmap(){
    	 final Bitmap bitmap = blur();
         if (bitmap != null) {
             mBitmapCache = new WeakReference<>(bitmap);
             setBackground(new BitmapDrawable(getResources(), bitmap));
         }
    }
    
    @Override
    public void invalidate() {
        super.invalidate();
        // Together with the inner check, a rebuild happens only when the cached bitmap is null or
        // cleared, whether blur is enabled or not.
        if (mBitmapCache == null || mBitmapCache.get() == null || !isEnabled ) { 
            if (mBitmapCache == null || mBitmapCache.get() == null ) { 
                final Bitmap bitmap = blur();
                if (bitmap != null) {
                    mBitmapCache = new WeakReference<>(bitmap);
                    setBackground(new BitmapDrawable(getResources(), bitmap));
                }
            }
        }
    }

    /**
     * Takes the real display size, status and navigation bars included, gets the darkened
     * wallpaper at the downscale factor and scales it back up to full size; no BlurKit pass is
     * applied here. A null result leaves the background unchanged.
     */
    Bitmap blurLegacy() {
        if(getContext() == null) {
            return null;
        }
        Display display = ((Activity) getContext()).getWindowManager().getDefaultDisplay();
        DisplayMetrics metrics = new DisplayMetrics();
        // includes window decorations (statusbar bar/menu bar)
        display.getRealMetrics(metrics);
        int width = metrics.widthPixels;
        int height = metrics.heightPixels;
        Bitmap wallpaper;
        setAlpha(0);
        try {
            wallpaper = getCurrentWallpaperLegacy(width, height, mDownscaleFactor);
            
        } catch (NullPointerException ex) {
        	setAlpha(1);
        	return null;
        }
        setAlpha(1);
        Bitmap outBitmap = Bitmap.createScaledBitmap(wallpaper, width, height, true);
        return outBitmap;
    }
    /**
     * ThumbnailUtils centre-crops the wallpaper to the screen's aspect and size; it is then drawn
     * scaled, so 1080x1920 at 0.5 becomes 540x960, and covered with translucent black.
     */
    private Bitmap getCurrentWallpaperLegacy(int swidth, int sheight, float downscaleFactor) {
        WallpaperManager wm = WallpaperManager.getInstance(getContext());
        Drawable wallpaperDrawable = wm.getDrawable();
        Bitmap source = drawableToBitmap(wallpaperDrawable);

        Bitmap dest = ThumbnailUtils.extractThumbnail(source, swidth, sheight);
        int dwidth = (int) (swidth * downscaleFactor);
        int dheight = (int) (sheight * downscaleFactor);
        Bitmap output = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.preScale(downscaleFactor, downscaleFactor);
        matrix.postTranslate(0f, 0f);
        canvas.drawBitmap(dest, matrix, null);
        canvas.drawColor(Color.parseColor("#55000000"));
        return output;
    }

    /**
     * Copies the stored image at the same size and darkens it; the image is not blurred again.
     */
    private Bitmap getDiskBlur(Bitmap source){
    	
        Bitmap output = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        canvas.drawBitmap(source, matrix, null);
        canvas.drawColor(Color.parseColor("#55000000"));
        return output;
    }
    /**
     * The stored file wins over both wallpaper paths; only when it is missing or cannot be decoded
     * does the API level choose between them.
     */
    private Bitmap blur() {
    	
        if(getContext() == null){
            return null;
        }
        Bitmap outBitmap = null;
        outBitmap = ImageUtils.getBlurBitmap();
        if(outBitmap != null){
        	outBitmap = getDiskBlur(outBitmap);
        }else{
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            	outBitmap = blurLegacy();
            } else {
                outBitmap = getBlurBimtapNew();
            }
        }
       
        return outBitmap;

    }

    /**
     * Crops the wallpaper at this view's position with a margin of one eighth of the view's size,
     * shrunk at edges, then cuts the margin off again. Example: a 400x200 view at (100,300) in a
     * 1080x1920 root at 0.5 gives margins 50 and 25, crop rect (50,275,600,550), a scaled crop of
     * 275x137, and a 200x100 cut taken at (25,12) before the blur.
     */
    public Bitmap getBlurBimtapNew() {
        if (mActivityView == null || mActivityView.get() == null) {
            mActivityView = new WeakReference<>(getActivityView());
            if (mActivityView.get() == null) {
                return null;
            }
        }
        Point pointRelativeToActivityView = getPositionInScreen();
        // The view is transparent while the wallpaper is read, and alpha 1 is restored on both the
        // success and the failure path.
        setAlpha(0);
        int activityViewWidth = mActivityView.get().getWidth();
        int activityViewHeight = mActivityView.get().getHeight();
        int dwidth = (int) (getWidth() * mDownscaleFactor);
        int dheight = (int) (getHeight() * mDownscaleFactor);
        int dx = (int) (pointRelativeToActivityView.x * mDownscaleFactor);
        int dy = (int) (pointRelativeToActivityView.y * mDownscaleFactor);
        int paddingX =  (getWidth() / 8);
        int paddingY =  (getHeight() / 8);
        int leftOffset = -paddingX;
        if(dx + leftOffset < 0){
            leftOffset = 0;
        }
        int rightOffset = paddingX;
        if(getWidth() + dx + rightOffset > activityViewWidth){
            rightOffset = activityViewWidth - getWidth() - dx;
        }
        int topOffset = -paddingY;
        if(dy + topOffset < 0){
            topOffset = 0;
        }
        int bottomOffset = paddingY;
        if(dy + dheight + bottomOffset > activityViewHeight){
            bottomOffset = 0;
        }
        Bitmap bitmap;
        try {
            bitmap = getWallpaperBitmapAp21(new Rect(
            		pointRelativeToActivityView.x + leftOffset,
            		pointRelativeToActivityView.y + topOffset,
                    pointRelativeToActivityView.x + getWidth() + Math.abs(leftOffset) + rightOffset,
                    pointRelativeToActivityView.y + getHeight() + Math.abs(topOffset) + bottomOffset), mDownscaleFactor);
        } catch (NullPointerException ex) {
        	setAlpha(1);
            return null;
        }
        setAlpha(1);
        bitmap = Bitmap.createBitmap(bitmap,(int) (Math.abs(leftOffset) * mDownscaleFactor),
                (int) (Math.abs(topOffset) * mDownscaleFactor),dwidth, dheight);
        bitmap = BlurKit.blur(getContext(), bitmap,mBlurRadius);
        return bitmap;
    }

    /**
     * @return Parent activity view.
     */
    private View getActivityView() {
        // A non-Activity context yields null, which makes getBlurBimtapNew return null.
        Activity activity;
        try {
            activity = (Activity) getContext();
        } catch (ClassCastException e) {
            return null;
        }
        return activity.getWindow().getDecorView().findViewById(android.R.id.content);
    }

    /**
     * Get view position relative to application main content root view.
     *
     * @return Point view position in screen
     */
    private Point getPositionInScreen() {
        return getPositionInScreen(this);
    }

    /**
     * Get view position relative to application main content root view.
     *
     * @return Point view position in screen
     */
    private Point getPositionInScreen(View view) {
        // Checks this view's parent rather than the argument's, so a detached view is always at
        // (0,0).
        if(getParent() == null) {
            return new Point();
        }
        ViewGroup parent;
        try {
            parent = (ViewGroup) view.getParent();
        } catch (Exception ignore){
            return new Point();
        }
        if(parent == null) {
            return new Point();
        }
        Point position = getPositionInScreen(parent);
        // Each ancestor adds its own offset on the way back out, and getX and getY include any
        // translation.
        position.offset((int)view.getX(), (int)view.getY());
        return position;
    }

    /**
     * Convert drawable to bitmap
     */
    public static Bitmap drawableToBitmap(Drawable drawable ) {
        Bitmap output;
        if ( drawable instanceof  BitmapDrawable ) {
            output = ( (BitmapDrawable) drawable ).getBitmap();
        }else {
            output = Bitmap.createBitmap( drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888 );
            Canvas canvas = new Canvas( output );
            drawable.setBounds( 0, 0, canvas.getWidth(), canvas.getHeight() );
            drawable.draw( canvas );
        }
        return output;
    }

    /**
     * Get wallpaper crop, cropped and resized to needed size.
     *
     * @param crop Rect crop coordinates
     * @param downscaleFactor image downscale factor
     * @return Bitmap.
     */
    private Bitmap getWallpaperBitmapAp21(Rect crop, float downscaleFactor) {
        WallpaperManager wm = WallpaperManager.getInstance(getContext());
        Drawable wallpaperDrawable = wm.getDrawable();
        Bitmap source = drawableToBitmap(wallpaperDrawable);
        int dwidth = (int) (crop.width() * downscaleFactor);
        int dheight = (int) (crop.height() * downscaleFactor);
        if (dwidth <= 0 || dheight <= 0) {
            throw new NullPointerException();
        }
        float dx = -crop.left * downscaleFactor;
        float dy = -crop.top * downscaleFactor;
        Bitmap output = Bitmap.createBitmap(dwidth, dheight, Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(output);
        Matrix matrix = new Matrix();
        matrix.preScale(downscaleFactor, downscaleFactor);
        matrix.postTranslate(dx, dy);
        canvas.drawBitmap(source, matrix, null);
        canvas.drawColor(Color.parseColor("#55000000"));

        return output;
    }
    /**
     * Uses value directly as this view's alpha. At 0 this view is hidden and v is shown at alpha
     * 1; the first non-zero value shows this view, rebuilds the background if it is missing and
     * hides v.
     */
    public void update(View v,float value) {
    	if(value == 0){
    		setAlpha(0);
    		v.setAlpha(1-value);
    		setVisibility(View.GONE);
            v.setVisibility(View.VISIBLE);
    		isEnabled = false;
    		return;
    	}
    	if(!isEnabled){
    		setVisibility(View.VISIBLE);
    		invalidate();
            v.setVisibility(View.GONE);
    		isEnabled = true;
    	}
    	setAlpha(value);
    }
}
