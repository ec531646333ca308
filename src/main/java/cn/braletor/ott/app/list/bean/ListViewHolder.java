/*
 * Holder for a list poster item. It inflates list_holder and looks up its image, corner badges,
 * score box and text once. The image area's height depends on imgDirection: 1 gives a 256
 * hdpi-pixel area and any other value gives 346. The focus frame gets negative margins of
 * BaseApplication.focus_width so that it reaches past the item's edges, and the text gets fixed
 * padding.
 */
package cn.braletor.ott.app.list.bean;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.wigdets.CTextView;

public class ListViewHolder extends RecyclerView.ViewHolder {
    public View root;
    public ImageView focus;
    public CTextView txt;
    public ImageView img_hy;
    public ImageView img_right_bottom;
    public ImageView img_right_top;
    public ImageView img_left_bottom;
    public RelativeLayout img_layout;
    int delta = -52;
    public TextView txt_score;
    public RelativeLayout layout_score;
    public ViewGroup layout;

    /**
     * Only the value 1 is treated differently; every other value gives the taller image area.
     */
    public int imgDirection;

    public ImageView img;



    public ListViewHolder(ViewGroup parent,int imgDirection) {
        // The view is inflated without attaching it to the parent, because RecyclerView adds the
        // item view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.list_holder, parent, false),imgDirection);
    }

    public ListViewHolder(View itemView,int imgDirection) {
        super(itemView);
        this.imgDirection=imgDirection;
        root = itemView;
        img=(ImageView)root.findViewById(R.id.img);
        img_layout=(RelativeLayout)root.findViewById(R.id.img_layout);

        focus = (ImageView) root.findViewById(R.id.focus);
        txt = (CTextView) root.findViewById(R.id.txt);
        layout = (ViewGroup) root.findViewById(R.id.layout);
        img_hy=(ImageView) root.findViewById(R.id.img_hy);
        layout_score=(RelativeLayout)root.findViewById(R.id.layout_score);
        txt_score=(TextView)root.findViewById(R.id.txt_score);
        img_right_bottom = (ImageView) root.findViewById(R.id.img_bottom_right);
        img_right_top = (ImageView) root.findViewById(R.id.img_top_right);
        img_left_bottom = (ImageView) root.findViewById(R.id.img_bottom_left);
        // A fresh RelativeLayout.LayoutParams replaces the image area's params, so any margins or
        // rules from the layout file are dropped, and only the full-width, fixed height stays.
        if (imgDirection == 1) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getPxOnHDpi(256));
            // Turning off clipping lets the children draw beyond the image area's bounds.
            img_layout.setClipChildren(false);
            img_layout.setLayoutParams(params);


        } else {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DisplayUtils.getPxOnHDpi(346));
            img_layout.setClipChildren(false);
            img_layout.setLayoutParams(params);

        }
        // The focus view's parent must be a RelativeLayout or this cast fails; with a focus_width
        // of 10, the frame reaches 10 px beyond each edge.
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams)focus.getLayoutParams();
        focusLp.leftMargin = -BaseApplication.focus_width;
        focusLp.rightMargin = -BaseApplication.focus_width;
        focusLp.topMargin = -BaseApplication.focus_width;
        focusLp.bottomMargin = -BaseApplication.focus_width;
        focus.setLayoutParams(focusLp);


        // Padding is 12 hdpi pixels on the left and right and 4 on the top and bottom, each
        // converted to device pixels by DisplayUtils.
        txt.setPadding(DisplayUtils.getPxOnHDpi(12),DisplayUtils.getPxOnHDpi(4),DisplayUtils.getPxOnHDpi(12),DisplayUtils.getPxOnHDpi(4));


    }
}
