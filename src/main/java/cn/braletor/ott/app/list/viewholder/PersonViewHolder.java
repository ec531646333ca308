/*
 * Holds one person_item cell with an image, a focus frame and four corner badges. Unlike the card
 * holders in this package, it expands the focus frame by ListApp.circle_width instead of
 * focus_width, so person items get a frame size of their own.
 */
package cn.braletor.ott.app.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;

public class PersonViewHolder extends RecyclerView.ViewHolder {

    public ImageView focusView;
    public ImageView image;
    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    public PersonViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item, parent, false));
    }

    public PersonViewHolder(View itemView) {
        super(itemView);
        // image holds R.id.img, while focusView holds R.id.focus.
        image = itemView.findViewById(R.id.img);
        focusView = itemView.findViewById(R.id.focus);

        topLeftCorner = itemView.findViewById(R.id.icon1);
        topRightCorner = itemView.findViewById(R.id.icon2);
        bottomLeftCorner = itemView.findViewById(R.id.icon3);
        bottomRightCorner = itemView.findViewById(R.id.icon4);

        // The cast requires focus's parent to be a RelativeLayout. Minus circle_width on all four
        // margins grows the frame outward: with circle_width 4, it reaches 4 beyond each edge of
        // the space it would otherwise fill.
        RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        layoutLp.leftMargin = -ListApp.circle_width;
        layoutLp.rightMargin = -ListApp.circle_width;
        layoutLp.topMargin = -ListApp.circle_width;
        layoutLp.bottomMargin = -ListApp.circle_width;
        focusView.setLayoutParams(layoutLp);
    }

}
