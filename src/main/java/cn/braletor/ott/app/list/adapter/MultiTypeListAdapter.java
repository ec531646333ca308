/*
 * Binds a mixed list of beans to a RecyclerView laid out by HomeSpannableGridLayoutManager,
 * choosing a view holder and a grid span for each entry. A NavigationInfoItemBean supplies its own
 * view type, takes its column and row span from the LayoutItem at the same index in layoutItems,
 * and is bound by the matching ViewHolderHelper method. Any other entry gets type 1000, a
 * ListViewHolder and a fixed span chosen by layoutType, and is bound by ProListItemBinder. Callers
 * fill items, layoutItems and layoutType through the setters or setData before the list is shown,
 * and all bindings share one SpringSystem.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.ListActivity;
import cn.braletor.ott.app.list.ListOnItemListener;
import cn.braletor.ott.app.list.ProListItemBinder;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.ViewHolderHelper;
import cn.braletor.ott.app.list.ViewType;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.app.list.view.NavigationViewHolder;
import cn.braletor.ott.app.list.viewholder.BottomViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListItem2ViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListViewHolder;
import cn.braletor.ott.app.list.viewholder.HorizontalItemViewHolder;
import cn.braletor.ott.app.list.viewholder.LayerViewHolder;
import cn.braletor.ott.app.list.viewholder.PersonViewHolder;
import cn.braletor.ott.app.list.viewholder.RecordViewHolder;
import cn.braletor.ott.app.list.viewholder.SpaceViewHolder;
import cn.braletor.ott.app.list.viewholder.SwitcherViewHolder;
import cn.braletor.ott.app.list.viewholder.TitleViewHolder;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;

import java.util.ArrayList;
import java.util.List;

/**
 * ListAdapter for Poster List
 */
