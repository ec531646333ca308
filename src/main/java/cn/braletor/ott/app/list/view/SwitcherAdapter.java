/*
 * Backs the right-hand list of the carousel widget. Each row shows an item's small image, a cover
 * that dims every row except the selected one, and a focus frame, and the rows split the parent's
 * height evenly. Every bind gives the row a fresh spring from the shared spring system, which
 * scales the row up to 1.1 on focus and back to 1 on loss, and reports the focus change to the
 * FocusChange listener. The widget sets selectedPosition and focusLocked from outside so that
 * moving focus out of the list does not bring a cover back.
 */
package cn.braletor.ott.app.list.view;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageFetcher;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class SwitcherAdapter extends RecyclerView.Adapter<SwitcherAdapter.ItemViewHolder> {
    private List<SwitcherItemBean> items;

    /**
     * Called on every focus gain and loss of a row, with the position the row was bound at.
     */
    public interface FocusChange{
        public void focusChange(int pos,boolean focuesed);
    }
    private FocusChange focusChangeListener;
    public SwitcherAdapter(List<SwitcherItemBean> items,FocusChange focusChangeListener)
    {
        this.items = items;
        this.focusChangeListener = focusChangeListener;
    }

    @Override
    public ItemViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent,viewType);
    }

    @Override
    public void onBindViewHolder(ItemViewHolder holder, int position) {
        bindItem(holder,position);
    }

    private int itemHeight;
    public ItemViewHolder buildViewHolder(
            ViewGroup parent, int viewType)
    {
        // Each row gets an equal share of the parent height: a 600-pixel parent with 5 items gives
        // rows of 120. The value is kept in a field that bindItem applies to every row it binds.
        itemHeight = parent.getHeight()/items.size();
        return new ItemViewHolder(parent);
    }

    /**
     * 选中position
     */
    private int selectedPosition = 0;
    public void setSelectedPosition(int selected)
    {
        selectedPosition = selected;
    }

    public int getSelectedPosition()
    {

        return  selectedPosition;
    }

    /**焦点锁定**/
    private boolean focusLocked = false;

    /**
     * While set, the next focus loss of a row leaves that row's cover hidden. The flag is cleared
     * by that loss or by any focus gain.
     */
    public void setFocusLocked(boolean locked)
    {
        focusLocked = locked;
    }

    public void bindItem(final ItemViewHolder holder,final int position)
    {
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        layoutParams.height = itemHeight;
        holder.itemView.setTag(R.id.item_focus_bg ,true);

        // The small image is loaded into the row, while the large image is left to the widget's
        // switcher.
        final SwitcherItemBean item = items.get(position);

        /**加载图片**/
        ImageFetcher.getInstance().loadImage(item.getSmallImage(),holder.image);

        /**创建一个spring**/
        if (holder.itemView.getTag(R.id.clock_spring) != null) ((Spring) holder.itemView.getTag(R.id.clock_spring)).destroy();
        final Spring spring = springSystem.createSpring();
        holder.itemView.setTag(R.id.clock_spring, spring);
        // A fresh spring is made on every bind, driving this row's scale X and Y; the row's earlier
        // one is destroyed above.
        final View focusView = holder.focusView;
        final View coverView = holder.coverView;
        /**选中项不显示遮罩**/
        if(position == selectedPosition)
        {
            // The selected row stays uncovered and all others are dimmed, so after a
            // notifyDataSetChanged only the carousel's current row is bright.
            coverView.setVisibility(View.GONE);
        }else coverView.setVisibility(View.VISIBLE);


        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(focusChangeListener != null)
                {
                    focusChangeListener.focusChange(position,hasFocus);
                }

                if(hasFocus)
                {
                    focusLocked = false;//默认焦点锁定失效
                    // Velocity is zeroed and the value set to 1 first, so the scale rises from
                    // rest at normal size to 1.1 whatever motion was left before.
                    spring.setVelocity(0d);
                    spring.setCurrentValue(1f);
                    spring.setEndValue(1.1);
                    focusView.setVisibility(View.VISIBLE);
                    coverView.setVisibility(View.GONE);
                }else{
                    // The cover stays hidden only for the one loss that follows a lock, because
                    // the flag is cleared on the next line.
                    if(!focusLocked)/**焦点未锁定，则显示遮罩**/
                        coverView.setVisibility(View.VISIBLE);
                    focusLocked = false;
                    focusView.setVisibility(View.GONE);
                    spring.setEndValue(1f);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list reports no rows.
        return items == null ? 0 : items.size();
    }

    /** {@inheritDoc} */
    @Override
    public long getItemId(int position)
    {
        // Ids equal positions, and because the widget turns on stable ids, an item's id is its
        // index.
        return position;
    }

    /**
     * One spring system serves all rows, and bindItem makes each row's spring from it.
     */
    final SpringSystem springSystem = SpringSystem.create();

    public class ItemViewHolder extends RecyclerView.ViewHolder
    {
        public ItemViewHolder(View itemView) {
            super(itemView);

            image = (ImageView)itemView.findViewById(R.id.imageView);
            focusView = (ImageView)itemView.findViewById(R.id.focus);
            coverView = (ImageView)itemView.findViewById(R.id.cover);
            /**焦点大小调间**/
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
            // The focusMargin initializer runs right after super(itemView), so the value is
            // already -10 here and the frame reaches 10 pixels past the row on each side.
            lp.leftMargin = focusMargin;
            lp.rightMargin = focusMargin;
            lp.topMargin = focusMargin;
            lp.bottomMargin = focusMargin;
            focusView.setLayoutParams(lp);
        }

        public ItemViewHolder(ViewGroup parent)
        {
            // switcher_item is inflated against the parent without being attached, so its root
            // gets RecyclerView.LayoutParams that bindItem later casts and resizes.
            this(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.switcher_item, parent, false));
        }
        int focusMargin = -10;
        public ImageView image;
        public ImageView focusView;
        public ImageView coverView;
    }

}
