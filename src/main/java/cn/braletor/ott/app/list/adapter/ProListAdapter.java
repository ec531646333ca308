/*
 * Shows ProListBean entries as poster cells in a SpannableGridLayoutManager grid, each fixed at 20
 * columns by 35 rows. Every bound view keeps one Spring, made from the caller's SpringSystem and
 * cached on the view, that scales the cell up on focus and back to 1 when focus leaves, while the
 * caption colors, line count and focus frame change with it. Clicking a cell asks the BaseActivity
 * context to start the entry's action, passing its ids as URL parameters.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.R;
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

public class ProListAdapter extends RecyclerView.Adapter{
    /**
     * setItems may replace this with null, which getItemCount treats as empty.
     */
    private List<ProListBean> items=new ArrayList<ProListBean>();
    private Context context;
    private SpringSystem springSystem;
    
    /**
     * The context supplies colors and must be a BaseActivity for clicks to work; using the
     * caller's SpringSystem keeps these springs in the same system as the caller's.
     */
    public ProListAdapter(Context context,SpringSystem springSystem){
        this.context=context;
        this.springSystem=springSystem;
    }
    
    public List<ProListBean> getItems(){
        return items;
    }
    
    /**
     * The grid is refreshed only for a non-null list; a null list is stored without notifying and
     * counts as empty.
     */
    public void setItems(List<ProListBean> items){
        this.items=items;
        if (items!=null){
            ProListAdapter.this.notifyDataSetChanged();
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Only one view type exists, so every holder is a ListViewHolder with layout type 0.
        return new ListViewHolder(parent,0);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ProListBean item = items.get(position);
        View root = holder.itemView;
        final ListViewHolder viewHolder = (ListViewHolder) holder;
         // The score area is hidden on every cell.
         viewHolder.layout_score.setVisibility(View.GONE);
        if(root != null) {
            // The grid must use SpannableGridLayoutManager, whose LayoutParams are cast here.
            SpannableGridLayoutManager.LayoutParams lp = (SpannableGridLayoutManager.LayoutParams) root.getLayoutParams();
            lp.colSpan = 20;
            lp.rowSpan = 35;
            root.setLayoutParams(lp);
        }
        Spring spring;
        // A view's spring is created once and kept under the clock_spring tag; on rebind its old
        // listeners are removed so Performers from earlier binds do not pile up.
        if(root.getTag(R.id.clock_spring) == null) {
            spring = springSystem.createSpring();
            root.setTag(R.id.clock_spring, spring);
        }else {
            spring = (Spring) root.getTag(R.id.clock_spring);
            spring.removeAllListeners();
        }
        // Each Performer copies the spring's current value to the view's scale property, so the
        // spring value is the cell's scale.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        // A null name clears the text, so a recycled cell does not keep the previous caption.
        if (item.getDisplayName() != null) {
            viewHolder.txt.setText(item.getDisplayName());
        } else {
            viewHolder.txt.setText("");
        }
       // The corner badge shows only for a non-empty topLeftCorner string.
       if (item.getTopLeftCorner()!=null&&item.getTopLeftCorner().length()>0){
           viewHolder.img_hy.setVisibility(View.VISIBLE);
       }else {
           viewHolder.img_hy.setVisibility(View.GONE);
       }
        final Spring scaleSpring=spring;
        viewHolder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus){
                        // Restarting from rest at 1 makes every focus animate from normal size
                        // toward the width-based factor from Util.getScaleFactor.
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1);
                        scaleSpring.setEndValue(Util.getScaleFactor(viewHolder.layout.getWidth()));
                        viewHolder.txt.setTextColor(context.getResources().getColor(R.color.white));
                        viewHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.pro_list_score_color));
                        viewHolder.txt.setMaxLines(2);
                        //设置焦点框的高
                        viewHolder.txt.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // Posted so the two-line caption height is read after layout,
                                    // and skipped if focus has already moved on. Example: caption
                                    // 60, image 300, top and bottom margins of 10 each give a
                                    // frame height of 340.
                                    if (holder.itemView.isFocused()) {
                                        RelativeLayout.LayoutParams lp= (RelativeLayout.LayoutParams) viewHolder.focus.getLayoutParams();
                                        lp.height=viewHolder.txt.getHeight()+viewHolder.img.getHeight()-lp.bottomMargin-lp.topMargin;
                                        viewHolder.focus.setLayoutParams(lp);
                                        viewHolder.focus.setVisibility(View.VISIBLE);
                                    }
                                }catch (Exception e){

                                }
                            }
                        });
                    }else{
                        // Losing focus hides the frame, sends the scale back to 1 and returns the
                        // caption to one line with its unfocused colors.
                        viewHolder.focus.setVisibility(View.GONE);
                        scaleSpring.setEndValue(1);
                        viewHolder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        viewHolder.txt.setBackgroundColor(context.getResources().getColor(R.color.pro_list_score_color2));
                        viewHolder.txt.setMaxLines(1);
                        scaleSpring.setEndValue(1);
                        viewHolder.focus.setVisibility(View.GONE);


                    }
            }
        });
        viewHolder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the entry at the position captured when this cell was bound.
                ProListBean item=items.get(position);
                ((BaseActivity)context).startActivity(item.getAction(),
                        new String[]{Utils.getUrlParameter("epgId",String.valueOf(item.getEpgId())),
                                Utils.getUrlParameter("contentId",String.valueOf(item.getContentId())),
                                Utils.getUrlParameter("action",String.valueOf(item.getAction())),
                                Utils.getUrlParameter("actionUrl",String.valueOf(item.getActionUrl()))});
            }
        });
        if (item.getImg() != null) {
            ImageFetcher.getInstance().loadImage(item.getImg(),viewHolder.img);
        } else {
            // Without an image, Glide.clear drops any pending load so the recycled cell does not
            // show the previous poster.
            Glide.clear(viewHolder.img);
        }

    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }



}
