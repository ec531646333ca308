/*
 * Feeds a list of navigation item beans to a view pager, creating one SpringFragment per item and
 * labelling pages by their one-based position; with no list set, the pager has zero pages.
 */
package cn.braletor.ott.app.list.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;

import java.util.List;

public class NavigationPagerAdapter extends FragmentStatePagerAdapter{
	private List<NavigationInfoItemBean> items;
	
	public void setItems(List<NavigationInfoItemBean> items) {
		this.items = items;
	}

	public NavigationPagerAdapter(FragmentManager fm) {
		super(fm);
	}

	@Override
	public Fragment getItem(int position) {
		return items == null ? null : SpringFragment.newInstance(items.get(position));
	}

	@Override
	public CharSequence getPageTitle(int position) {
		// Titles are page numbers, not item names, so position 0 gives "1".
		return String.valueOf(position + 1);
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}
}
