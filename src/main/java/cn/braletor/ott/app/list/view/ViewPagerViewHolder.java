/*
 * Drives a RecyclerView row holding an auto-rotating carousel: a ScrollerViewPager fed by
 * ViewHolderViewPagerAdapter, a SpringIndicator bound to it, and a title showing the current
 * item's display name. Each page selection posts a runnable that scrolls one page after 5 seconds,
 * so rotation continues through the listener until stopSwitch sets isStop. startSwitch clears the
 * flag and restarts the timer. notifyData refills the shared list, swaps in a new adapter and
 * sizes the indicator to the page count.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.wigdets.SpringIndicator;
import cn.braletor.ott.lib.wigdets.viewpager.ScrollerViewPager;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerViewHolder extends RecyclerView.ViewHolder {
    public ImageView focus;
    public ScrollerViewPager viewPager;
    public SpringIndicator springIndicator;
    public TextView title;
    private Context context;
    public ViewHolderViewPagerAdapter viewPagerAdapter;
    public List<NavigationInfoItemBean> data;
    NavigationInfoItemBean bean;

    public ViewPagerViewHolder(ViewGroup parent) {
        // attachToRoot is false because RecyclerView attaches the item view itself.
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout, parent, false));
    }
    /**
     * Direction of the next automatic arrowScroll; it reverses at either end so pages bounce, e.g.
     * with 3 pages: 0, 1, 2, 1, 0, 1.
     */
    private int curDirection = ViewPager.FOCUS_RIGHT;
    public Handler handler = new Handler();

    public ViewPagerViewHolder(Context context, View itemView) {
        super(itemView);
        this.context = context;
        focus = (ImageView) itemView.findViewById(R.id.focus);
        viewPager = (ScrollerViewPager) itemView.findViewById(R.id.view_pager);
        viewPager.fixScrollSpeed();
        springIndicator = (SpringIndicator) itemView.findViewById(R.id.indicator);
        title = (TextView) itemView.findViewById(R.id.title);
        //强制改为边框以外
        RelativeLayout.LayoutParams focusLp = (RelativeLayout.LayoutParams)focus.getLayoutParams();
        // Negative margins of ListApp.focus_width on all four sides let the focus image extend
        // that far past the item's edges.
        focusLp.leftMargin = -ListApp.focus_width;
        focusLp.rightMargin = -ListApp.focus_width;
        focusLp.topMargin = -ListApp.focus_width;
        focusLp.bottomMargin = -ListApp.focus_width;
        focus.setLayoutParams(focusLp);
        // Three empty beans give the pager pages before notifyData runs; this list object is the
        // one the adapter holds, so later edits reach it.
        data = new ArrayList<NavigationInfoItemBean>();
        data.add(new NavigationInfoItemBean());
        data.add(new NavigationInfoItemBean());
        data.add(new NavigationInfoItemBean());
        // The context must be a FragmentActivity, otherwise this cast throws.
        viewPagerAdapter = new ViewHolderViewPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
        viewPagerAdapter.setData(data);
        viewPager.setAdapter(viewPagerAdapter);
        viewPager.setOffscreenPageLimit(1);
        springIndicator.setViewPager(viewPager);
        springIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // The title follows the pager's current item and is hidden when the bean or its
                // display name is null.
                if(data !=null&& viewPager.getCurrentItem()< data.size()) {
                    bean = data.get(viewPager.getCurrentItem());
                    if (bean != null && bean.getDisplayName() != null) {
                        title.setVisibility(View.VISIBLE);
                        title.setText(bean.getDisplayName());
                    } else {
                        title.setVisibility(View.GONE);
                        title.setText("");
                    }
                }
                // Direction comes from comparing with the previous page, then the end checks
                // override it, e.g. arriving at the last page forces left.
                if(position>prePos){//右按钮
                    curDirection = ViewPager.FOCUS_RIGHT;
                }else {//左按钮
                    curDirection = ViewPager.FOCUS_LEFT;
                }
                if (position == viewPagerAdapter.getCount()-1) {//最后一条
                    curDirection = ViewPager.FOCUS_LEFT;
                }else if(position == 0){
                    curDirection = ViewPager.FOCUS_RIGHT;
                }

                // Cancelling first leaves at most one pending scroll, so a manual page change
                // restarts the 5-second wait instead of adding a second timer.
                handler.removeCallbacks(runnable);
                if(!isStop) {
                    handler.postDelayed(runnable, 5000);
                }
                // Updated only after the comparison above, which needs the old value.
                prePos = position;
            }
            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }
    private int prePos = 0;
    public void notifyData(List<NavigationInfoItemBean> newData){
        // The list is refilled in place so the adapter and listener keep sharing it; a null
        // newData throws here.
        data.clear();
        data.addAll(newData);
        // A fresh adapter makes the pager rebuild its fragments for the new items.
        viewPagerAdapter = new ViewHolderViewPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
        viewPagerAdapter.setData(data);
        viewPager.setAdapter(viewPagerAdapter);
        springIndicator.notifyDataSetChanged();
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) springIndicator.getLayoutParams();
        // The indicator gets 75 HDPI-scaled units of width per page, e.g. 4 pages get four times
        // the value of DisplayUtils.getPxOnHDpi(75).
        layoutParams.width = DisplayUtils.getPxOnHDpi(75)* viewPagerAdapter.getCount();
        springIndicator.setLayoutParams(layoutParams);
    }
    private boolean isStop = false;
    /**
     * Setting isStop keeps onPageSelected from posting again, and the removal cancels any scroll
     * already waiting.
     */
    public void stopSwitch(){
        isStop = true;
        handler.removeCallbacks(runnable);
        // Resets direction so that rotation resumes moving forward, or back from the last page.
        curDirection = viewPager.getCurrentItem() == viewPagerAdapter.getCount() - 1 ? ViewPager.FOCUS_LEFT : ViewPager.FOCUS_RIGHT;
    }
    public void startSwitch(){
        isStop = false;
        // Only the first scroll is posted here; later ones are posted by onPageSelected.
        handler.postDelayed(runnable,5000);
    }
    /**
     * arrowScroll changes the page, and onPageSelected then posts this runnable again, which keeps
     * the loop going.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            handler.removeCallbacks(runnable);
            viewPager.arrowScroll(curDirection);
        }
    };
}
