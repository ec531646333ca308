/*
 * Holder for an empty item. It inflates null_item without attaching it and keeps only the root
 * view, since nothing in the item is bound.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.R;

public class NullHolder extends RecyclerView.ViewHolder {
    public View root;

    public NullHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.null_item, parent, false));
    }

    public NullHolder(View itemView) {
        super(itemView);
        root = itemView;
    }
}
