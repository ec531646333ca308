/*
 * Wraps a switcher_viewholder item whose root view is itself the SwitcherViewWidget, exposing it
 * as switcher for the adapter to bind.
 */
package cn.braletor.ott.app.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.view.SwitcherViewWidget;

public class SwitcherViewHolder extends RecyclerView.ViewHolder {

    public SwitcherViewWidget switcher;

    public SwitcherViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.switcher_viewholder, parent, false));
    }

    public SwitcherViewHolder(Context context, View itemView) {
        super(itemView);
        // The layout's root must be a SwitcherViewWidget or this cast throws ClassCastException.
        switcher = (SwitcherViewWidget) itemView;
    }
}
