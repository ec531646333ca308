package cn.braletor.ott.app.list.presenter;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.bean.Menu;

import java.util.List;

public interface ListAbstract {

    /**
     * Argument values as ListPresenter passes them: i is 0 on the first page and 1 after it, b is
     * true for search results, and i1 counts the navigation items at the head of contents.
     */
    public void pmSuccess(List<BaseListBean> contents, int i, boolean b, int i1, PmBean bean, List<LayoutItem> layoutItems);

    public void pmSuccessTotal(String total);

    public void pmError();

    public void initMenu(List<ListMenubean> listMenus, String mbeanDataName, List<Menu> menus);
}
