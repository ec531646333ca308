/*
 * Wraps an inflated space_layout item that only takes up room in a list.
 */
package cn.braletor.ott.app.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.R;

public class SpaceViewHolder extends RecyclerView.ViewHolder {

    public SpaceViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.space_layout, parent, false));
    }

    public SpaceViewHolder(View itemView) {
        super(itemView);
        // Not focusable, so D-pad navigation passes over the spacer instead of landing on it.
        itemView.setFocusable(false);
    }

}
