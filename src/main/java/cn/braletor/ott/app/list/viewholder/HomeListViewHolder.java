/*
 * Holds one home_list_item cell whose root is a CommonView. The image, focus frame and
 * always-marquee title are read from that view's fields, and the four corner badge images are
 * found by id so an adapter can set them per item.
 */
package cn.braletor.ott.app.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.view.CommonView;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class HomeListViewHolder extends RecyclerView.ViewHolder {

    public AlwaysMarqueeTextView title;
    public ImageView image;
    public ImageView focusView;
    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    public HomeListViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }

    public HomeListViewHolder(Context context, View itemView) {
        super(itemView);
        // Each cast requires home_list_item's root to be a CommonView; any other root throws
        // ClassCastException here.
        image = ((CommonView) itemView).img;
        focusView = ((CommonView) itemView).focus;
        title = ((CommonView) itemView).marqueeTextView;
        // Corner icons are looked up on the item view, so if icon1 through icon4 are absent from
        // home_list_item these fields are null.
        topLeftCorner = itemView.findViewById(R.id.icon1);
        topRightCorner = itemView.findViewById(R.id.icon2);
        bottomLeftCorner = itemView.findViewById(R.id.icon3);
        bottomRightCorner = itemView.findViewById(R.id.icon4);
    }
}
