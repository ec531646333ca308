/*
 * Wraps a home_list_item whose root view is a CommonView. It reuses that view's own img, focus and
 * marqueeTextView references instead of searching for them, and finds only the four corner icons
 * by id.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.view.CommonView;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class ListViewHolder extends RecyclerView.ViewHolder {

    public ListViewHolder(ViewGroup parent){
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item, parent, false));
    }

    public ListViewHolder(Context context,View itemView) {
        super(itemView);

        // These casts throw ClassCastException unless the inflated root is a CommonView, so the
        // layout's root element must stay that class.
        img = ((CommonView)itemView).img;
        focus = ((CommonView)itemView).focus;
        marqueeTextView = ((CommonView)itemView).marqueeTextView;

        // findViewById returns null when the layout lacks an id, and the field then holds null.
        ltCorner = (ImageView) itemView.findViewById(R.id.icon1);
        rtCorner = (ImageView) itemView.findViewById(R.id.icon2);
        lbCorner = (ImageView) itemView.findViewById(R.id.icon3);
        rbCorner = (ImageView) itemView.findViewById(R.id.icon4);
    }

    public ImageView img;
    public ImageView focus;
    /**
     * This is the same instance the CommonView exposes, so changes made through either reference
     * reach one view.
     */
    public AlwaysMarqueeTextView marqueeTextView;

    public ImageView ltCorner;//左上
    public ImageView rtCorner;//右上
    public ImageView lbCorner;//左下
    public ImageView rbCorner;//右下
}
