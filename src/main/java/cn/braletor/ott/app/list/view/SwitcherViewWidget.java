/*
 * Shows an image carousel on the left and a TvRecyclerView list of the same items on the right,
 * with the width split by switcherSpan and recyclerViewSpan. setData builds the SwitcherAdapter,
 * and startSwitch then loads the first image and schedules switherRunnable on a Handler. Every
 * switch_time milliseconds that runnable advances curPos, marks the matching row selected and
 * loads the next image. Focusing a list row jumps the carousel to that row and restarts the timer.
 * dispatchKeyEvent moves focus between the two sides on D-pad left and right, using the adapter's
 * focus lock so the row being left does not get its cover back. setData must come before
 * startSwitch and before any key event, since both read data and the adapter.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ViewSwitcher;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.lib.ImageFetcher;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

/**
 * DESC:自定义类：
 * 左边为ImageSWitcher
 * 右边为recyclerView
 * 使用该类，注意，一定要调用setData
 * 之后，再调用startSwitch启动轮播
 */

public class SwitcherViewWidget extends RelativeLayout implements ViewSwitcher.ViewFactory{
    /**轮播布局**/
    public View switcherLayout;
    /**右侧布局**/
    public View recyclerviewLayout;
    /**recyclerView布局**/
    public TvRecyclerView recyclerView;
    /**切换焦点**/
    public ImageView switcherFocus;
    /**图片切换器**/
    public ImageSwitcher imageSwitcher;
    /**轮播数据**/
    private List<SwitcherItemBean> data;
    final SpringSystem springSystem = SpringSystem.create();
    /**
     * This single spring scales the carousel panel when it gains or loses focus.
     */
    final Spring spring = springSystem.createSpring();

    public SwitcherViewWidget(Context context) {
        super(context);
        ini();
    }

