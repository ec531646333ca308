/*
 * Holds one row that shows navigation items in a view pager with a spring indicator, plus a title
 * for the current page. The holder owns the items list that its pager adapter reads, so setItems
 * refills that same list and installs a fresh adapter. Each page selection reported through the
 * indicator's listener updates the title and picks the scroll direction. It then queues
 * autoScrollTask five seconds later unless the holder is paused, and the task itself moves only
 * one page in that direction. pause and resume stop and restart that cycle.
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

public class NavigationViewHolder extends RecyclerView.ViewHolder {

	public ImageView focusView;

	public TextView title;

	public SpringIndicator springIndicator;

	public NavigationPagerAdapter pagerAdapter;

	public List<NavigationInfoItemBean> items;

	public ScrollerViewPager viewPager;

	private Context context;

	NavigationInfoItemBean currentItem;

	/**
	 * Direction autoScrollTask moves in, either FOCUS_RIGHT or FOCUS_LEFT.
	 */
	private int scrollDirection = View.FOCUS_RIGHT;

	public NavigationViewHolder(ViewGroup parent) {
		// Inflates the pager layout without attaching it, leaving attachment to the RecyclerView.
		this(parent.getContext() ,LayoutInflater.from(parent.getContext()).inflate(R.layout.viewpager_layout, parent, false));
	}

	/**
	 * Created on the thread that builds the holder; every autoScrollTask post and removal goes
	 * through it.
	 */
	public Handler handler = new Handler();
	/**
	 * Page selected before the current one, compared with the new position to tell which way the
	 * pager moved.
	 */
	private int lastPosition = 0;
	private boolean paused = false;

	public NavigationViewHolder(Context context, View view) {
		super(view);
		this.context = context;
		focusView = (ImageView) view.findViewById(R.id.focus_view);
		viewPager = (ScrollerViewPager)view.findViewById(R.id.view_pager);
		viewPager.fixScrollSpeed();
		springIndicator = (SpringIndicator) view.findViewById(R.id.indicator);
		title = (TextView) view.findViewById(R.id.viewpager_text);
		RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) focusView.getLayoutParams();
		// Negative margins let the focus image overhang its slot by ListApp.focus_width on all
		// four sides.
		layoutParams.leftMargin = -ListApp.focus_width;
		layoutParams.rightMargin = -ListApp.focus_width;
		layoutParams.topMargin = -ListApp.focus_width;
		layoutParams.bottomMargin = -ListApp.focus_width;
		focusView.setLayoutParams(layoutParams);
		// Three empty beans give the pager three placeholder pages until setItems supplies real
		// ones.
		items = new ArrayList<>();
		items.add(new NavigationInfoItemBean());
		items.add(new NavigationInfoItemBean());
		items.add(new NavigationInfoItemBean());
		// The context must be a FragmentActivity, or this cast throws ClassCastException.
		pagerAdapter = new NavigationPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
		pagerAdapter.setItems(items);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setOffscreenPageLimit(1);
		springIndicator.setViewPager(viewPager);
		springIndicator.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageSelected(int position) {
				// Reads the pager's current page rather than the reported position, and leaves the
				// title alone if that index is past the list.
				if (items != null && viewPager.getCurrentItem() < items.size()) {
					currentItem = items.get(viewPager.getCurrentItem());
					if (currentItem != null && currentItem.getDisplayName() != null) {
						title.setVisibility(View.VISIBLE);
						title.setText(currentItem.getDisplayName());
					}else{
						// A missing item or name hides the title and clears it, so the previous
						// page's text does not linger.
						title.setVisibility(View.GONE);
						title.setText("");
					}
				}
				// Direction first follows the last move: page 2 after page 1 keeps going right,
				// page 1 after page 2 goes left.
				if (position > lastPosition) {
					scrollDirection = View.FOCUS_RIGHT;
				}else{
					scrollDirection = View.FOCUS_LEFT;
				}
				// The ends override that, so with three pages, page 2 turns left and page 0 turns
				// right, bouncing back and forth; with one page, position 0 is also the last and
				// gets FOCUS_LEFT.
				if (position == pagerAdapter.getCount() - 1) {
					scrollDirection = View.FOCUS_LEFT;
				}else if(position == 0){
					scrollDirection = View.FOCUS_RIGHT;
				}
				// Removing before posting keeps at most one queued task, so quick page changes
				// don't stack timers.
				handler.removeCallbacks(autoScrollTask);
				if (!paused) {
					handler.postDelayed(autoScrollTask, 5000);
				}
				lastPosition = position;
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}

	/**
	 * Copies newItems into the holder's own list, so later changes to the caller's list don't
	 * reach the pager; a null newItems throws in addAll.
	 */
	public void setItems(List<NavigationInfoItemBean> newItems) {
		items.clear();
		items.addAll(newItems);
		// Installing a new adapter makes the pager drop its old pages and build fragments from the
		// refilled list.
		pagerAdapter = new NavigationPagerAdapter(((FragmentActivity)context).getSupportFragmentManager());
		pagerAdapter.setItems(items);
		viewPager.setAdapter(pagerAdapter);
		// The new adapter puts the pager on page 0 without a page-selected call, so page 0's title
		// is shown here as that call shows it.
		if (items.size() > 0) {
			title.setVisibility(items.get(0).getDisplayName() != null ? View.VISIBLE : View.GONE);
			title.setText(items.get(0).getDisplayName());
		}
		springIndicator.notifyDataSetChanged();
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)springIndicator.getLayoutParams();
		// Indicator width grows with the page count, so three pages get three times
		// getPxOnHDpi(75).
		params.width = DisplayUtils.getPxOnHDpi(75) * pagerAdapter.getCount();
		springIndicator.setLayoutParams(params);
	}

	Runnable autoScrollTask = new Runnable() {
		@Override
		public void run() {
			// Clears any other queued copy before moving; the next step is queued only by the
			// page-selection handler or resume.
			handler.removeCallbacks(autoScrollTask);
			viewPager.arrowScroll(scrollDirection);
		}
	};

	/**
	 * Stops the queued step and keeps page selections from queuing new ones until resume.
	 */
	public void pause() {
		paused = true;
		handler.removeCallbacks(autoScrollTask);
		// After a pause, scrolling resumes to the right even if it was heading left, except from the
		// last page, where only left can move.
		scrollDirection = viewPager.getCurrentItem() == pagerAdapter.getCount() - 1 ? View.FOCUS_LEFT : View.FOCUS_RIGHT;
	}

	public void resume() {
		paused = false;
		// Queues the next step five seconds out; after that the page-selection handler keeps the
		// cycle going.
		handler.postDelayed(autoScrollTask, 5000);
	}
}
