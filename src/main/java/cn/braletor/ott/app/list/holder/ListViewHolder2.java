/*
 * Wraps a home_list_item2 whose root is a CommonView2. Its img, focus and textView fields are
 * reused directly, and only the four corner icons are looked up by id.
 */
package cn.braletor.ott.app.list.holder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.view.CommonView2;

public class ListViewHolder2 extends RecyclerView.ViewHolder {

    public ListViewHolder2(ViewGroup parent){
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.home_list_item2, parent, false));
    }

    public ListViewHolder2(Context context,View itemView) {
        super(itemView);

        // The root must be a CommonView2 for these casts to succeed. A different root element in
        // home_list_item2 fails here, when the holder is created.
        img = ((CommonView2)itemView).img;
        focus = ((CommonView2)itemView).focus;
        textView = ((CommonView2)itemView).textView;

        // A corner field is null if home_list_item2 has no view with that id.
        ltCorner = (ImageView) itemView.findViewById(R.id.icon1);
        rtCorner = (ImageView) itemView.findViewById(R.id.icon2);
        lbCorner = (ImageView) itemView.findViewById(R.id.icon3);
        rbCorner = (ImageView) itemView.findViewById(R.id.icon4);

    }

    public ImageView img;
    public ImageView focus;
    public TextView textView;

    public ImageView ltCorner;//左上
    public ImageView rtCorner;//右上
    public ImageView lbCorner;//左下
    public ImageView rbCorner;//右下
}
