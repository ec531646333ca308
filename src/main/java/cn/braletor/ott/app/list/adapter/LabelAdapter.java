/*
 * Binds ProListBean items into ListViewHolder cells laid out by a SpannableGridLayoutManager, each
 * cell spanning 20 columns by 35 rows. On focus, a per-view spring drives the scale through
 * Performers, the title expands to two lines, and a focus frame is sized after layout. Losing
 * focus reverses all three. A click starts the item's action on the BaseActivity context with four
 * URL parameters, and images load through ImageFetcher.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.ViewType;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.lib.ImageFetcher;
import cn.braletor.ott.lib.Util;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.Utils;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签adapter
 */
public class LabelAdapter extends RecyclerView.Adapter {
    /**
     * Used for colours and cast to BaseActivity when an item is clicked, so it has to be a
     * BaseActivity.
     */
    private Context context;
    private List<ProListBean> list = new ArrayList<>();
    /**
     * Creates one Spring per item view; the spring is then kept in that view's tag and reused
     * across rebinds.
     */
    private SpringSystem springSystem;

    public LabelAdapter(Context context, SpringSystem springSystem) {
        this.context = context;
        this.springSystem = springSystem;
    }


    public List<ProListBean> getList() {
        return list;
    }

    /**
     * A null list is stored, but no change is notified; it counts as empty.
     */
    public void setList(List<ProListBean> list) {
        this.list = list;
        if(list != null) {
            notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The requested view type is ignored, so every row gets the same common holder.
        return new ListViewHolder(parent, ViewType.common_viewType);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProListBean bean = list.get(position);
        View itemView = holder.itemView;
        final ListViewHolder viewHolder = (ListViewHolder) holder;
        viewHolder.layout_score.setVisibility(View.GONE);

        if (itemView != null) {
            // The cast requires the parent RecyclerView to use SpannableGridLayoutManager; any
            // other layout manager makes it throw.
            SpannableGridLayoutManager.LayoutParams layoutParams = (SpannableGridLayoutManager.LayoutParams) itemView.getLayoutParams();
            layoutParams.colSpan = 20;
            layoutParams.rowSpan = 35;
            itemView.setLayoutParams(layoutParams);
        }



        //焦点缩放
        Spring spring = null;
        // A recycled view already carries its spring under this tag. Clearing that spring's
        // listeners stops the performers from an earlier bind from scaling the view twice.
        if(itemView.getTag(R.id.item_tag_view_key) == null){
            spring = springSystem.createSpring();
            itemView.setTag(R.id.item_tag_view_key , spring);
        }else{
            spring = (Spring)itemView.getTag(R.id.item_tag_view_key);
            spring.removeAllListeners();
        }

        // Each Performer copies the spring's value into the view's scale, so a spring value of 1
        // means normal size.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        spring.addListener(new Performer(holder.itemView , View.SCALE_X));
        spring.addListener(new Performer(holder.itemView , View.SCALE_Y));

        if(bean.getDisplayName()!= null){
            viewHolder.txt.setText(bean.getDisplayName());
        }else{
            viewHolder.txt.setText("");
        }
        //显示海燕标记
        if(bean.getTopLeftCorner() != null && bean.getTopLeftCorner().length() > 0
                ){
            // The corner badge is shown only for a non-empty top-left-corner value, and is hidden
            // otherwise so a recycled view loses it.
            viewHolder.img_hy.setVisibility(View.VISIBLE);
        }else{
            viewHolder.img_hy.setVisibility(View.GONE);
        }

        final Spring springRef = spring;
        // The listener is replaced on every bind so that it captures this bind's holder and
        // spring.
        viewHolder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus){
                    // Zeroing the velocity and restarting at 1 makes each scale-up start from rest
                    // at normal size. The target comes from the library Util's scale factor for
                    // the layout width.
                    springRef.setVelocity(0);
                    springRef.setCurrentValue(1);
                    springRef.setEndValue(Util.getScaleFactor(((ListViewHolder) holder).layout.getWidth()));
                    viewHolder.txt.setTextColor(context.getResources().getColor(R.color.white));
                    viewHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.list_title_layout_background));
                    //展开两行
                    viewHolder.txt.setMaxLines(2);
                    // Posting waits for the title to re-measure at two lines, so getHeight
                    // includes the expansion. The isFocused check skips the frame if focus has
                    // already moved on, and any exception is swallowed.
                    viewHolder.txt.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if(holder.itemView.isFocused()){
                                    RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewHolder.focus.getLayoutParams();
                                    // The frame covers the title plus the image, less its own top
                                    // and bottom margins: a 60 px title, a 200 px image and
                                    // margins of 4 and 4 give 252.
                                    layoutParams.height = viewHolder.txt.getHeight() + viewHolder.img.getHeight() - layoutParams.bottomMargin - layoutParams.topMargin;
                                    viewHolder.focus.setLayoutParams(layoutParams);
                                    viewHolder.focus.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                }else{
                    // On losing focus, the frame is hidden, the spring eases back to 1, and the
                    // title returns to one transparent line.
                    viewHolder.focus.setVisibility(View.GONE);
                    springRef.setEndValue(1);
                    viewHolder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    viewHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.transparent));
                    viewHolder.txt.setMaxLines(1);
                    springRef.setEndValue(1);
                    viewHolder.focus.setVisibility(View.GONE);
                }
            }
        });

        viewHolder.layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // The bean is read when the click happens, using the position captured at bind
                // time. String.valueOf sends a null field as the text "null".
                final ProListBean proBean = list.get(position);
                ((BaseActivity)context).startActivity(proBean.getAction(),new String[]{
                        Utils.getUrlParameter("epgId", String.valueOf(proBean.getEpgId())),
                        Utils.getUrlParameter("contentId", String.valueOf(proBean.getContentId())),
                        Utils.getUrlParameter("action", String.valueOf(proBean.getAction())),
                        Utils.getUrlParameter("actionUrl", String.valueOf(proBean.getActionUrl()))
                });
            }
        });

        // A load is started only when an image URL is present; otherwise the view's earlier load is
        // cleared, so a recycled view drops the previous item's picture.
        if (bean.getImg() != null) {
            // The numeric argument is a fixed resource id used while the image loads.
            ImageFetcher.getInstance().loadImage(bean.getImg(),
                    viewHolder.img, 2130837714);
        }else{
            // Clearing cancels any load still pending on this recycled view, so it cannot show a
            // previous item's picture.
            Glide.clear(viewHolder.img);
        }

    }

    @Override
    public int getItemCount() {
        // A null list, which setList allows, counts as zero items.
        return list == null ? 0 : list.size();
    }
}
