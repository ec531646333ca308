/*
 * Forwards its three constructors to TvRecyclerView, so it gets all of that class's behaviour,
 * including the vertical ListLayoutManager installed when the XML names no layout manager.
 */
package cn.braletor.ott.lib.wigdets;

import android.content.Context;
import android.util.AttributeSet;

import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

/**
 * TvRecyclerView for use in layouts.
 */
public class CTVRecyclerView extends TvRecyclerView {

    public CTVRecyclerView(Context context) {
        super(context);
    }

    public CTVRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CTVRecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
