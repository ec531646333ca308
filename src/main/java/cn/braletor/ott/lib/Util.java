package cn.braletor.ott.lib;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

/**
 * Focus zoom and the blurred screen picture behind the filter dialog.
 */
public class Util {
    private static final int BLUR_STEP = 8;

    /** The focus zoom of an item this many pixels wide: it grows by about 36 design pixels, at most by 15%. */
    public static float getScaleFactor(int width) {
        if (width <= 0) return 1.1f;
        return Math.min(1.15f, 1f + DisplayUtils.getPxOnHDpi(36) / (float) width);
    }

    /**
     * The bottom height design pixels of the activity's screen, blurred by drawing it at an eighth of
     * its size and scaling it back; null before the screen is laid out.
     */
    public static Bitmap blur2(Activity activity, int height) {
        View root = activity.getWindow().getDecorView();
        int w = root.getWidth();
        int h = Math.min(root.getHeight(), DisplayUtils.getPxOnHDpi(height));
        if (w <= 0 || h <= 0) return null;
        Bitmap small = Bitmap.createBitmap(Math.max(1, w / BLUR_STEP), Math.max(1, h / BLUR_STEP), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / BLUR_STEP, 1f / BLUR_STEP);
        canvas.translate(0, h - root.getHeight());
        root.draw(canvas);
        Bitmap blurred = Bitmap.createScaledBitmap(small, w, h, true);
        small.recycle();
        return blurred;
    }
}
