/*
 * Feeds a list of BaseListBean items into a RecyclerView laid out by
 * HomeSpannableGridLayoutManager, where an item's view type picks both the holder class built in
 * onCreateViewHolder and the helper call made in onBindViewHolder. Items that are
 * NavigationInfoItemBean carry their own view type and take their column and row spans from the
 * LayoutItem at the same index in layoutItems, so the two lists must line up. Every other item
 * gets type 1000 and fixed spans chosen by imgDirection. One SpringSystem is shared by the bound
 * holders, and springs stored on item views lose their listeners when views are recycled.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.ListActivity;
import cn.braletor.ott.app.list.ListOnItemListener;
import cn.braletor.ott.app.list.ListViewHordlerHelper;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.ViewHolderHelper;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.holder.BottomViewHolder;
import cn.braletor.ott.app.list.holder.CommonViewHolder;
import cn.braletor.ott.app.list.holder.LayerViewHolder;
import cn.braletor.ott.app.list.holder.ListViewHolder2;
import cn.braletor.ott.app.list.holder.PersonViewHolder;
import cn.braletor.ott.app.list.holder.RecordViewHolder;
import cn.braletor.ott.app.list.holder.SpaceViewHolder;
import cn.braletor.ott.app.list.holder.SwitcherViewHolder;
import cn.braletor.ott.app.list.holder.TitleViewHolder;
import cn.braletor.ott.app.list.view.ViewPagerViewHolder;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * 描    述: 适配器
 */

