/*
 * Caches the views of one layer_ite item (image, layer_fore image, focus frame, texts and four
 * corner icons) for an adapter to bind. The ViewGroup constructor inflates that layout and passes
 * the result to the View constructor. That constructor finds the children by id, aligns the text
 * block with the bottom of the main layout and widens the focus frame.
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

public class LayerViewHolder extends RecyclerView.ViewHolder{

    public View root;

    public View layout;

    public View textLayout;

    public ImageView img;
    public ImageView focus;
    public ImageView layer;
    public TextView text;
    public TextView kandian;

    public ImageView ltCorner;//左上
    public ImageView rtCorner;//右上
    public ImageView lbCorner;//左下
    public ImageView rbCorner;//右下

    public LayerViewHolder(ViewGroup parent){
        // attachToRoot is false, so the parent only supplies layout params and RecyclerView
        // attaches the view itself.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_ite,parent,false));
    }

    public LayerViewHolder(View itemView) {
        super(itemView);
        root = itemView;

        layout = root.findViewById(R.id.layout);
        textLayout = root.findViewById(R.id.textLayout);

        img = (ImageView) root.findViewById(R.id.img);
        focus = (ImageView) root.findViewById(R.id.focus);
        layer = (ImageView) root.findViewById(R.id.layer_fore);
        text = (TextView) root.findViewById(R.id.text);
        kandian = (TextView) root.findViewById(R.id.kandian);


        ltCorner = (ImageView) itemView.findViewById(R.id.icon1);
        rtCorner = (ImageView) itemView.findViewById(R.id.icon2);
        lbCorner = (ImageView) itemView.findViewById(R.id.icon3);
        rbCorner = (ImageView) itemView.findViewById(R.id.icon4);

        // The ALIGN_BOTTOM rule keeps textLayout's bottom edge level with the bottom of
        // R.id.layout. The rule only takes effect when both views sit in the same RelativeLayout
        // parent, and the cast fails if textLayout's parent is not a RelativeLayout.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) textLayout.getLayoutParams();
        lp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.layout);
        textLayout.setLayoutParams(lp);

        // Each side extends outward by focus_width, so a value of 8 adds 16 to the frame's width
        // and height.
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams) focus.getLayoutParams();
        focusLp.leftMargin = -ListApp.focus_width;
        focusLp.rightMargin = -ListApp.focus_width;
        focusLp.topMargin = -ListApp.focus_width;
        focusLp.bottomMargin = -ListApp.focus_width;
        focus.setLayoutParams(focusLp);

    }

}
