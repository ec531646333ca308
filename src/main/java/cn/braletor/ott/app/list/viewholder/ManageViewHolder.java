/*
 * Caches the background, title, extra icon, lock, left and right arrows and action icon of one
 * manage_item row, so an adapter can fill or show them per position without calling findViewById
 * during binding.
 */
package cn.braletor.ott.app.list.viewholder;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;

public class ManageViewHolder extends RecyclerView.ViewHolder {

    public ImageView background;
    public ImageView extraIcon;
    public ImageView lock;
    public ImageView right;
    public ImageView left;
    public ImageView actionIcon;
    public TextView title;

    public ManageViewHolder(ViewGroup parent) {
        // The layout is inflated against the parent for its layout params but not attached, as
        // RecyclerView requires.
        this(LayoutInflater.from(parent.getContext()).inflate(R.layout.manage_item, parent, false));
    }

    public ManageViewHolder(View itemView) {
        super(itemView);
        background = itemView.findViewById(R.id.bg);
        title = itemView.findViewById(R.id.text);
        extraIcon = itemView.findViewById(R.id.extra_icon);
        lock = itemView.findViewById(R.id.lock);
        left = itemView.findViewById(R.id.left);
        right = itemView.findViewById(R.id.right);
        actionIcon = itemView.findViewById(R.id.action);
    }
}
