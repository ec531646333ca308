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

/**
 * Binds the views of a home_list_item row, whose root must be a CommonView.
 */
public class HomeListViewHolder extends RecyclerView.ViewHolder {

    public AlwaysMarqueeTextView marqueeText;
    public ImageView image;
    public ImageView focus;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;

    public HomeListViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }

    public HomeListViewHolder(Context context, View itemView) {
        super(itemView);
        // Any other root type throws ClassCastException here. Image, focus and marquee text come
        // from CommonView fields, not id lookups.
        image = ((CommonView) itemView).img;
        focus = ((CommonView) itemView).focus;
        marqueeText = ((CommonView) itemView).marqueeTextView;
        // Each icon is null if the layout has no view with that id.
        firstIcon = itemView.findViewById(R.id.icon1);
        secondIcon = itemView.findViewById(R.id.icon2);
        thirdIcon = itemView.findViewById(R.id.icon3);
        fourthIcon = itemView.findViewById(R.id.icon4);
    }
}
