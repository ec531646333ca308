/*
 * Shows a vertical, focus-driven menu list: the view inflates a layout holding a CTVRecyclerView
 * and fills it with Menu names through an inner adapter. It forwards item selection and border key
 * events to listeners that the caller sets. setDefaultSelection must be called before setData,
 * because setData reads defaultSelection to decide whether to post a deferred focus-and-select
 * step. The isFirst flag then swallows the first selection callback when the default is past
 * position 0. A DPAD_DOWN press at the list border is handled here with a spring bounce on the
 * focused child, and other border keys go to the outer listener.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.SpringUtil;
import cn.braletor.ott.lib.utils.Utils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * 菜单View
 */

public class MenuView extends CRelativeLayout {
    private CTVRecyclerView rvMenu;
    private OnInBorderKeyEventListener onInBorderKeyEventListener;
    /**
     * -1 means no default item; setData then skips the deferred selection, and onItemSelected
     * never skips a callback.
     */
    private int defaultSelection=-1;
    /**
     * Cleared by the first onItemSelected callback, whichever branch runs, so at most one callback
     * is ever skipped.
     */
    private boolean isFirst = true;
    /**
     * Every item holder gets this size in its constructor, which overrides the size in the item
     * layout.
     */
    private int width = DisplayUtils.getPxOnHDpi(208);
    private int height = DisplayUtils.getPxOnHDpi(64);
    private MenuAdapter menuAdapter;
    /**
     * The spring, performer and springFocusView fields are state kept between calls to
     * onInBorderDownKey, so repeated presses on the same view reuse one spring.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    Spring spring;
    private View springFocusView;
    Performer performer;
    private OnItemSelectedListener onItemSelectedListener;
    /**
     * Reset by each setData call so the default item is applied once per data set, not again on
     * every later idle scroll.
     */
    private boolean isfirstSelection=true;

    public MenuView(Context context) {
        super(context);
        load();
    }

