/*
 * Adds no behaviour: each of the three constructors hands its arguments unchanged to the matching
 * LinearLayout constructor, so inflation from XML works exactly as for the base class.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

/**
 * LinearLayout for use in layouts.
 */
public class CLinearLayout extends LinearLayout {

    public CLinearLayout(Context context) {
        super(context);
    }

    public CLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
