/*
 * Supplies one SpringFragment per NavigationInfoItemBean to a ViewPager and titles each page with
 * its 1-based index; until setData supplies a list it reports zero pages.
 */
package cn.braletor.ott.app.list.view;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;

import java.util.List;

public class ViewHolderViewPagerAdapter extends FragmentStatePagerAdapter {
    private List<NavigationInfoItemBean> data;


    public void setData(List<NavigationInfoItemBean> data) {
        this.data = data;
    }

    public ViewHolderViewPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return data ==null? null:SpringFragment.newInstance(data.get(position));
    }

    @Override
    public int getCount() {
        return data ==null?0: data.size();
    }
    @Override
    public CharSequence getPageTitle(int position) {
        // Position 0 shows "1", position 2 shows "3".
        return String.valueOf(position+1);
    }
}
