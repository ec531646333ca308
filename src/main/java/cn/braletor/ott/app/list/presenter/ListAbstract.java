package cn.braletor.ott.app.list.presenter;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.bean.Menu;

import java.util.List;

public interface ListAbstract {

    /**
     * Argument values as ListPresenter passes them: loadType is 0 on the first page and 1 after it,
     * searchResult is true for search results, and navItemCount counts the navigation items at the
     * head of contents.
     */
    public void pmSuccess(List<BaseListBean> contents, int loadType, boolean searchResult, int navItemCount, PmBean bean, List<LayoutItem> layoutItems);

    public void pmSuccessTotal(String total);

    public void pmError();

    public void initMenu(List<ListMenubean> listMenus, String title, List<Menu> menus);
}