    public MenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        load();
    }

    public MenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        load();
    }

    private void load() {
        // In the layout editor nothing is inflated or wired. Inflation must come before initUI,
        // because initUI looks up rv_menu among the inflated children.
        if (isInEditMode()) {
            return;
        }
        inflateLayout();
        initUI();
        initData();
    }

    private void inflateLayout() {
        // If inflation throws, the trace is printed and construction goes on to initUI.
        try {
            LayoutInflater.from(getContext()).inflate(R.layout.ly_menu_view, this, true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initUI() {
        rvMenu = (CTVRecyclerView) findViewById(R.id.rv_menu);
        rvMenu.setMenu(true);
        rvMenu.setHasFixedSize(true);
        rvMenu.setInterceptKeyEvent(true);
        rvMenu.setSelectedItemAtCentered(true);// 选中时滚动到中间
        rvMenu.setSelectFirstVisiblePosition(false);
        ListLayoutManager listLayoutManager = new ListLayoutManager(getContext(), TwoWayLayoutManager.Orientation.VERTICAL);// 纵向布局
        rvMenu.setLayoutManager(listLayoutManager);
        rvMenu.setSpacingWithMargins(DisplayUtils.getPxOnHDpi(18), 0);// 设置子项间距

        menuAdapter = new MenuAdapter();
        rvMenu.setAdapter(menuAdapter);

        rvMenu.setOnItemListener(new TvRecyclerView.OnItemListener() {
            @Override
            public void onItemPreSelected(TvRecyclerView parent, View itemView, int position) {// 某项失去焦点
                MenuAdapter.MenuViewHolder viewHolder = (MenuAdapter.MenuViewHolder) parent.getChildViewHolder(itemView);
                if (viewHolder != null) {
                    viewHolder.textView.alwaysRun = false;
                    Utils.startMarquee(viewHolder.textView);
                }
            }

            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {// 某项获取焦点

                // Example: with defaultSelection 3, the first selection callback is dropped and
                // later ones pass. With 0 or -1, every callback, the first included, reaches the
                // listener.
                if(isFirst&&defaultSelection!=0&&defaultSelection!=-1) { // 有默认选中项时，跳过第一次选中回调
                    isFirst = false;
                } else {
                    isFirst = false;
                    MenuAdapter.MenuViewHolder viewHolder = (MenuAdapter.MenuViewHolder) parent.getChildViewHolder(itemView);
                    if (viewHolder != null) {
                        viewHolder.textView.alwaysRun = true;
                        viewHolder.textView.setMarquee(true);
                        Utils.startMarquee(viewHolder.textView);
                    }
                    if (onItemSelectedListener != null) {
                        // The listener is skipped only when the context is an Activity that is
                        // finishing; a context that is not an Activity always gets the call.
                        if(!(getContext() instanceof Activity)||!( (Activity)getContext()).isFinishing()){
                            onItemSelectedListener.onItemSelected(parent, itemView,
                                    position);
                        }
                    }
                }
            }

            @Override public void onReviseFocusFollow(TvRecyclerView parent, View itemView, int position) {

            }

            @Override public void onItemClick(TvRecyclerView parent, View itemView, int position) {

            }
        });

        rvMenu.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                boolean handled = false;
                // Only the ACTION_DOWN of DPAD_DOWN is consumed here. Its key-up, and any
                // DPAD_DOWN with no focused child, fall through: the first to the outer listener
                // in the else branch, the second returning false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    View view = rvMenu.getFocusedChild();
                    if (view != null) {
                        handled = true;
                        SpringUtil.handleDownEdge(view);
                    }
                } else if (onInBorderKeyEventListener != null) {
                    handled = onInBorderKeyEventListener.onInBorderKeyEvent(direction, keyCode, event);
                }
                return handled;
            }
        });
    }

    private void initData() {}

    public void setData(List<Menu> menus) {
        if (menus != null && menus.size() > 0) {
            // Example: 5 menus give 5*82+45 = 455, which is then scaled to the screen. A null or
            // empty list keeps the previous height, and the adapter reports 0 items for null.
            int height = menus.size() * 82 + 45;// 45PX 是RecyclerView的Padding，82PX是Item的高度
            rvMenu.getLayoutParams().height = DisplayUtils.getPxAdaptValueBaseOnHDpi(height);
        }
        menuAdapter.setMenus(menus);
        isfirstSelection = true;
        if(defaultSelection!=-1) {
            // Posted so the check runs after the new data has been laid out, when
            // getLastVisiblePosition reflects it.
            rvMenu.post(new Runnable() {
                @Override public void run() {
                    //如果数据个数大于可见的个数，需要先滚动到默认选中的焦点对应的前一个位置，然后再选中默认项
                    //防止在rv滚动过程中向上移动会出现默认选中第一个
                    if(defaultSelection>rvMenu.getLastVisiblePosition()) {
                        //先移动位置
                        rvMenu.smoothScrollToPosition(defaultSelection - 1);
                        // The listener removes itself once the list settles, and the
                        // isfirstSelection flag keeps later scrolls from moving the selection back
                        // to the default item.
                        rvMenu.addOnScrollListener(new RecyclerView.OnScrollListener() {
                            @Override public void onScrollStateChanged(RecyclerView recyclerView,
                                    int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                                // The default item is selected only once
                                // the smooth scroll has settled, not while the list is still
                                // moving.
                                if(newState==RecyclerView.SCROLL_STATE_IDLE&&isfirstSelection){
                                    isfirstSelection = false;
                                    //再选中默认项
                                    rvMenu.requestFocus();
                                    rvMenu.setSelection(defaultSelection);
                                }
                                // The listener removes itself on the first idle state, whether or
                                // not it applied the selection.
                                if(newState==RecyclerView.SCROLL_STATE_IDLE){
                                    recyclerView.removeOnScrollListener(this);
                                }
                            }

                            @Override public void onScrolled(RecyclerView recyclerView, int dx,
                                    int dy) {
                                super.onScrolled(recyclerView, dx, dy);
                            }
                        });
                    }else{
                        // The default item is already on screen, so it is focused and selected at
                        // once, with no scroll.
                        isfirstSelection = false;
                        //再选中默认项
                        rvMenu.requestFocus();
                        rvMenu.setSelection(defaultSelection);
                    }

                }
            });
        }
    }

    public void setOnInBorderKeyEventListener(OnInBorderKeyEventListener listener) {
        onInBorderKeyEventListener = listener;
    }

    /**
     * Read by setData and by the first onItemSelected callback, so it only takes effect if set
     * before setData.
     */
    public void setDefaultSelection(int position) {
        this.defaultSelection=position;
    }



    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        this.onItemSelectedListener = onItemSelectedListener;
    }

    public CTVRecyclerView getRvMenu() {
        return rvMenu;
    }

    @Override
    public boolean isFocused() {
        return rvMenu.hasFocus();
    }

    public interface OnItemSelectedListener {
        void onItemSelected(TvRecyclerView parent, View itemView, int position);
    }

    public interface OnInBorderKeyEventListener {
        /**
         * Called when the key event is not consumed.
         */
        boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event);
    }

    /**
     * Makes a bounce: the performer drives the view's translationY from 5 back to 0 as the spring
     * settles. A null view is ignored.
     */
    private void onInBorderDownKey(View itemView){

        if(itemView == null) return;
        if(spring == null){
            spring = springSystem.createSpring();
        }

        // Same view and a performer whose property is not TRANSLATION_Y: the spring is only
        // restarted, never retargeted.
        if(performer != null && springFocusView != null && springFocusView == itemView
                && !performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())){
            synchronized (spring) {
                // && binds tighter than ||. The spring restarts when at rest or when its value is
                // in (-1.5, 0]. Example: -1.0 restarts; -2.0 or 3.0 leaves it running.
                if(spring.isAtRest() || spring.getCurrentValue() <= 0 && Math.abs(spring.getCurrentValue()) < 1.5) {
                    spring.setCurrentValue(5.0);
                    spring.setEndValue(0.0);
                }
            }
            return;
        }

        // The spring snaps to its end value and loses its old listeners, so the previously tracked
        // view stops following it before the performer moves to itemView.
        spring.setCurrentValue(spring.getEndValue());
        spring.removeAllListeners();
        spring.setAtRest();

        if(performer == null){
            performer = new Performer(itemView, View.TRANSLATION_Y);
        }else {
            performer.setTarget(itemView);
            performer.setProperty(View.TRANSLATION_Y);
        }
        spring.addListener(performer);
        spring.setCurrentValue(5.0);
        spring.setEndValue(0.0);
        springFocusView = itemView;
    }

    class MenuAdapter extends RecyclerView.Adapter<MenuAdapter.MenuViewHolder> {
        private List<Menu> menus = new ArrayList<>();

        /**
         * Keeps the given list reference and redraws everything; null is allowed, and getItemCount
         * then returns 0.
         */
        public void setMenus(List<Menu> menus) {
            this.menus = menus;
            notifyDataSetChanged();
        }

        @Override
        public MenuViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return newViewHolder(parent, viewType);
        }

        @Override
        public void onBindViewHolder(MenuViewHolder viewHolder, int position) {
            bindItem(viewHolder,position);
        }

        @Override
        public int getItemCount() {
            return menus == null ? 0 : menus.size();
        }

        public MenuViewHolder newViewHolder(ViewGroup parent, int viewType) {
            return new MenuViewHolder(
                    LayoutInflater.from(parent.getContext()).inflate(R.layout.ly_item_menu, parent, false));
        }

        public void bindItem(MenuViewHolder viewHolder, int position) {
            if (menus!=null) {
                // Assumes position is within the list, as RecyclerView passes only positions below
                // getItemCount.
                Menu menu = menus.get(position);
                if(menu!=null){
                    // Android's default charset is UTF-8, where this CJK character is 3 bytes, so
                    // the limit is 13. Example: a four-character CJK name is 12 bytes and is
                    // right-aligned, a five-character one is 15 and centered; empty names are
                    // centered.
                    if(!TextUtils.isEmpty(menu.getName())&&menu.getName().getBytes().length < "我".getBytes().length * 4 + 1) {
                        viewHolder.textView.setGravity(Gravity.RIGHT | Gravity.CENTER);
                    }else{
                        viewHolder.textView.setGravity(Gravity.CENTER);
                    }
                    viewHolder.textView.setText(menu.getName());
                    viewHolder.textView.setMarquee(true);
                }
            }
        }

        class MenuViewHolder extends RecyclerView.ViewHolder{
            private final AlwaysMarqueeTextView textView;

            public MenuViewHolder(View itemView) {
                super(itemView);
                textView = (AlwaysMarqueeTextView) itemView.findViewById(R.id.textView);
                // The cast relies on the item being inflated against its RecyclerView parent,
                // which gives RecyclerView.LayoutParams.
                RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) itemView.getLayoutParams();
                lp.width = width;
                lp.height = height;
            }
        }
    }


    /**
     * Adds spacing above every item except adapter position 0. Example: with spacing 18, items 1
     * and later each get 18 px on top, so the first item sits flush.
     */
    class SpacingDecoration extends RecyclerView.ItemDecoration {
        int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view,
                RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            if (parent.getChildAdapterPosition(view) != 0) {
                outRect.top = spacing;
            }
        }
    }
}
