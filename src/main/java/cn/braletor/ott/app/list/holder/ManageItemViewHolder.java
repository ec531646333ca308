/*
 * Looks up and keeps the views of one manage_item cell by id: a background, a name label, added,
 * lock and home markers, and left and right images. It makes no layout changes.
 */
package cn.braletor.ott.app.list.holder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;

public class ManageItemViewHolder extends RecyclerView.ViewHolder{

    public ImageView bg;
    public TextView textView;
    public ImageView added;
    public ImageView lock;
    public ImageView home;

    public ImageView left;
    public ImageView right;

    public ManageItemViewHolder(ViewGroup parent){
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_item, parent, false));
    }

    public ManageItemViewHolder(View itemView) {
        super(itemView);

        bg = (ImageView)itemView.findViewById(R.id.bg);
        // The text field comes from R.id.name, not from an id called text.
        textView = (TextView) itemView.findViewById(R.id.name);
        added = (ImageView)itemView.findViewById(R.id.added);
        lock = (ImageView)itemView.findViewById(R.id.lock);

        // Each lookup yields null if manage_item lacks that id, and the field keeps whatever the
        // lookup returned.
        left = (ImageView)itemView.findViewById(R.id.left);
        right = (ImageView)itemView.findViewById(R.id.right);

        home = (ImageView)itemView.findViewById(R.id.home);

    }

}
