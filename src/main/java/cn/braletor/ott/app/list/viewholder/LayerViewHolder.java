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

/**
 * Holds the views of a layer_ite row, looked up once when the holder is created.
 */
public class LayerViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public ImageView image;
    public ImageView focusImage;
    public ImageView foreImage;
    public View textLayout;
    public View layout;
    public ImageView firstIcon;
    public ImageView secondIcon;
    public ImageView thirdIcon;
    public ImageView fourthIcon;
    public TextView titleText;
    public TextView kandianText;


    public LayerViewHolder(ViewGroup parent) {
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.layer_ite, parent, false));
    }

    public LayerViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        layout=root.findViewById(R.id.layout);
        textLayout=root.findViewById(R.id.textLayout);
        image = root.findViewById(R.id.img);
        focusImage = root.findViewById(R.id.focus);
        foreImage=root.findViewById(R.id.layer_fore);
        titleText = root.findViewById(R.id.title);
        kandianText = root.findViewById(R.id.kandian);

        firstIcon = itemView.findViewById(R.id.icon1);
        secondIcon = itemView.findViewById(R.id.icon2);
        thirdIcon = itemView.findViewById(R.id.icon3);
        fourthIcon = itemView.findViewById(R.id.icon4);

        // The cast only works while the text block's parent is a RelativeLayout.
        RelativeLayout.LayoutParams textLayoutLp=(RelativeLayout.LayoutParams) textLayout.getLayoutParams();

        // Lines up the text block's bottom edge with the bottom of R.id.layout. Any ALIGN_BOTTOM
        // rule from the XML is replaced, but its other rules stay.
        textLayoutLp.addRule(RelativeLayout.ALIGN_BOTTOM,R.id.layout);

        textLayout.setLayoutParams(textLayoutLp);

        // Negative focus_width margins pull the focus frame past the item on every side. This also
        // needs a RelativeLayout parent.
        RelativeLayout.LayoutParams layoutLp = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
        layoutLp.leftMargin = -ListApp.focus_width;
        layoutLp.rightMargin = -ListApp.focus_width;
        layoutLp.topMargin = -ListApp.focus_width;
        layoutLp.bottomMargin = -ListApp.focus_width;
        focusImage.setLayoutParams(layoutLp);

    }
}
