/*
 * Holds the views of one item from the recyclerview_horizontal_item layout, so an adapter can bind
 * them without repeated lookups. The ViewGroup constructor inflates that layout and passes the
 * result to the View constructor. That constructor finds each child by id and then enlarges the
 * focus image beyond its layout bounds.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;

public class CommonViewHolder extends RecyclerView.ViewHolder{

    public View root;

    public ImageView img;
    public ImageView focus;
    public TextView text;
    public TextView kandian;
    public ImageView reflection;
    public ImageView shadow;

    public ImageView ltCorner;//左上
    public ImageView rtCorner;//右上
    public ImageView lbCorner;//左下
    public ImageView rbCorner;//右下

    public CommonViewHolder(ViewGroup parent){
        // Inflating with attachToRoot false gives the item the parent's layout params but leaves
        // attaching it to RecyclerView.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_horizontal_item,parent,false));
    }

    public CommonViewHolder(View itemView) {
        super(itemView);
        root = itemView;

        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        text = (TextView) root.findViewById(R.id.text);
        kandian = (TextView) root.findViewById(R.id.kandian);
        reflection = (ImageView) root.findViewById(R.id.reflectionImg);
        shadow = (ImageView) root.findViewById(R.id.shadow);


        ltCorner = (ImageView) itemView.findViewById(R.id.icon1);
        rtCorner = (ImageView) itemView.findViewById(R.id.icon2);
        lbCorner = (ImageView) itemView.findViewById(R.id.icon3);
        rbCorner = (ImageView) itemView.findViewById(R.id.icon4);


        // Negative margins on all four sides let the focus frame extend past the slot. With
        // focus_width 10, the frame grows by 20 in width and height, reaching 10 beyond each edge.
        // The cast needs the focus view's parent to be a RelativeLayout.
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        focusLp.leftMargin = -ListApp.focus_width;
        focusLp.rightMargin = -ListApp.focus_width;
        focusLp.topMargin = -ListApp.focus_width;
        focusLp.bottomMargin = -ListApp.focus_width;
        focus.setLayoutParams(focusLp);

    }

}
