/*
 * A plain RecyclerView subclass whose three constructors only forward to the base ones, so every
 * behaviour, including reading XML attributes, is RecyclerView's own.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * RecyclerView for use in layouts.
 */
public class CRecyclerView extends RecyclerView {

    public CRecyclerView(Context context) {
        super(context);
    }

    public CRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
