/*
 * Draws a progress bar from three stored values. setSeekHeight, setMaxCount and setCurrentCount
 * each store their value and invalidate, and onDraw recomputes the whole bar from those values on
 * every draw. The track spans the width between the left and right padding. The played part is the
 * same rounded rectangle cut to the played fraction and shaded from START_COLOR to END_COLOR.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

/**
 * Play progress bar: a translucent track with the played part filled by a colour gradient,
 * seekHeight px high, centred vertically.
 */
public class GradientColorProgressView extends View {

    private static final int TRACK_COLOR = 0x4DFFFFFF;
    private static final int START_COLOR = 0xFFFFC400;
    private static final int END_COLOR = 0xFFFF6A00;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF rect = new RectF();
    private int seekHeight;
    /**
     * Defaults to 100, so with no max set, currentCount reads as a percent.
     */
    private float maxCount = 100f;
    private float currentCount;

    public GradientColorProgressView(Context context) {
        super(context);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public GradientColorProgressView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /** Bar height in px; 0 fills the view's height. */
    public void setSeekHeight(int seekHeight) {
        this.seekHeight = seekHeight;
        invalidate();
    }

    public void setMaxCount(float maxCount) {
        this.maxCount = maxCount;
        invalidate();
    }

    public void setCurrentCount(float currentCount) {
        this.currentCount = currentCount;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // A seekHeight taller than the view is clamped to the view's height; 0 or a negative value
        // uses the full height.
        float height = seekHeight > 0 ? Math.min(seekHeight, getHeight()) : getHeight();
        float top = (getHeight() - height) / 2;
        float left = getPaddingLeft();
        float right = getWidth() - getPaddingRight();
        float radius = height / 2;
        rect.set(left, top, right, top + height);
        paint.setShader(null);
        paint.setColor(TRACK_COLOR);
        canvas.drawRoundRect(rect, radius, radius, paint);
        // Clamped to 0..1, and 0 when maxCount is 0 or less, so there is no division by zero; for
        // example, 30 of 120 gives 0.25.
        float ratio = maxCount > 0 ? Math.max(0f, Math.min(1f, currentCount / maxCount)) : 0f;
        if (ratio > 0) {
            // Reuses rect, so the fill keeps the track's top, bottom and left; with left 10, right
            // 210 and ratio 0.25, the fill ends at 60.
            rect.right = left + (right - left) * ratio;
            // The gradient spans only the filled part, so END_COLOR sits at the fill's end
            // whatever the ratio; a new shader is built on each draw.
            paint.setShader(new LinearGradient(left, 0, rect.right, 0, START_COLOR, END_COLOR, Shader.TileMode.CLAMP));
            canvas.drawRoundRect(rect, radius, radius, paint);
        }
    }
}