    public SwitcherViewWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        ini();
    }

    public SwitcherViewWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ini();
    }

    /**轮播器的宽度所占的比例**/
    private int switcherSpan = 4;
    /**右侧列表的宽度所占的比例**/
    private int recyclerViewSpan = 1;
    /**
     * The new ratio takes effect at the next measure, where the width is split by it.
     */
    public void setSpan(int switcherSpan,int recyclerViewSpan)
    {
        this.switcherSpan = switcherSpan;
        this.recyclerViewSpan = recyclerViewSpan;
    }

    /**
     * Each call replaces the adapter, and the widget's focusChange listener receives the row focus
     * events.
     */
    public void setData(List<SwitcherItemBean> data)
    {
        this.data = data;

        switcherAdapter = new SwitcherAdapter(data,focusChange);
        switcherAdapter.setHasStableIds(true);
        recyclerView.setAdapter(switcherAdapter);
    }

    private Handler handler;
    /**当前轮播位置**/
    private int curPos= 0;
    /**
     * Set by dispatchKeyEvent from whether the list holds focus, and read by the list's border-key
     * listener.
     */
    private boolean isCtvRecyclerViewFocused = false;
    private SwitcherAdapter switcherAdapter;
    /**轮播间隔**/
    private long switch_time = 3000;

    /**焦点距离**/
    int focusMargin = -10;
    private void ini()
    {
        handler = new Handler();
        setClipChildren(false);
        // This is what makes getChildDrawingOrder run, and that method draws the focused side
        // last.
        setChildrenDrawingOrderEnabled(true);

        switcherLayout = View.inflate(getContext(),R.layout.swither_layout,null);
        switcherLayout.setFocusable(true);

        switcherFocus = (ImageView) switcherLayout.findViewById(R.id.focus);
        // As in the list rows, the focus frame reaches 10 pixels past the carousel on each side,
        // and setClipChildren(false) lets it draw outside.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) switcherFocus.getLayoutParams();
        lp.leftMargin = focusMargin;
        lp.rightMargin = focusMargin;
        lp.topMargin = focusMargin;
        lp.bottomMargin = focusMargin;
        switcherFocus.setLayoutParams(lp);

        spring.addListener(new Performer(switcherLayout, View.SCALE_X));
        spring.addListener(new Performer(switcherLayout, View.SCALE_Y));

        switcherLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if(hasFocus) {
                    // The spring restarts from rest at 1 and rises to 1.06, a smaller lift than
                    // the rows' 1.1.
                    spring.setVelocity(0d);
                    spring.setCurrentValue(1f);
                    spring.setEndValue(1.06);
                    switcherFocus.setVisibility(View.VISIBLE);
                }else{
                    spring.setEndValue(1f);
                    switcherFocus.setVisibility(View.GONE);
                }
            }
        });

        imageSwitcher = (ImageSwitcher) switcherLayout.findViewById(R.id.imageSwitcher);
        // makeView below supplies the ImageSwitcher's children, and the two fades run whenever it
        // changes view.
        imageSwitcher.setFactory(this);

        imageSwitcher.setInAnimation(AnimationUtils.loadAnimation(getContext() , android.R.anim.fade_in));
        imageSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getContext() , android.R.anim.fade_out));

        recyclerviewLayout = View.inflate(getContext(),R.layout.switcher_recycler,null);
        recyclerView = (TvRecyclerView) recyclerviewLayout.findViewById(R.id.switcher_recyclerview);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setSelectFirstVisiblePosition(false);

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                // When a key reaches the list's edge while the list has focus, the adapter is
                // locked so the row losing focus keeps its cover hidden. Returning false leaves
                // the key unhandled here.
                if(isCtvRecyclerViewFocused)
                {
                    /**加锁，不再显示cover**/
                    switcherAdapter.setFocusLocked(true);
                }


                return false;
            }
        });


        // Both panes get their width in onMeasure, so here only full height and the side each
        // aligns to are set.
        RelativeLayout.LayoutParams params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_LEFT);
        addView(switcherLayout,params);
        params= new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.MATCH_PARENT);
        params.addRule(ALIGN_PARENT_RIGHT);
        params.addRule(RIGHT_OF,R.layout.swither_layout);
        addView(recyclerviewLayout,params);
    }

    /**
     * 启动轮播
     */
    public void startSwitch()
    {
        // Reads element 0 of data, so data must be non-empty. The image goes straight into the
        // switcher's current view without a fade.
        curPos = 0;
        ImageFetcher.getInstance().loadImage(data.get(curPos).getImageUrl(),(ImageView) imageSwitcher.getCurrentView());
        handler.postDelayed(switherRunnable,switch_time);
    }

    /**
     * 停止轮播
     */
    public void stopSwitch()
    {
        // Removing the pending run ends the loop, since each run reschedules itself.
        handler.removeCallbacks(switherRunnable);
        curPos = 0;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int widht = MeasureSpec.getSize(widthMeasureSpec);
        if(widht > 0)
        {
            // The widths are written into the params before this measure, which applies them, so
            // no new layout is requested.
            RelativeLayout.LayoutParams lp = (LayoutParams) switcherLayout.getLayoutParams();
            // Example: a width of 1000 with spans 4 and 1 gives 1000 * 4/5 = 800 for the carousel
            // and 200 for the list, and the int casts drop any fraction.
            lp.width = (int) (widht*(switcherSpan*1d/(switcherSpan+recyclerViewSpan)));

            lp = (LayoutParams) recyclerView.getLayoutParams();
            lp.width = (int) (widht*(recyclerViewSpan*1d/(switcherSpan+recyclerViewSpan)));
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    /**
     * 轮播任务
     */
    Runnable switherRunnable = new Runnable() {
        @Override
        public void run() {
            // Removing any other pending copy leaves at most one run queued after this. The index
            // then wraps: with 5 items, 4 advances to 0.
            handler.removeCallbacks(switherRunnable);
            curPos = ++curPos%data.size();

            data.get(curPos).setSelected(!data.get(curPos).isSelected());

            // While a row has focus, only the list's selection moves. Otherwise a full rebind
            // redraws the covers so that the new current row is the bright one.
            switcherAdapter.setSelectedPosition(curPos);
            /**recyclerView变更数据**/
            if(recyclerView.findFocus() != null)/**当前有焦点，则不刷新视图，标记选中效果**/
                recyclerView.setSelection(curPos);
            else switcherAdapter.notifyDataSetChanged();

            /**加载图片**/
            ImageFetcher.getInstance().loadImage(data.get(curPos).getImageUrl(),(ImageView) imageSwitcher.getCurrentView());
            // Rescheduling itself keeps the carousel turning until stopSwitch.
            handler.postDelayed(switherRunnable,switch_time);
        }
    };


    /**焦点变更**/
    SwitcherAdapter.FocusChange focusChange = new SwitcherAdapter.FocusChange() {
        @Override
        public void focusChange(int pos, boolean focuesed) {
            // Only focus gains act: the focused row becomes the current item, its picture is shown
            // at once and the timer restarts with a full interval. Focus loss is ignored.
            if(focuesed)
            {
                /**暂停轮播**/
                handler.removeCallbacks(switherRunnable);

                curPos = pos;
                /**切换选中状态**/
                data.get(curPos).setSelected(!data.get(curPos).isSelected());

                switcherAdapter.setSelectedPosition(curPos);
                /**加载图片**/
                ImageFetcher.getInstance().loadImage(data.get(curPos).getImageUrl(),(ImageView)imageSwitcher.getCurrentView());

                handler.postDelayed(switherRunnable,switch_time);
            }
        }
    };
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The flags are reset on every key event and rebuilt from the list's focus, so a lock set
        // earlier does not outlast one key.
        boolean result = true;

        isCtvRecyclerViewFocused = false;//标记recyclerView当前没有焦点

        switcherAdapter.setFocusLocked(false);//解除锁定
        if(recyclerView.hasFocus())
            isCtvRecyclerViewFocused = true;

        // D-pad right from the carousel stops the timer and sets the list's selection to the
        // current row. The event returns true without the default dispatch.
        if(findFocus() != null && findFocus().equals(switcherLayout)
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            /**通知轮播停止**/
            handler.removeCallbacks(switherRunnable);
            /**设置焦点position**/
            recyclerView.setSelection(switcherAdapter.getSelectedPosition());
        }
        else if(recyclerView != null && recyclerView.findFocus() != null
                && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN)
        {
            // D-pad left from the list locks the adapter so the losing row keeps its cover hidden,
            // moves focus to the carousel and restarts the timer. This event also returns true
            // without the default dispatch.
            handler.removeCallbacks(switherRunnable);
            switcherAdapter.setFocusLocked(true);//加锁，焦点变更，不显示cover
            switcherLayout.requestFocus();
            handler.postDelayed(switherRunnable,switch_time);
        }
        else result = super.dispatchKeyEvent(event);

        return result;
    }

    @Override
    public View makeView() {
        // Each image in the switcher fills it, stretched with FIT_XY.
        ImageView view = new ImageView(getContext());
        view.setScaleType(ImageView.ScaleType.FIT_XY);
        view.setLayoutParams(new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        return view;
    }

    @Override
    protected int getChildDrawingOrder(int childCount, int i) {
        // With two children and focus on the carousel (pos 0), index 1 returns 0 and index 0
        // returns 1, so the carousel is drawn last and its enlarged frame overlaps the list.
        // Otherwise pos is 1 and the order stays as it is, and with no focused child nothing
        // changes.
        View view = getFocusedChild();
        int pos = 1;//默认焦点在recyclerview
        if(view != null && view.equals(switcherLayout))
        {
            //表示焦点在轮播器上
            pos = 0;
        }

        // 获得焦点的子视图最后绘制
        if (view != null && pos >= 0) {
            if (i == childCount - 1) {
                if (pos <= i) {
                    i = pos;
                }
            } else if (i == pos) {
                i = childCount - 1;
            }
        }
        return i;
    }
}
