/*
 * Wraps Glide loads for ImageViews behind one shared instance: plain loads, loads whose
 * placeholder shows both while loading and on failure, a load that resizes the view to the
 * picture, and a circle-cropped load. Each request is built from the view's own context, so it
 * follows that view's lifecycle.
 */
package cn.braletor.ott.lib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Shader;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Loads the program's pictures into ImageViews with Glide.
 */
public class ImageFetcher {
    /**
     * Created eagerly when the class loads; the class holds no state, so one instance serves every
     * caller.
     */
    private static final ImageFetcher instance = new ImageFetcher();

    public static ImageFetcher getInstance() {
        return instance;
    }

    public void loadImage(String url, ImageView view) {
        Glide.with(view.getContext()).load(url).into(view);
    }

    public void loadImage(String url, ImageView view, int placeholder) {
        Glide.with(view.getContext()).load(url).placeholder(placeholder).error(placeholder).into(view);
    }

    /** Loads a corner badge and sizes the view to the picture, scaled from the 1920-wide design. */
    public void loadImageAndUpdateSize(String url, final ImageView view) {
        // A SimpleTarget takes the decoded bitmap instead of Glide setting it, so the size can be
        // applied first; on a 1280x720 screen a 120x60 badge becomes 80x40 pixels.
        Glide.with(view.getContext()).load(url).asBitmap().into(new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                // Reuses the view's existing layout params, so the view must already have them, as
                // it does once inflated into a layout.
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                lp.width = DisplayUtils.getPxOnHDpi(bitmap.getWidth());
                lp.height = DisplayUtils.getPxOnHDpi(bitmap.getHeight());
                view.setLayoutParams(lp);
                view.setImageBitmap(bitmap);
            }
        });
    }

    /** Loads a picture cut to a circle. */
    public void loadCircleImage(String url, int placeholder, ImageView view) {
        Context context = view.getContext();
        Glide.with(context).load(url).asBitmap().placeholder(placeholder).error(placeholder)
                .transform(new CircleTransform(context)).into(view);
    }

    private static class CircleTransform extends BitmapTransformation {
        CircleTransform(Context context) {
            super(context);
        }

        @Override
        protected Bitmap transform(BitmapPool pool, Bitmap source, int outWidth, int outHeight) {
            // The result is a square of the shorter side; the shader draws from the source's
            // top-left corner with no offset, so a wider or taller picture keeps its top-left
            // square.
            int size = Math.min(source.getWidth(), source.getHeight());
            Bitmap result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888);
            Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
            paint.setShader(new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
            new Canvas(result).drawCircle(size / 2f, size / 2f, size / 2f, paint);
            return result;
        }

        @Override
        public String getId() {
            // Glide folds this id into the cache key of transformed results.
            return "circle";
        }
    }
}
