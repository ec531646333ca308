/*
 * Wraps one inflated bottom_layout row for a RecyclerView, caching its icon and text views so an
 * adapter can bind data without repeated lookups.
 */
package cn.braletor.ott.app.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;

public class BottomViewHolder extends RecyclerView.ViewHolder {

    public ImageView icon;
    public TextView title;

    /**
     * Inflates with attachToRoot false because RecyclerView attaches item views itself; the parent
     * still supplies the layout params.
     */
    public BottomViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.bottom_layout, parent, false));
    }

    public BottomViewHolder(Context context, View itemView) {
        super(itemView);
        icon = itemView.findViewById(R.id.img);
        title = itemView.findViewById(R.id.text);
    }
}
