/*
 * Fetches list-page data from the EPG server through HttpRequest: column menus, program pages,
 * search results, filter conditions and channel info. Results reach the ListAbstract view or, for
 * menus-error, filters and channels, numbered Messages on the caller's Handler. Program and search
 * responses share one contents list that is cleared and refilled on each response, and that same
 * instance is what the view receives. On the first program page, mergeLayout pairs navigation
 * blocks with their content to rebuild layoutItems and blockNavItems, and the navigation items are
 * placed ahead of the ordinary program items.
 */
package cn.braletor.ott.app.list.presenter;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import cn.braletor.ott.app.list.ViewType;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.Mbean;
import cn.braletor.ott.app.list.bean.NaviInfoBlockBean;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.NullListBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.NavigationBlock;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.Lg;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ListPresenter {

    private static final String TAG = "ListPresenter";
    private ListAbstract view;

    /**
     * Shared by loadPrograms and searchPrograms; because the view is handed this same instance, a
     * later response clears and refills the list the view already holds.
     */
    private List<BaseListBean> contents = new ArrayList<>();
    private List<ListMenubean> listMenus;
    /**
     * Reused for each menu built in loadMenus, so afterwards it holds only the last Menu created.
     */
    private Menu menu;
    /**
     * Cleared and rebuilt on each successful menu response; this same instance is passed to
     * initMenu.
     */
    private List<Menu> menus = new ArrayList<>();
    private NullListBean nullBean;
    /**
     * Rebuilt only by mergeLayout, yet passed to the view on every pmSuccess, so search results
     * and later pages carry whatever layout the last merge left.
     */
    private List<LayoutItem> layoutItems = new ArrayList<>();

    private Context context;
    /**
     * Kept index-aligned with layoutItems by mergeLayout: each layout item added there is matched
     * by one navigation item or removed again.
     */
    private List<NavigationInfoItemBean> blockNavItems = new ArrayList<>();
    private List<NavigationInfoItemBean> navItems;

    public ListPresenter(ListAbstract view, Context context) {
        this.view = view;
        this.context = context;
    }

    /**
     * 加载每个频道页所属的menu
     */
    public void loadMenus(String epgId, String channelId, final Handler handler) {
        String url = BaseApplication.epgUrl + "/column?epgId=" + epgId + "&channelId=" + channelId;
        HttpRequest.getInstance().excute("getListMenuData", new Object[]{
                url,
                3600,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleMbean((Mbean) o);
                    }

                    @Override
                    public void onError(String msg) {
                        // Message 2005 is sent both on a request error and on an empty response,
                        // so the handler cannot tell the two apart.
                        handler.sendEmptyMessage(2005);
                    }

                    public void handleMbean(Mbean mbean) {
                        // An empty content list still passes this check and produces an empty
                        // menus list for initMenu.
                        if (mbean != null && mbean.getData() != null && mbean.getData().getContent() != null) {
                            listMenus = mbean.getData().getContent();
                            // Cleared first so that repeated loads replace the menus instead of
                            // appending to them.
                            menus.clear();

                            for (ListMenubean bean : listMenus) {
                                // Each ListMenubean becomes a Menu whose id is its subjectId as
                                // text, e.g. subjectId 42 gives id "42".
                                menu = new Menu();
                                menu.setId(String.valueOf(bean.getSubjectId()));
                                menu.setName(bean.getName());
                                menus.add(menu);
                            }
                            view.initMenu(listMenus, mbean.getData().getName(), menus);
                        } else {
                            handler.sendEmptyMessage(2005);
                        }

                    }
                }
        });


    }

    /**
     * 根据menu id加载相应的program list
     *
     * @param columnId
     * @param offset
     * @param pageNum
     * @param page
     * @param epgId
     */
    public void loadPrograms(int columnId, int offset, int pageNum, final int page, String epgId) {
        // Integer division: an offset of 600 gives pageIndex 10, and anything below 60 gives 0.
        final int pageIndex = offset / 60;
        // The derived pageIndex is sent as the pageSize parameter, while pageNum is passed through
        // unchanged.
        String url = BaseApplication.epgUrl + "/listContent?epgId=" + epgId + "&columnId=" + columnId + "&pageSize=" + pageIndex + "&pageNum=" + pageNum;

        HttpRequest.getInstance().excute("getListProgramData", new Object[]{
                url,
                3600,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePmBean((PmBean) o);
                    }

                    @Override
                    public void onError(String msg) {
                        // Only a first-page failure reaches the view; failures on later pages are
                        // dropped, leaving what was already loaded.
                        if (page == 0) {
                            view.pmError();
                        }

                    }

                    public void handlePmBean(PmBean bean) {
                        try {
                            // Stays 0 unless merged navigation items are placed at the head of
                            // contents; the view uses it to tell those leading entries from
                            // program items.
                            int navItemCount = 0;
                            if (bean != null && bean.getData() != null) {
                                // Each response delivers only its own page's items, not an
                                // accumulated list across pages.
                                contents.clear();

                                // First page order: report the total, then navigation items, then
                                // program items, so navigation always comes first.
                                if (page == 0) {
                                    // 设置totalCount
                                    if (bean.getData().getListcontent() != null)
                                        view.pmSuccessTotal("" + bean.getData().getListcontent().getTotal());

                                    if (bean.getData().getNewcontent() != null && !bean.getData().getNewcontent().isEmpty()) {
                                        // When the merge returns false, no navigation items are
                                        // added, but layoutItems may still hold entries from this
                                        // attempt or an earlier response and is passed on anyway.
                                        if (mergeLayout(bean.getData())) {
                                            if (blockNavItems.size() > 0) {
                                                contents.addAll(blockNavItems);
                                                navItemCount = blockNavItems.size();
                                            }
                                        }
                                    }

                                    if (bean.getData().getListcontent() != null && bean.getData().getListcontent().getContent() != null) {
                                        contents.addAll(bean.getData().getListcontent().getContent());
                                    }

                                    // 传回最终list给列表页去刷新列表
                                    view.pmSuccess(contents, 0, false, navItemCount, bean, layoutItems);
                                } else {
                                    // Later pages carry program items only, with loadType 1 and
                                    // navItemCount 0.
                                    if (bean.getData().getListcontent() != null && bean.getData().getListcontent().getContent() != null) {
                                        contents.addAll(bean.getData().getListcontent().getContent());
                                    }
                                    view.pmSuccess(contents, 1, false, 0, bean, layoutItems);
                                }
                            } else {
                                // A null bean or data reports an error on every page, unlike
                                // onError, which reports only on page 0.
                                view.pmError();
                            }
                        } catch (Exception e) {
                            // Any exception, including one thrown by a view callback, ends in
                            // pmError.
                            view.pmError();
                        }
                    }
                }
        });

    }

    /**
     * -1 means not yet known; mergeLayout sets it once, and nothing shown resets it, so it
     * reflects the first layout whose first row filled up.
     */
    private int firstRowCount = -1;

    /**
     * 搜索接口
     *
     * @param epgId
     * @param subjectId
     * @param keyword
     * @param offset
     * @param pageNum
     * @param page
     */
    public void searchPrograms(String epgId, String subjectId, String keyword, int offset, int pageNum, final int page) {
        final int pageIndex = offset / 60;
        try {
            // UTF-8 is a charset every Java platform supports, so the catch is not reached in
            // practice; encoding turns e.g. a space into "+".
            keyword = URLEncoder.encode(keyword, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // The two %d slots take the int pageIndex and pageNum; the other values are inserted as
        // strings.
        String url = String.format(BaseApplication.epgUrl + "/searchFilter?epgId=%s&pageSize=%d&pageNum=%d&keywords=%s&subjectId=%s",
                epgId, pageIndex, pageNum, keyword, subjectId);

        HttpRequest.getInstance().excute("getFitlerData", new Object[]{
                url,
                3600,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handlePmBean((PmBean) o);
                    }

                    public void handlePmBean(PmBean bean) {
                        try {
                            // There is no null check on bean here: a null bean or data throws, is
                            // caught below and ends in pmError.
                            contents.clear();

                            if (bean.getData().getListcontent() != null && bean.getData().getListcontent().getContent() != null) {
                                contents.addAll(bean.getData().getListcontent().getContent());
                            }

                            if (page == 0) {
                                // Here pmSuccess comes before pmSuccessTotal, the reverse of
                                // loadPrograms; a null listcontent then throws after pmSuccess, so
                                // pmError follows a delivered success.
                                view.pmSuccess(contents, 0, true, 0, bean, layoutItems);
                                view.pmSuccessTotal("" + bean.getData().getListcontent().getTotal());
                            } else {
                                view.pmSuccess(contents, 1, true, 0, bean, layoutItems);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            view.pmError();
                        }
                    }

                    @Override
                    public void onError(String msg) {
                        // Unlike loadPrograms, search errors reach the view on every page, not
                        // just page 0.
                        view.pmError();
                    }
                }
        });
    }


    /**
     * 加载筛选条件列表
     *
     * @param epgId
     * @param channelId
     */
    public void loadFilterCondition(String epgId, String channelId, final Handler handler) {
        String url = BaseApplication.epgUrl + "/filter?epgId=" + epgId + "&channelId=" + channelId;
        HttpRequest.getInstance().excute("getFilterCondition", new Object[]{
                url,
                3600,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onSuccess(Object o) {
                        handleScreenBean((ScreenBean) o);
                    }

                    @Override
                    public void onError(String msg) {
                        // What 6 means no filter data, sent on error and on an empty response
                        // alike; what 5 carries the non-empty data list in obj.
                        Message message = Message.obtain();
                        message.what = 6;
                        handler.sendMessage(message);
                    }

                    public void handleScreenBean(ScreenBean bean) {
                        if (bean != null && bean.getData() != null && bean.getData().size() != 0) {
                            Message message = Message.obtain();
                            message.what = 5;

                            message.obj = bean.getData();
                            handler.sendMessage(message);
                        } else {
                            Message message = Message.obtain();
                            message.what = 6;
                            handler.sendMessage(message);
                        }

                    }

                }
        });

    }

    /**
     * 将数据和布局结合起来
     *
     * @param data
     * @return
     */
    private boolean mergeLayout(PmBean.DataBean data) {
        // If either list is null or empty, this returns false without clearing layoutItems or
        // blockNavItems, so their previous contents remain.
        if (data.getNewblocks() != null && !data.getNewblocks().isEmpty() && data.getNewcontent() != null && !data.getNewcontent().isEmpty()) {
            // Blocks and contents are paired by index, e.g. 3 blocks with 2 contents merge only
            // the first 2.
            int count = Math.min(data.getNewblocks().size(), data.getNewcontent().size());
            if (null == layoutItems || null == blockNavItems) {
                return false;
            }

            // Both lists are cleared before rebuilding so they stay aligned entry for entry.
            layoutItems.clear();
            blockNavItems.clear();
            // Summed c values of the first row; it keeps summing across blocks within this call
            // until firstRowCount is set.
            double firstLine = 0;

            for (int i = 0; i < count; i++) {
                NavigationBlock navigationBlock = data.getNewblocks().get(i);
                NaviInfoBlockBean naviInfoBlockBean = data.getNewcontent().get(i);


                // A null layout abandons the whole merge with false, although earlier blocks may
                // already have filled both lists.
                if (null == navigationBlock.getLayout()) {
                    Lg.e(TAG, "mergeLayout : navId =  , blockId = " + navigationBlock.getBlockId() + " , layout is invalid , layout is null or layoutJson is null !");
                    return false;
                }


                String layoutJson = navigationBlock.getLayout().getLayoutJson();

                // An empty layout string skips only this block; the other blocks are still merged.
                if (TextUtils.isEmpty(layoutJson)) {
                    continue;
                }

                try {
                    JSONArray jsonArray = null;
                    try {
                        // The layout string must be a JSON object holding a "layout" array;
                        // anything else skips only this block.
                        JSONObject jsonObject = new JSONObject(layoutJson);
                        jsonArray = jsonObject.getJSONArray("layout");
                    } catch (JSONException e) {
                        Lg.e(TAG, "mergeLayout : navId =  , blockId = " + navigationBlock.getBlockId() + " , 布局不合法，布局为空或者不是jsonArray , layout json is : " + layoutJson + " , 不展示此布局!");
                        continue;
                    }

                    //兼容全屏 1个 item 120度
                    if (navigationBlock.getNameType() == 0 && naviInfoBlockBean.getNameType() == 0) {
                        LayoutItem item = new LayoutItem();
                        item.setC(120);
                        item.setR(10);
                        layoutItems.add(item);

                        NavigationInfoItemBean infoItemBean = new NavigationInfoItemBean();
                        infoItemBean.setViewtype(ViewType.title_viewType);
                        infoItemBean.setName(naviInfoBlockBean.getName());
                        blockNavItems.add(infoItemBean);
                    }

                    for (int index = 0; index < jsonArray.length(); index++) {
                        JSONObject o = jsonArray.getJSONObject(index);

                        LayoutItem item = new LayoutItem();
                        // The lowercase key wins when both cases are present; with neither, the
                        // LayoutItem keeps its default value.
                        if (o.has("c")) {
                            //小写
                            item.setC(o.getDouble("c"));
                        } else if (o.has("C")) {
                            //大写
                            item.setC(o.getDouble("C"));
                        }

                        if (o.has("r")) {
                            item.setR(o.getDouble("r"));
                        } else if (o.has("R")) {
                            item.setR(o.getDouble("R"));
                        }

                        layoutItems.add(item);

                        //开始算第一行 item 个数
                        if (firstRowCount == -1) {
                            firstLine += item.getC();
                            if (120 - firstLine < 3 && 120 - firstLine >= 0) {
                                //第一排满了就换算便利
                                firstRowCount = index + 1;
                                Lg.i(TAG, "导航->  第一排的item数量是 : " + firstRowCount);
                            }
                        }


                        // A layout entry with no content at the same index is removed again, so
                        // the two lists never get out of step.
                        if (naviInfoBlockBean.getIndexContents() != null && index < naviInfoBlockBean.getIndexContents().size()) {
                            NavigationInfoItemBean infoItemBean = naviInfoBlockBean.getIndexContents().get(index);
                            blockNavItems.add(infoItemBean);
                        } else {
                            layoutItems.remove(item);
                        }

                    }
                } catch (Exception e) {
                    // A JSON error while reading entries abandons the whole merge with false,
                    // unlike a bad layout string, which skips one block.
                    e.printStackTrace();
                    Lg.e(TAG, "mergeLayout : navId =  , blockId = " + navigationBlock.getBlockId() + " , parse layout failed , layout json is : " + layoutJson);
                    return false;
                }
            }
            Lg.d(TAG, "------merge layout result --> " + layoutItems.toString());
            // True only when at least one navigation item was produced, so a caller that gets true
            // has items to insert.
            return !blockNavItems.isEmpty();
        }
        Lg.e(TAG, "mergeData failed , navId = ......");
        return false;
    }

    public void loadChannel(final String epgId, final Handler handler, final String subjectId) {
        // This request passes the base URL and epgId separately, with its own number, instead of
        // one prebuilt URL.
        HttpRequest.getInstance().excute("getChannelList", new Object[]{
                BaseApplication.epgUrl,
                epgId,
                43200,
                new SimpleHttpResponseListener() {
                    @Override
                    public void onError(String msg) {
                        sendChannelEmpty(handler);
                    }

                    @Override
                    public void onSuccess(Object o) {
                        handleChannelBean((ChannelBean) o);
                    }

                    public void handleChannelBean(ChannelBean bean) {
                        // Each entry whose subjectId text equals subjectId sends message 2031 with
                        // that entry in obj, so several matches send several messages and no match
                        // sends none.
                        if (bean != null && bean.getData() != null && bean.getData().size() > 0) {
                            List<ChannelBean.DataBean> data = bean.getData();
                            for (ChannelBean.DataBean dataBean : data) {
                                String subject = String.valueOf(dataBean.getSubjectId());
                                if (null == subject || subject.isEmpty()) {
                                    continue;
                                }
                                if (subjectId.equals(subject)) {
                                    Message message = Message.obtain();
                                    message.what = 2031;
                                    message.obj = dataBean;
                                    handler.sendMessage(message);
                                }
                            }
                        } else {
                            sendChannelEmpty(handler);
                        }
                    }
                }
        });
    }

    /**
     * Message 2030 covers a request error and an empty channel list alike.
     */
    private void sendChannelEmpty(Handler handler) {
        handler.sendEmptyMessage(2030);
    }

}
