/*
 * Builds image rows for SwitcherItemBean entries, giving each row an equal share of the parent's
 * height. onCreateViewHolder and onBindViewHolder delegate to createHolder and bindHolder, which
 * share itemHeight: createHolder computes it and bindHolder applies it, so a holder must be
 * created before any bind. Each row loads the entry's small image into its thumbnail and enlarges
 * its focus ring past the row's edges.
 */
package cn.braletor.ott.app.list.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageFetcher;

import com.facebook.rebound.SpringSystem;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter<SwitcherAdapter.ImageHolder> {
    final SpringSystem springSystem = SpringSystem.create();

    /**
     * Must be non-empty when holders are created, since createHolder divides by its size.
     */
    private List<SwitcherItemBean> items;
    private FocusChange focusListener;
    private int selectedPosition;
    private boolean selectable = false;

    /**
     * Written by every createHolder call and read by bindHolder.
     */
    private int itemHeight;

    @Override
    public ImageHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(final ImageHolder holder, int position) {
        bindHolder(holder, position);
    }

    @Override
    public int getItemCount() {
        return 0;
    }

    public interface FocusChange {
        void focusChange(int pos, boolean hasFocus);
    }

    /**
     * Keeps the caller's list itself, so later changes to it are seen here.
     */
    public SwitcherAdapter(List<SwitcherItemBean> items, FocusChange focusListener) {
        this.items = items;
        this.focusListener = focusListener;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public ImageHolder createHolder(ViewGroup parent, int viewType) {
        //按父容器高度均分，设置每个Item的高度
        itemHeight = parent.getHeight() / items.size();
        return new ImageHolder(parent);
    }

    public void bindHolder(ImageHolder holder, int position) {
        // Holders are inflated with the RecyclerView as parent, so their layout params are
        // RecyclerView.LayoutParams.
        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        lp.height = itemHeight;
        holder.itemView.setLayoutParams(lp);

        // Each bind resets the clock_focus tag to false.
        holder.itemView.setTag(R.id.clock_focus, false);

        SwitcherItemBean item = items.get(position);
        ImageFetcher.getInstance().loadImage(item.getSmallImage(), holder.thumbnail);
    }

    public class ImageHolder extends RecyclerView.ViewHolder {
        public ImageHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.switcher_ite, parent, false));
        }

        public ImageView frame;
        public ImageView thumbnail;
        public ImageView cover;

        public ImageHolder(View itemView) {
            super(itemView);
            thumbnail = (ImageView) itemView.findViewById(R.id.imageview);
            frame = (ImageView) itemView.findViewById(R.id.ring_focus);
            cover = (ImageView) itemView.findViewById(R.id.cover);

            // The ring must sit in a RelativeLayout for this cast to succeed.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)frame.getLayoutParams();
            lp.leftMargin = inset;//左上右下都向外扩出10个像素
            lp.rightMargin = inset;
            lp.topMargin = inset;
            lp.bottomMargin = inset;

            frame.setLayoutParams(lp);

        }

        /**
         * Instance initializers run right after super(itemView), so the constructor already sees
         * -10 here although the field is declared below it.
         */
        int inset = -10;

    }
}
