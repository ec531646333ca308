/*
 * Holder for a horizontal list item. It inflates list_commend_item and looks up its marquee text,
 * image, focus frame and text background once. The focus frame's margins are then set to minus
 * BaseApplication.focus_width on all four sides, so the frame reaches past the item's edges.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

public class HorViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public AlwaysMarqueeTextView txt;
    public ViewGroup layout;
    public ImageView img;
    public ImageView focus;
    public RelativeLayout rl_txt_background;

    public HorViewHolder(ViewGroup parent) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds the
        // item view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_commend_item, parent, false));
    }

    public HorViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        txt = (AlwaysMarqueeTextView) root.findViewById(R.id.txt);
        layout = (ViewGroup) root.findViewById(R.id.layout);
        rl_txt_background=(RelativeLayout)root.findViewById(R.id.rl_txt_background);
        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        // The focus view's parent must be a RelativeLayout or this cast fails; with a focus_width
        // of 10, the frame reaches 10 px beyond each edge of its container.
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        focusLp.topMargin = -BaseApplication.focus_width;
        focusLp.leftMargin = -BaseApplication.focus_width;
        focusLp.rightMargin = -BaseApplication.focus_width;
        focusLp.bottomMargin = -BaseApplication.focus_width;
        focus.setLayoutParams(focusLp);
    }
}
