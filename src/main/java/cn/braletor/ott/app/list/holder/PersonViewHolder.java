/*
 * Caches the views of one person_item cell: an image, a focus frame and four corner icons. It also
 * enlarges the frame past the cell by ListApp.circle_width on every side.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;

public class PersonViewHolder extends RecyclerView.ViewHolder {

    public ImageView img;
    public ImageView focus;
    public ImageView ltCorner;//左上
    public ImageView rtCorner;//右上
    public ImageView lbCorner;//左下
    public ImageView rbCorner;//右下

    public PersonViewHolder(ViewGroup parent){
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item, parent, false));
    }  public PersonViewHolder(View itemView){
        super(itemView);

        img = (ImageView) itemView.findViewById(R.id.img);
        focus = (ImageView) itemView.findViewById(R.id.focus);
        ltCorner = itemView.findViewById(R.id.icon1);
        rtCorner = itemView.findViewById(R.id.icon2);
        lbCorner = itemView.findViewById(R.id.icon3);
        rbCorner = itemView.findViewById(R.id.icon4);

        // Uses circle_width rather than focus_width. With circle_width 6, the frame spans 12 more
        // pixels in each direction than its layout rules give, 6 beyond each edge, and the cast
        // needs a RelativeLayout parent.
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        focusLp.leftMargin = -ListApp.circle_width;
        focusLp.rightMargin = -ListApp.circle_width;
        focusLp.topMargin = -ListApp.circle_width;
        focusLp.bottomMargin = -ListApp.circle_width;
        focus.setLayoutParams(focusLp);
    }

}
