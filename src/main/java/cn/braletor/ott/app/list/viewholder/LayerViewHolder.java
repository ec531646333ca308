/*
 * Caches the views of one layer_ite card, which stacks a back image and a fore image with a text
 * block, focus frame and corner badges. After the lookups the constructor pins the text block's
 * bottom to the R.id.layout container and enlarges the focus frame by ListApp.focus_width on every
 * side, as HorizontalItemViewHolder does.
 */
package cn.braletor.ott.app.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;

public class LayerViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public ImageView backImage;
    public ImageView focusView;
    public ImageView foreImage;
    public View textContainer;
    public View container;
    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;
    public TextView title;
    public TextView kandianText;


    public LayerViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_ite, parent, false));
    }

    public LayerViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        container=root.findViewById(R.id.layout);
        textContainer=root.findViewById(R.id.textLayout);
        backImage = root.findViewById(R.id.img);
        focusView = root.findViewById(R.id.focus);
        foreImage=root.findViewById(R.id.layer_fore);
        title = root.findViewById(R.id.title);
        kandianText = root.findViewById(R.id.kandian);

        topLeftCorner = itemView.findViewById(R.id.icon1);
        topRightCorner = itemView.findViewById(R.id.icon2);
        bottomLeftCorner = itemView.findViewById(R.id.icon3);
        bottomRightCorner = itemView.findViewById(R.id.icon4);

        // Both casts assume textLayout and focus sit in a RelativeLayout; ALIGN_BOTTOM only works
        // when R.id.layout is a sibling in that same RelativeLayout.
        RelativeLayout.LayoutParams textLayoutLp=(RelativeLayout.LayoutParams) textContainer.getLayoutParams();

        textLayoutLp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.layout);

        // Reassigning the params makes the new rule apply on the next layout pass.
        textContainer.setLayoutParams(textLayoutLp);

        RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        // Minus focus_width on each edge lets the frame spill past the card: with 6, it reaches 6
        // beyond each side.
        layoutLp.leftMargin = -ListApp.focus_width;
        layoutLp.rightMargin = -ListApp.focus_width;
        layoutLp.topMargin = -ListApp.focus_width;
        layoutLp.bottomMargin = -ListApp.focus_width;
        focusView.setLayoutParams(layoutLp);

    }
}