public class MultiTypeListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private static final String TAG = "ProRecylerAdapter1";

    private List<BaseListBean> items = new ArrayList<>();
    /**
     * Only stored and returned here; no binding step reads it.
     */
    private int selectedPosition = 0;
    /**
     * Set to true by a layer entry bound inside the first visibleCount positions; nothing here
     * resets it, so every layer entry bound after that also receives true.
     */
    private boolean visibleFlag = false;
    /**
     * Starts at 0 and is not changed by this class, so the layer check position <= visibleCount -
     * 1 compares against -1.
     */
    private int visibleCount = 0;//可视屏幕最大显示数

    public int getSelectedPosition() {
        return selectedPosition;
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /**
     * Swaps the list reference without notifying the RecyclerView; the caller must call a notify
     * method for the change to show.
     */
    public void setItems(List<BaseListBean> items) {
        this.items = items;
    }

    public List<LayoutItem> getLayoutItems() {
        return layoutItems;
    }

    /**
     * Must stay index-aligned with items: a navigation entry at position p reads its span from
     * layoutItems.get(p).
     */
    public void setLayoutItems(List<LayoutItem> layoutItems) {
        this.layoutItems = layoutItems;
    }

    /**
     * Sets all three inputs at once but does not notify, so callers refresh the view afterwards.
     */
    public void setData(List<BaseListBean> items, PmBean pmBean, List<LayoutItem> layoutItems) {
        this.items = items;
        this.pmBean = pmBean;
        this.layoutItems = layoutItems;
    }

    private PmBean pmBean;
    private List<LayoutItem> layoutItems;
    private int layoutType;
    /**
     * When non-null, each is copied onto every ProListBean bound while layoutType is not 1.
     */
    public String contentId, subjectId;

    public List<BaseListBean> getItems() {
        return items;
    }

    /**
     * Must not be passed the list returned by getItems(), because clearing it would also empty the
     * source. The whole list is reported changed, so replacing 5 entries with 3 leaves 3 shown.
     */
    public void replaceItems(List<BaseListBean> items) {
        // A null argument leaves the current entries and the display untouched.
        if (items != null) {
            this.items.clear();
            this.items.addAll(items);
            notifyDataSetChanged();
        }
    }

    public int getLayoutType() {
        return layoutType;
    }

    public void setLayoutType(int layoutType) {
        this.layoutType = layoutType;
    }

    private ListOnItemListener itemListener;
    /**
     * Shared by every binder call, so all item springs run in one system.
     */
    SpringSystem springSystem = SpringSystem.create();
    AlwaysMarqueeTextView marqueeText;
    /**
     * Hold only the entry of the most recent bind; they are scratch values, not per-row state.
     */
    LayoutItem currentLayoutItem;
    NavigationInfoItemBean currentNavigationItem;
    /**
     * Holds the last spring whose listeners were cleared on recycle.
     */
    private Spring spring;

    private ListActivity activity;

    /**
     * The context must be a ListActivity, since it is cast here and passed to every binder.
     */
    public MultiTypeListAdapter(Context context) {
        activity = (ListActivity) context;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // 1000 is the type getItemViewType returns for anything that is not a navigation entry;
        // these get a ListViewHolder built for the current layoutType.
        if (viewType == 1000) {
            holder = new ListViewHolder(parent, layoutType);
        } else {
            switch (viewType) {
                case ViewType.common_viewType:
                case ViewType.reflection_viewType:
                    holder = new HorizontalItemViewHolder(parent);
                    break;
                case ViewType.title_viewType:
                    holder = new TitleViewHolder(parent);
                    break;
                case ViewType.person_viewType:
                    holder = new PersonViewHolder(parent);
                    break;
                case ViewType.record_viewType:
                    holder = new RecordViewHolder(parent);
                    break;
                case ViewType.switcher_viewType:
                    holder = new SwitcherViewHolder(parent);
                    break;
                case ViewType.viewpager_viewType:
                    holder = new NavigationViewHolder(parent);
                    break;
                case ViewType.commonList_viewType:
                    holder = new HomeListViewHolder(parent);
                    break;
                case ViewType.bottom_viewType:
                    holder = new BottomViewHolder(parent);
                    break;
                case ViewType.layer_viewType:
                    holder = new LayerViewHolder(parent);
                    break;
                case ViewType.space_viewType:
                    holder = new SpaceViewHolder(parent);
                    break;
                // Raw type 13 must stay in step with case 13 in onBindViewHolder, which casts the
                // holder to HomeListItem2ViewHolder.
                case 13:
                    holder = new HomeListItem2ViewHolder(parent);
                    break;
                // An unknown type is logged and still gets a HorizontalItemViewHolder, so creation
                // does not fail; the bind switch only logs the same type, leaving that view sized
                // but unfilled.
                default:
                    Lg.e(TAG, " unknow viewType : " + viewType);
                    holder = new HorizontalItemViewHolder(parent);
            }
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Stays 1000 for an empty list, an out-of-range position or a non-navigation bean; with 3
        // entries, position 5 yields 1000.
        int itemViewType = 1000;
        if (items != null && items.size() > 0 && position < items.size()) {
            BaseListBean bean = items.get(position);
            if (bean instanceof NavigationInfoItemBean) {
                itemViewType = ((NavigationInfoItemBean) bean).getViewtype();
            }
        }
        return itemViewType;
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        super.onViewRecycled(holder);
        // A view may carry a Spring under the clock_spring tag; dropping its listeners here stops
        // the recycled view from reacting to the previous row's animation.
        if (holder.itemView.getTag(R.id.clock_spring) != null) {
            spring = (Spring) holder.itemView.getTag(R.id.clock_spring);
            spring.removeAllListeners();
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Any exception while binding, such as a missing layoutItems entry or a holder of the
        // wrong class, is printed and the row is left as it was.
        try {
            View itemView = holder.itemView;
            if (items.get(position) instanceof NavigationInfoItemBean) {
                currentLayoutItem = layoutItems.get(position);
                Log.i(TAG, currentLayoutItem.getC() + "...." + currentLayoutItem.getR());
                // The span is applied before the binder runs, so it is already in place even if
                // binding throws.
                applyLayout(itemView, currentLayoutItem);
                currentNavigationItem = (NavigationInfoItemBean) (items.get(position));
                // The value switched on is the bean's own viewtype, the same value that picked the
                // holder class in onCreateViewHolder, so each cast below matches its holder.
                switch (getItemViewType(position)) {
                    case ViewType.common_viewType:
                    case ViewType.reflection_viewType:
                        ViewHolderHelper.bindFocusableCard(activity, true, (HorizontalItemViewHolder) holder, currentNavigationItem, springSystem, layoutItems.get(position));
                        break;
                    case ViewType.title_viewType:
                        ViewHolderHelper.bindTitleItem(activity, true, (TitleViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.person_viewType:
                        ViewHolderHelper.bindCircleItem(activity, true, (PersonViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.record_viewType:
                        ViewHolderHelper.bindRecordHeader(activity, true, (RecordViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.switcher_viewType:
                        ViewHolderHelper.bindSwitcherItem(activity, true, (SwitcherViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.viewpager_viewType:
                        ViewHolderHelper.bindViewPagerItem(activity, true, (NavigationViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.commonList_viewType:
                        ViewHolderHelper.bindMarqueeItem(activity, true, (HomeListViewHolder) holder, currentNavigationItem, springSystem, layoutItems.get(position));
                        break;
                    case ViewType.bottom_viewType:
                        ViewHolderHelper.bindAllButton(activity, true, (BottomViewHolder) holder, currentNavigationItem, springSystem);
                        break;
                    case ViewType.layer_viewType:
                        // With visibleCount at 0 the bound is -1 and no position sets the flag;
                        // with visibleCount 6, positions 0 to 5 would.
                        if (position <= visibleCount - 1)
                            visibleFlag = true;
                        ViewHolderHelper.bindPosterItem(activity, visibleFlag, (LayerViewHolder) holder, currentNavigationItem, springSystem, layoutItems.get(position));
                        break;
                    // Only the span from applyLayout is set; nothing is bound.
                    case ViewType.space_viewType://占位模块
                        break;
                    case 13:
                        ViewHolderHelper.bindTextItem(activity, true, (HomeListItem2ViewHolder) holder, currentNavigationItem, springSystem, layoutItems.get(position));
                        break;
                    default:
                        Lg.e(TAG, "unknown view type : " + getItemViewType(position));
                        break;
                }
            } else {//普通海报墙列表
                // Mode 1 binds the entry as it stands on a fixed span of 40 columns by 32 rows.
                if (layoutType == 1) {
                    LayoutItem item = new LayoutItem();
                    item.setC(40);
                    item.setR(32);
                    applyLayout(itemView, item);
                    ProListItemBinder.bindProItem(springSystem, (ListViewHolder) holder, items.get(position), itemListener, activity, position, layoutType);

                } else {
                    // In this mode every non-navigation entry must be a ProListBean. It is stamped
                    // with its position and any set contentId/subjectId before binding.
                    ProListBean bean = (ProListBean) items.get(position);
                    bean.setWhat(position);
                    if (contentId != null) {
                        bean.setArg1(contentId);
                    }
                    if (subjectId != null) {
                        bean.setArg2(subjectId);
                    }
                    // The other modes use a fixed span of 24 columns by 40 rows.
                    LayoutItem item = new LayoutItem();
                    item.setC(24);
                    item.setR(40);
                    applyLayout(itemView, item);
                    ProListItemBinder.bindProItem(springSystem, (ListViewHolder) holder, bean, itemListener, activity, position, layoutType);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public int getItemCount() {
        // Requires items to be non-null.
        return items.size();
    }

    /**
     * Marks which character codes from 0 to 9 occur in str and prints them as one digit string in
     * ascending order, so codes 3, 1, 3 print "13"; only codes 0 to 9 fit the ten-slot array.
     */
    private void printCharCodes(String str) {
        boolean[] flags = new boolean[10];
        for (int i = 0; i < str.length(); i++) {
            char c = str.charAt(i);
            flags[c] = true;
        }

        String output = "";
        for (int i = 0; i < flags.length; i++) {
            if (flags[i]) {
                output += i;
            }
        }
        System.out.println(output);

    }


    /**
     * Passed to ProListItemBinder for non-navigation entries only; the navigation binders do not
     * receive it.
     */
    public void setItemListener(ListOnItemListener itemListener) {
        this.itemListener = itemListener;
    }


    // 按LayoutItem的列(c)、行(r)设置item的跨度
    private void applyLayout(View view, LayoutItem item) {
        // The view must carry HomeSpannableGridLayoutManager.LayoutParams, so the list has to use
        // that layout manager; any other params type makes this cast throw.
        HomeSpannableGridLayoutManager.LayoutParams lp = (HomeSpannableGridLayoutManager.LayoutParams) view.getLayoutParams();
        double c = item.getC();
        double r = item.getR();
        // Spans are overwritten only when either differs, e.g. a cell at 24x40 reused for a mode-1
        // entry becomes 40x32; setLayoutParams still runs every time and requests a new layout.
        if (lp.rowSpan != r || lp.colSpan != c) {
            lp.rowSpan = r;
            lp.colSpan = c;
        }
        view.setLayoutParams(lp);
    }
}
