package com.welrovan.smart.android.blur;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Blurs a bitmap: three box blurs one after another, which together come close to a Gaussian
 * blur of the given radius.
 */
public class BlurKit {
    private BlurKit() {
    }

    /** A blurred copy of the bitmap; the radius is in pixels, 0 gives an unblurred copy. */
    public static Bitmap blur(Context context, Bitmap source, int radius) {
        Bitmap result = source.copy(Bitmap.Config.ARGB_8888, true);
        if (radius < 1) return result;
        int w = result.getWidth(), h = result.getHeight();
        // Two int arrays the size of the bitmap are held at once. A 1000 by 1000 bitmap takes
        // about 4 MB each.
        int[] pixels = new int[w * h];
        int[] buffer = new int[w * h];
        result.getPixels(pixels, 0, w, 0, 0, w, h);
        // Each of the three passes gets a third of the radius: radius 9 gives boxes of 3, and
        // radius 1 or 2 still gives 1.
        int box = Math.max(1, radius / 3);
        for (int pass = 0; pass < 3; pass++) {
            // Rows are blurred from pixels into buffer, then columns from buffer back into pixels,
            // so after every pass the result is in pixels again.
            boxBlur(pixels, buffer, w, h, box, true);
            boxBlur(buffer, pixels, w, h, box, false);
        }
        result.setPixels(pixels, 0, w, 0, 0, w, h);
        return result;
    }

    /** Averages each pixel with its neighbours up to r away, along rows or along columns. */
    private static void boxBlur(int[] in, int[] out, int w, int h, int r, boolean horizontal) {
        int lines = horizontal ? h : w, length = horizontal ? w : h;
        for (int line = 0; line < lines; line++) {
            long a = 0, red = 0, g = 0, b = 0;
            int count = 0;
            for (int i = -r; i <= r; i++) {
                // Neighbours past either end of the line are left out, so at the edges the average
                // is taken over fewer pixels instead of padding.
                if (i < 0 || i >= length) continue;
                int p = in[index(line, i, w, horizontal)];
                // Alpha uses >>> so the top byte is taken unsigned.
                a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                count++;
            }
            for (int i = 0; i < length; i++) {
                // count is never 0, because the window always holds position i itself.
                out[index(line, i, w, horizontal)] = (int) (a / count) << 24 | (int) (red / count) << 16
                        | (int) (g / count) << 8 | (int) (b / count);
                // The window moves on by one: i - r drops out and i + r + 1 comes in, so it covers
                // i + 1 - r to i + 1 + r for the next output.
                int leaving = i - r, entering = i + r + 1;
                if (leaving >= 0) {
                    int p = in[index(line, leaving, w, horizontal)];
                    a -= p >>> 24; red -= (p >> 16) & 0xff; g -= (p >> 8) & 0xff; b -= p & 0xff;
                    count--;
                }
                if (entering < length) {
                    int p = in[index(line, entering, w, horizontal)];
                    a += p >>> 24; red += (p >> 16) & 0xff; g += (p >> 8) & 0xff; b += p & 0xff;
                    count++;
                }
            }
        }
    }

    private static int index(int line, int i, int w, boolean horizontal) {
        return horizontal ? line * w + i : i * w + line;
    }
}
