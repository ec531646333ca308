/*
 * Each constructor passes its arguments unchanged to ProgressBar's matching constructor; the class
 * adds no fields, methods or drawing of its own.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * ProgressBar for use in layouts.
 */
public class CProgressBar extends ProgressBar {

    public CProgressBar(Context context) {
        super(context);
    }

    public CProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CProgressBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
