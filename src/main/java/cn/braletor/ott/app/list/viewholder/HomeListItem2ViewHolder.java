/*
 * Holds one home_list_item2 cell whose root view is a CommonView2. The image, focus and title
 * views are taken from that custom view's fields, and the four corner badges are found by id. An
 * adapter creates the holder through the ViewGroup constructor and binds data into the public
 * fields.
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
import cn.braletor.ott.app.list.view.CommonView2;

public class HomeListItem2ViewHolder extends RecyclerView.ViewHolder {

    public TextView title;
    public ImageView image;
    public ImageView focusView;
    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;

    public HomeListItem2ViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item2, parent, false));
    }

    public HomeListItem2ViewHolder(Context context, View itemView) {
        super(itemView);
        // The inflated root must be a CommonView2, otherwise these casts throw ClassCastException.
        image = ((CommonView2) itemView).img;
        focusView = ((CommonView2) itemView).focus;
        title = ((CommonView2) itemView).textView;
        topLeftCorner = itemView.findViewById(R.id.icon1);
        topRightCorner = itemView.findViewById(R.id.icon2);
        bottomLeftCorner = itemView.findViewById(R.id.icon3);
        bottomRightCorner = itemView.findViewById(R.id.icon4);
    }
}
