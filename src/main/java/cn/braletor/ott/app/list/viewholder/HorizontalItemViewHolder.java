/*
 * Caches the views of one recyclerview_horizontal_item card: poster, focus frame, title, kandian
 * text, reflection image, title shadow and corner badges. The constructor also widens the focus
 * frame by ListApp.focus_width on every side through negative margins, so it reaches past the
 * card's edges.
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

public class HorizontalItemViewHolder extends RecyclerView.ViewHolder {

    public View root;
    public ImageView image;
    public ImageView focusView;
    public ImageView topLeftCorner;
    public ImageView topRightCorner;
    public ImageView bottomLeftCorner;
    public ImageView bottomRightCorner;
    public TextView title;
    public TextView kandianText;
    public ImageView secondImage;
    public ImageView titleBackground;


    public HorizontalItemViewHolder(ViewGroup parent) {
        // Inflates without attaching; RecyclerView adds the view when it lays out the row.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.recyclerview_horizontal_item, parent, false));
    }

    public HorizontalItemViewHolder(View itemView) {
        super(itemView);
        root = itemView;
        image = root.findViewById(R.id.img);
        focusView = root.findViewById(R.id.focus);
        title = root.findViewById(R.id.title);
        kandianText = root.findViewById(R.id.kandian);
        secondImage = root.findViewById(R.id.reflectionImg);
        titleBackground = root.findViewById(R.id.shadow);

        topLeftCorner = itemView.findViewById(R.id.icon1);
        topRightCorner = itemView.findViewById(R.id.icon2);
        bottomLeftCorner = itemView.findViewById(R.id.icon3);
        bottomRightCorner = itemView.findViewById(R.id.icon4);

        // The cast requires the focus view's parent to be a RelativeLayout. With focus_width 8,
        // the space given to the frame grows by 8 beyond the left, right, top and bottom edges.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
        params.leftMargin = -ListApp.focus_width;
        params.rightMargin = -ListApp.focus_width;
        params.topMargin = -ListApp.focus_width;
        params.bottomMargin = -ListApp.focus_width;
        // Setting the params again makes the changed margins take effect on the next layout.
        focusView.setLayoutParams(params);

    }
}