public class ProRecylerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ProRecylerAdapter1";
    /**
     * Starts as an empty list; setData replaces it with the caller's own list object, so a later
     * addAll clears and refills that same object.
     */
    private List<BaseListBean> lists = new ArrayList<BaseListBean>();
    /**
     * Set only in the constructor and handed to the helper classes on every bind.
     */
    private ListActivity context;
    private ListOnItemListener onItemListener;
    private int selection = 0;
    /**
     * Starts false and is only ever set, never cleared, in the layer-type branch of
     * onBindViewHolder, so once it turns true every later layer bind passes true.
     */
    private boolean needChangeClipAttr = false;
    /**
     * infoItemBean and layoutItem hold the bean and layout of the most recent
     * NavigationInfoItemBean bind and are overwritten on each one.
     */
    NavigationInfoItemBean infoItemBean;
    LayoutItem layoutItem;
    /**
     * Serves only as a holder while onViewRecycled clears a recycled view's spring.
     */
    private Spring spring;

    AlwaysMarqueeTextView txt ;

    private PmBean pmBean;

    public int getSelection() {
        return selection;
    }

    public void setSelection(int selection) {
        this.selection = selection;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView, so the caller must trigger a
     * refresh itself.
     */
    public void setData(List<BaseListBean> lists) {
        this.lists = lists;
    }

    public List<LayoutItem> getLayoutItems() {
        return layoutItems;
    }

    public void setLayoutItems(List<LayoutItem> layoutItems) {
        this.layoutItems = layoutItems;
    }

    /**
     * Parallel to lists: the entry at index i gives the spans for the item at position i when that
     * item is a NavigationInfoItemBean.
     */
    private List<LayoutItem> layoutItems;

    /**
     * Stores all three references without notifying; where navigation items appear, layoutItems
     * must reach their positions or those binds throw and are skipped.
     */
    public void setData(List<BaseListBean> lists, PmBean pmBean, List<LayoutItem> layoutItems) {
        this.lists = lists;
        this.pmBean=pmBean;
        this.layoutItems=layoutItems;
    }

    /**
     * A null argument leaves the list untouched. After the clear the list holds exactly datas, and
     * the whole list is reported changed, so the items it held before leave the view.
     */
    public void addAll(List<BaseListBean> datas) {
        if (datas != null) {
            lists.clear();
            // Elements are copied into the held list, so later changes to datas do not reach the
            // adapter.
            lists.addAll(datas);
            notifyDataSetChanged();
        }
    }

    /**
     * A value of 1 selects the 40 by 32 spans for non-navigation items and any other value selects
     * 24 by 40; it is also passed to each type-1000 holder when it is built.
     */
    private int imgDirection;
    /**
     * Created once per adapter and passed to both helper classes for every bound holder.
     */
    SpringSystem springSystem = SpringSystem.create();

    public int getImgDirection() {
        return imgDirection;
    }

    public void setImgDirection(int imgDirection) {
        this.imgDirection = imgDirection;
    }

    /**
     * The context must be a ListActivity; any other Context makes this cast throw
     * ClassCastException.
     */
    public ProRecylerAdapter(Context context) {
        this.context = (ListActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 1000: item is not a NavigationInfoItemBean
        if (viewType == 1000) {
            // This is the bean-package ListViewHolder, not the holder-package one used for type 7,
            // and it receives the imgDirection current when it is built, even if the holder is
            // reused after setImgDirection.
            holder = new ListViewHolder(parent,imgDirection);
        } else {
            switch (viewType) {
                case 0:
                    holder = new CommonViewHolder(parent);
                    break;
                case 1:
                    holder = new TitleViewHolder(parent);
                    break;
                case 2:
                    holder = new PersonViewHolder(parent);
                    break;
                case 7:
                    holder = new cn.braletor.ott.app.list.holder.ListViewHolder(parent);
                    break;
                case 6:
                    holder = new ViewPagerViewHolder(parent);
                    break;
                case 5:
                    holder = new SwitcherViewHolder(parent);
                    break;
                case 3:
                    holder = new CommonViewHolder(parent);
                    break;
                case 4:
                    holder = new RecordViewHolder(parent);
                    break;
                case 9:
                    holder = new LayerViewHolder(parent);
                    break;
                case 8:
                    holder = new BottomViewHolder(parent);
                    break;
                case 13:
                    holder = new ListViewHolder2(parent);
                    break;
                case 12:  // 空布局
                    holder = new SpaceViewHolder(parent);
                    break;
                // Unrecognized types still get a CommonViewHolder so the RecyclerView never
                // receives null; onBindViewHolder only logs for them and binds nothing.
                default:
                    Lg.e(TAG, " unknow viewType : " + viewType);
                    holder = new CommonViewHolder(parent);
                    break;
            }
        }

        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // A null or empty list, an out-of-range position and plain beans all fall through to 1000;
        // for example, position 5 of a 3-item list reports 1000.
        if (lists!=null && lists.size()> 0 && position < lists.size() && lists.get(position) instanceof NavigationInfoItemBean) {
            return ((NavigationInfoItemBean) lists.get(position)).getViewtype();
        }
        return 1000;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // Only views whose R.id.spring tag holds a Spring are touched, so a view about to show
        // another item stops receiving callbacks from its old spring.
        if (holder.itemView.getTag(R.id.spring)!=null) {
            spring = (Spring) holder.itemView.getTag(R.id.spring);
            spring.removeAllListeners();
        }
    }


    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Any exception, such as a missing layoutItems entry or a cast that does not match the
        // holder, is caught and printed, leaving that view unbound instead of crashing.
        try {
            View view = holder.itemView;
            if (lists.get(position) instanceof NavigationInfoItemBean) {
                // An index past the end of layoutItems throws here, before anything is bound.
                layoutItem = layoutItems.get(position);
                Log.i(TAG,layoutItem.getC()+"...."+layoutItem.getR());
                setItemSpans(view, layoutItem);
                infoItemBean = (NavigationInfoItemBean) lists.get(position);
                // The switch recomputes the view type, so each cast matches the holder class
                // onCreateViewHolder built for that type.
                switch (getItemViewType(position)) {
                    case 0:
                    case 3:
                        ViewHolderHelper.handleViewHolder(context, true, (CommonViewHolder) holder, infoItemBean, springSystem, layoutItems.get(position));
                        break;
                    case 1:
                        ViewHolderHelper.handleViewHolder(context, true, (TitleViewHolder) holder, infoItemBean, springSystem);
                        break;
                    case 2:
                        ViewHolderHelper.handleViewHolder(context, true, (PersonViewHolder) holder, infoItemBean, springSystem);
                        break;
                    case 7:
                        ViewHolderHelper.handleViewHolder(context, true, (cn.braletor.ott.app.list.holder.ListViewHolder) holder, infoItemBean, springSystem,layoutItems.get(position));
                        break;
                    case 6:
                        ViewHolderHelper.handleViewHolder(context, true, (ViewPagerViewHolder) holder, infoItemBean, springSystem);
                        break;
                    case 5:
                        ViewHolderHelper.handleViewHolder(context, true, (SwitcherViewHolder) holder, infoItemBean, springSystem);
                        break;
                    case 4:
                        ViewHolderHelper.handleViewHolder(context, true, (RecordViewHolder) holder, infoItemBean, springSystem);
                        break;
                    case 9:{
                        // Positions 0 through firstLineItemCount-1 count as the first line; with a
                        // count of 4, positions 0 to 3 qualify.
                        if(position <=firstLineItemCount-1){
                            needChangeClipAttr = true;
                        }
                        ViewHolderHelper.handleViewHolder(context, needChangeClipAttr, (LayerViewHolder) holder, infoItemBean, springSystem,layoutItems.get(position));
                    }
                        break;
                    case 8:
                        ViewHolderHelper.handleViewHolder(context, true, (BottomViewHolder) holder, infoItemBean, springSystem);
                        break;
                    // Space items carry nothing to show, so they are not bound.
                    case 12:
                        break;
                    case 13:
                        ViewHolderHelper.handleViewHolder(context, true, (ListViewHolder2) holder, infoItemBean, springSystem, layoutItems.get(position));
                        break;
                    default:
                        Lg.e(TAG, "unknown view type : " + getItemViewType(position));
                }
            } else {
                // Non-navigation items get fixed spans, 40 columns by 32 rows for direction 1 and
                // 24 by 40 otherwise, before the shared helper binds the bean.
                if (imgDirection == 1) {
                    LayoutItem item = new LayoutItem();
                    item.setC(40);
                    item.setR(32);
                    setItemSpans(view, item);
                    ListViewHordlerHelper.handlerVerView(springSystem, (ListViewHolder) holder, lists.get(position), onItemListener, context, position, imgDirection);
                } else {
                    LayoutItem item = new LayoutItem();
                    item.setC(24);
                    item.setR(40);
                    setItemSpans(view, item);
                    ListViewHordlerHelper.handlerVerView(springSystem, (ListViewHolder) holder, lists.get(position), onItemListener, context, position, imgDirection);
                }
            }
            if (position == getItemCount() - 1) {
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        // Counts lists only; the length of layoutItems plays no part, so positions beyond it still
        // show and fail at bind.
        return lists.size();
    }

    /**
     * Returns the held list itself, so changes made through it are not reported to the
     * RecyclerView.
     */
    public List<BaseListBean> getLists() {
        return lists;
    }

    public void setOnItemListener(ListOnItemListener onItemListener) {
        this.onItemListener = onItemListener;
    }
    private void test(String str) {
        boolean[] frags = new boolean[10];
        for (int i = 0; i < str.length(); i++) {
            int chs = str.charAt(i);
            frags[chs] = true;
        }
        String s = "";
        for (int i = 0; i < frags.length; i++) {
            if (frags[i]) {
                s = s + i;
            }

        }
        System.out.println(s);
    }
    /**
     * The view's layout params must be HomeSpannableGridLayoutManager.LayoutParams; other params
     * make the cast throw, which onBindViewHolder catches.
     */
    private void setItemSpans(View v, LayoutItem item) {
        HomeSpannableGridLayoutManager.LayoutParams lp =
                (HomeSpannableGridLayoutManager.LayoutParams) v.getLayoutParams();

        double columnSpan = item.getC();
        double rowSpan = item.getR();

        // Spans are written only when either one differs; for example, params at 24 by 40 given a
        // 40 by 32 item get both replaced.
        final boolean changed = (lp.rowSpan != rowSpan || lp.colSpan != columnSpan);
        if (changed) {
            // Item's spans have changed.
            lp.rowSpan = rowSpan;
            lp.colSpan = columnSpan;

        }

        // The params are reassigned even when unchanged, which makes the view request a new layout
        // on every bind.
        v.setLayoutParams(lp);
    }
    /**
     * Item count of the first line, read only by the layer-type check in onBindViewHolder.
     */
    private int firstLineItemCount = 0;
}
