package cn.braletor.ott.app.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;

/**
 * Holds the views of a person_item row, found once by id.
 */
public class PersonViewHolder extends RecyclerView.ViewHolder {

    public ImageView image;
    public ImageView circleImage;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;

    public PersonViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.person_item, parent, false));
    }

    public PersonViewHolder(View itemView) {
        super(itemView);
        // circleImage holds R.id.img, while image holds R.id.focus.
        circleImage = itemView.findViewById(R.id.img);
        image = itemView.findViewById(R.id.focus);

        firstIcon = itemView.findViewById(R.id.icon1);
        secondIcon = itemView.findViewById(R.id.icon2);
        thirdIcon = itemView.findViewById(R.id.icon3);
        fourthIcon = itemView.findViewById(R.id.icon4);

        // Negative circle_width margins pull the R.id.focus view out by that amount on every side.
        // The cast needs a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) image.getLayoutParams();
        layoutLp.leftMargin = -ListApp.circle_width;
        layoutLp.rightMargin = -ListApp.circle_width;
        layoutLp.topMargin = -ListApp.circle_width;
        layoutLp.bottomMargin = -ListApp.circle_width;
        image.setLayoutParams(layoutLp);
    }

}
