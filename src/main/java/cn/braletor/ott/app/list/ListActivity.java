/*
 * Drives a TV list screen with a left menu of subjects and a grid of programs on the right, loaded
 * page by page through ListPresenter. Presenter callbacks (pmSuccess, initMenu, pmError) and the
 * delayed messages this activity posts to itself all go through uiHandler, so view updates happen
 * on the main thread. Startup runs in a chain: loadChannel decides whether the search and filter
 * entries show, then menus load, then the first page of the default menu. Menu focus changes,
 * filter selections and scrolling near the end start further loads. The shared loading flag keeps
 * these requests from overlapping.
 */
package cn.braletor.ott.app.list;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.viewholder.SpaceViewHolder;
import cn.braletor.ott.app.list.viewholder.TitleViewHolder;
import cn.braletor.ott.app.list.adapter.MultiTypeListAdapter;
import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ChannelBean;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.ListMenubean;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.app.list.presenter.ListAbstract;
import cn.braletor.ott.app.list.presenter.ListPresenter;
import cn.braletor.ott.bean.AboutUsDataBean;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.bean.Menu;
import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.UmengHelper;
import cn.braletor.ott.lib.Util;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.HomeSpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.utils.SpringUtil;
import cn.braletor.ott.lib.utils.Utils;
import cn.braletor.ott.lib.wigdets.CLinearLayout;
import cn.braletor.ott.lib.wigdets.CRelativeLayout;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.ArrayList;
import java.util.List;

/**
 * 列表详情
 */
public class ListActivity extends BaseActivity implements View.OnClickListener,ListAbstract{
    private static final String TAG = "ListActivty";
    /**
     * Rebound spring system; the single spring it creates drives the focus bounce in animateFocus.
     */
    private final SpringSystem springSystem = SpringSystem.create();
    /**
     * Last view that animateFocus bound the spring to; reused to decide whether the spring only
     * needs restarting.
     */
    private View focusedTarget;
    /**
     * Backboard performer that copies the spring value onto a view's TRANSLATION_Y; created lazily
     * and retargeted instead of recreated.
     */
    Performer performer;
    private View focusedView;
    private Spring spring;

    private RelativeLayout recyclerLayout;
    private RelativeLayout leftLayout;
    private RelativeLayout downLayout;
    private RelativeLayout upLayout;
    private CLinearLayout menuLayout;
    private CRelativeLayout searchLayout;
    private CRelativeLayout screenFilterLayout;
    private TextView indexView;
    private TextView nameView;
    private TextView totalNumView;
    private TextView noResultView;
    private TextView errorView;
    private ProgressBar progressBar;
    private MenuView menuView;
    private CTVRecyclerView contentRecyclerView;
    private CTVRecyclerView menuRecyclerView;
    /**
     * Adapter position of the focused grid item, reported by itemSelectListener; -1 until the
     * first selection, reset to 0 on each first-page load and used by the right and center keys to
     * return focus to the grid.
     */
    private int focusedIndex = -1;
    //是否有运营筛选
    private boolean screenShow = false;
    //是否有运营搜索位
    private boolean searchShow = false;
    //当前列表是否筛选
    private boolean screenOpen;
    private String title;
    private List<ListMenubean> menuList;
    private ListPresenter presenter;
    //当前选中的菜单项位置
    private int selectedMenuPos = 0;
    /**
     * Menu entries shown in menuView; their ids are compared with the subject id of the loaded
     * page, while menuList supplies subject ids and names at the same index.
     */
    private List<Menu> menus = new ArrayList<>();
    /**
     * Page metadata from the last pmSuccess; its subject id tells which menu entry the grid
     * currently shows.
     */
    private PmBean pmBean;
    private View extraView;
    MultiTypeListAdapter adapter;
    /**
     * Set before every presenter page or search request and cleared in onDataLoaded or pmError, so
     * scroll, menu and filter triggers never start a second request while one is pending.
     */
    public boolean loading = false;
    /**
     * True once a page returns fewer than 60 items; it stops the scroll listener from asking for
     * more.
     */
    public boolean noMoreData = false;
    /**
     * The same list instance is handed to the adapter, so first pages clear and refill it and
     * later pages append to it.
     */
    List<BaseListBean> listItems = new ArrayList<>();
    /**
     * Semicolon-joined filter keys built in onEventMainThread; stays null until a filter is
     * chosen, which the scroll listener checks before a filtered search.
     */
    String filterKeys;
    //筛选是否选中，选中时列表返回的数据是searchPrograms()方法
    private boolean screenFiltered = false;
    private CRelativeLayout screenLayout;
    private FilterDialog2 screenDialog;
    View rootView;
    /**
     * Navigation items at the head of the first unfiltered page, subtracted from the item count
     * when requesting the next page.
     */
    public  int pageOffset = 0;
    private View contentView;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list);
        Lg.i(TAG,"epg"+epgIdParam+
            ".. p1"+p1Param+"..content"+contentIdParam);

        presenter = new ListPresenter(this,this);
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        initViews();
        initScreenDialog();
        // A non-empty p1Param takes precedence over contentIdParam as the channel id, the same
        // rule used in every later request.
        if (p1Param != null&&!p1Param.equals("")){
            presenter.loadChannel(epgIdParam,uiHandler,p1Param);
        }else{
            presenter.loadChannel(epgIdParam,uiHandler,contentIdParam);
        }
        contentRecyclerView.setVisibility(View.GONE);
        initContentRecycler();
    }
/**
 * Filter and search entries start hidden and unfocusable; the channel result shows them, and
 * message 3777 later makes them focusable so focus cannot land on them while the layout is still
 * changing.
 */
private void initViews(){
        totalNumView =(TextView)findViewById(R.id.txt_tnum);
        backgroundView   =(ImageView)   findViewById(R.id.iv_list_background);
        leftLayout   =(RelativeLayout)   findViewById(R.id.rl_left);
        initBackGround();
        recyclerLayout   =(RelativeLayout)   findViewById(R.id.rl_recyler);
        menuLayout   =(CLinearLayout)   findViewById(R.id.rl_menu);
        menuLayout.setVisibility(View.GONE);
        indexView  =(TextView)  findViewById(R.id.txt_index);
        nameView  =(TextView)  findViewById(R.id.txt_name);
        menuView =(MenuView) findViewById(R.id.gv_menu);
        downLayout  =(RelativeLayout)  findViewById(R.id.rl_down);
        upLayout  =(RelativeLayout)  findViewById(R.id.rl_up);
        contentRecyclerView =(CTVRecyclerView) findViewById(R.id.rc_data);
        noResultView =(TextView) findViewById(R.id.tv_noresult);
        progressBar = (ProgressBar) findViewById(R.id.loading);
        vLine =findViewById(R.id.vline);
        screenFilterLayout =(CRelativeLayout) findViewById(R.id.rl_screen);
        searchLayout =(CRelativeLayout) findViewById(R.id.rl_search);
        errorView  =(TextView)  findViewById(R.id.tv_porlerm);
        screenFilterLayout.setVisibility(View.GONE);
        searchLayout.setVisibility(View.GONE);
        searchLayout.setOnClickListener(this);
        screenFilterLayout.setOnClickListener(this);
        leftLayout.setVisibility(View.INVISIBLE);
        screenFilterLayout.setFocusable(false);
        searchLayout.setFocusable(false);
        indexView.setVisibility(View.GONE);
        totalNumView.setVisibility(View.GONE);
        upLayout.setVisibility(View.GONE);
        downLayout.setVisibility(View.VISIBLE);
        listItems=new ArrayList<>();
}
/**
 * Copies the current channel id and selected subject id into the adapter; adapter must already
 * exist, and the subject id is skipped when selectedMenuPos is outside menuList.
 */
private void updatePresenterParams(){
    if (p1Param != null&& !p1Param.equals("")){
        adapter.contentId= p1Param;
    }else{
        adapter.contentId=contentIdParam;
    }
    if (menuList != null && menuList.size() >selectedMenuPos) {
        adapter.subjectId=String.valueOf(menuList.get(selectedMenuPos).getSubjectId());
    }
 }
    /**
     * Installs an empty adapter and the grid layout; onDataLoaded later replaces both adapter and
     * layout manager for each first page.
     */
    private void initContentRecycler() {
        adapter = new MultiTypeListAdapter(this);
        adapter.setItemListener(itemSelectListener);
        adapter.setData(listItems, pmBean,layoutItems);
        // No off-screen view cache, so recycled rows release their images sooner.
        contentRecyclerView.setItemViewCacheSize(0);
        contentRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (!noMoreData) {
                    BaseLayoutManager manager = (BaseLayoutManager) contentRecyclerView.getLayoutManager();
                    int lastVisiblePosition = manager.getLastVisiblePosition();
                    // Paging starts when the last visible position comes within 20 of the end,
                    // e.g. with 60 items loading begins once position 40 is visible.
                    if (contentRecyclerView.getAdapter() != null &&
                            lastVisiblePosition >= (contentRecyclerView.getAdapter().getItemCount() - 20))
                        try {
                            // Unfiltered lists page through loadPrograms of the selected subject;
                            // filtered lists page through searchPrograms with the saved
                            // filterKeys. Both use type 1, which onDataLoaded treats as append.
                            if (!screenFiltered) {
                                if (!loading) {
                                    loading = true;
                                    Glide.get(ListActivity.this).clearMemory();
                                    // The unfiltered offset subtracts pageOffset, which
                                    // onDataLoaded takes from the first page's navigation item
                                    // count. For example,
                                    // 65 items with pageOffset 5 request from offset 60. The
                                    // filtered branches below use the raw item count instead.
                                    presenter.loadPrograms(menuList.get(selectedMenuPos).getSubjectId(),
                                        contentRecyclerView.getAdapter().getItemCount()-pageOffset, 60, 1,epgIdParam);
                                }
                            } else {
                                if (p1Param != null&&!p1Param.equals("")){
                                    if (!loading) {
                                        loading = true;
                                        Glide.get(ListActivity.this).clearMemory();
                                        // filterKeys is only set by onEventMainThread, so a
                                        // filtered state without it issues no request and leaves
                                        // loading set.
                                        if (filterKeys != null)
                                            presenter.searchPrograms(epgIdParam,p1Param, filterKeys, contentRecyclerView.getAdapter().getItemCount(), 60, 1);}
                                }else{
                                    if (!loading) {
                                        loading = true;
                                        Glide.get(ListActivity.this).clearMemory();
                                        if (filterKeys != null)
                                            presenter.searchPrograms(epgIdParam,contentIdParam, filterKeys, contentRecyclerView.getAdapter().getItemCount(), 60, 1);}
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                }
            }
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // Image requests are paused while the list drags or settles and resumed at rest
                // after clearing Glide's memory cache, so fling scrolling does not decode images
                // for rows that pass by.
                switch (newState) {
                    case RecyclerView.SCROLL_STATE_IDLE:
                        try {
                            Glide.get(ListApp.getInstance()).clearMemory();
                            System.gc();
                            Glide.with(ListApp.getInstance()).resumeRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //返回默认状态

                        break;
                    case RecyclerView.SCROLL_STATE_DRAGGING:
                        //手触动的拖动的时候
                        try {
                            Glide.with(ListApp.getInstance()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }


                        break;
                    case RecyclerView.SCROLL_STATE_SETTLING:
                        //抬起手的滚动的时候
                        try {
                            Glide.with(ListApp.getInstance()).pauseRequests();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        break;
                }
            }
        });

        HomeSpannableGridLayoutManager manager = new HomeSpannableGridLayoutManager(this);
        // The grid is measured in 120 column and 30 row units, and each item spans a number of
        // these units.
        manager.setNumColumns(120);
        manager.setNumRows(30);
        contentRecyclerView.setLayoutManager(manager);
        contentRecyclerView.setAdapter(adapter);
        contentRecyclerView.setHasFixedSize(true);
        // Keeps the selected item centered and lets the grid intercept keys so the border listener
        // below can redirect them; left from the grid goes to menuView.
        contentRecyclerView.setSelectedItemAtCentered(true);
        contentRecyclerView.setInterceptKeyEvent(true);
        contentRecyclerView.setItemAnimator(null);
        contentRecyclerView.setVerticalScrollBarEnabled(true);
        contentRecyclerView.setNextFocusLeftId(menuView.getId());
        contentRecyclerView.setSpacingWithMargins(DisplayUtils.getPxOnHDpi(40), DisplayUtils.getPxOnHDpi(24));
        contentRecyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Log.d("tag", "keyCode---------------" + keyCode);
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    SpringUtil.handleDownEdge(contentRecyclerView.findFocus());
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    View focusView = getCurrentFocus();
                    if (focusView != null) {
                        int index = contentRecyclerView.getChildAdapterPosition(focusView);
                        // Moves on only when another item exists, e.g. at position 10 of 12 the
                        // selection goes to 11, while at 11 nothing moves; right is consumed
                        // either way once a view has focus.
                        if (index < adapter.getItemCount() - 1)
                            contentRecyclerView.setSelection(++index);
                        return true;
                    }
                }
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                    menuView.requestFocus(selectedMenuPos);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_UP && event.getAction() == KeyEvent.ACTION_DOWN) {
                    return true;
                }
                return false;
            }
        });
        contentRecyclerView.setFocusHandler(new TvRecyclerView.FocusHandler() {
            @Override
            public boolean handle(View view, int keyCode) {
                // ENTER on the last item is consumed, so that item never opens.
                if(keyCode == KeyEvent.KEYCODE_ENTER) {//屏蔽最后一个二级焦点
                    View focusView   = getCurrentFocus();
                    if(focusView != null) {
                        int index =  contentRecyclerView.getChildAdapterPosition(focusView);
                        if (index == adapter.getItemCount()-1) {
                            return true;
                        }
                    }
                }
                return false;
            }
        });

    }


  @TargetApi(16)
    private void initMenuRecycler() {
        menuView.setOnItemSelectedListener(new MenuView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(TvRecyclerView parent, View itemView, int position) {
                uiHandler.removeMessages(9);
                if (itemView != null) {
                    Log.i(TAG,"isScreen:"+screenFiltered+"menuItemPos"+ selectedMenuPos + "pos" + position);
                    // Reacts to a new position, or to the same position while filtered results are
                    // shown, so returning to the current menu clears the filter.
                    if (screenFiltered||selectedMenuPos!=position){
                        int lastVisiblePosition = parent.getLastVisiblePosition();
                        // Up and down arrows switch only when the menu shows more than eight rows;
                        // past position 5 the up arrow shows, otherwise the down arrow.
                        if (position > 5 &&lastVisiblePosition > 7) {
                            downLayout.setVisibility(View.GONE);
                            upLayout.setVisibility(View.VISIBLE);
                        } else if (lastVisiblePosition > 7){
                            downLayout.setVisibility(View.VISIBLE);
                            upLayout.setVisibility(View.GONE);
                        }
                        Log.i(TAG,"menuTest"+ selectedMenuPos + "......isMenuFirst");
                        Message msg = Message.obtain();
                        msg.obj = position;
                        msg.what = 9;
                        uiHandler.sendMessageDelayed(msg, 500);
                    }
                }
                              }
        });
        // Right from the menu goes to the grid, and a down-focus id of 0 lets neither menu view
        // move focus downward by id.
        menuRecyclerView.setNextFocusRightId(R.id.rc_data);
        menuRecyclerView.setNextFocusDownId(0);
        menuView.setNextFocusDownId(0);
        // Message 11 is posted 500 ms after the menu is set up.
        uiHandler.sendEmptyMessageDelayed(11,500);

    }
    /**
     * Bounces the target by animating TRANSLATION_Y from 5 back to 0 with the spring.
     */
    private void animateFocus(final View target) {
        if (target != null) {
            // 如果要改变的属性没有改变，不再创建新的监听，使用同一个监听
            if (performer != null && focusedTarget != null && focusedTarget == target
                    && performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (spring) {
                    // Restarts only when the spring is at rest or within 1.5 of its end on the
                    // negative side, so repeated calls during a bounce do not keep resetting it.
                    if (spring.isAtRest() || (spring.getCurrentValue() <= 0f && Math.abs(spring.getCurrentValue()) < 1.5)) {
                        spring.setCurrentValue(5f);
                        spring.setEndValue(0.0f);
                    }
                }
            }
            else {
                // Jumps the spring to its end and drops listeners before rebinding, so the
                // previous target is not left moved and receives no further updates.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();

                if (performer == null) {
                    performer = new Performer(target, View.TRANSLATION_Y);
                } else {
                    performer.setTarget(target);
                    performer.setProperty(View.TRANSLATION_Y);
                }
                spring.addListener(performer);
                spring.setCurrentValue(5f);
                spring.setEndValue(0.0f);
                focusedTarget = target;
            }
        }
    }
    /**
     * Applies a filter selection: builds the title label and filterKeys from the chosen names and
     * keys, then requests the first filtered page with type 0, which replaces the list.
     */
    public void onEventMainThread(SlectFatherBean selection) {
        String result="筛选";
        this.filterKeys="";
        // Names and keys are read at the same index and null names are skipped, e.g. names [A, B]
        // with keys [k1, k2] give the label 筛选-A-B and filterKeys k1;k2.
        for ( int i=0;i<selection.getNames().size();i++){
            if (selection.getNames().get(i) != null){
              if (i==selection.getNames().size()-1){
                  String name=selection.getNames().get(i);
                  result=result+"-"+name;
                  this.filterKeys=this.filterKeys+selection.getScreenKeys().get(i);
              } else{
                  String name=selection.getNames().get(i);
                  result=result+"-"+name;
                  this.filterKeys=this.filterKeys+selection.getScreenKeys().get(i)+";";
              }
            }
        }
        nameView.setText(result);
        if (p1Param != null&&!p1Param.equals("")){
            if (!loading) {
                loading = true;
                presenter.searchPrograms(epgIdParam,p1Param, filterKeys, 0, 60, 0);
            }
        }else {
            if (!loading) {
                loading = true;
                presenter.searchPrograms(epgIdParam,contentIdParam, filterKeys, 0, 60, 0);
            }
        }
    }




    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode== KeyEvent.KEYCODE_MENU){
            //当前没有筛选项或者screenDialog没有初始化成功，都有可能导致NullPointerException,此处均给予处理
            if (!screenShow||screenDialog==null){
                return super.onKeyDown(keyCode, event);
            }
           if (!screenDialog.isShowing()){
               //跳出筛选界面时，调用blur,设置背景模糊
               if (screenDialog.getGroupCount() > 0&&screenDialog.getSectionCount()>0){
                   // The blur height grows with the group count, e.g. 3 groups give (3 + 1) * 102
                   // + 5 = 413.
                   screenDialog.setBlurBackground(Util.blur2(this, (screenDialog.getGroupCount() + 1) * 102 + 5));
               }
               screenDialog.show();
               screenOpen=true;
           }
            else {
               if (screenDialog.isShowing()){
                   screenDialog.dismiss();
                   screenOpen=false;
               }
           }

        }
        // Right from the menu while its selected entry is not the subject whose page is shown is
        // swallowed, so focus cannot jump into a list that belongs to another menu entry.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
            //右键，当前焦点在菜单时
            if (menuView.isFocused()){
                try {
                    String id=String.valueOf(pmBean.getData().getSubjectId());
                    if (!menus.get(menuRecyclerView.getSelectedPosition()).getId().equals(id))
                        //菜单项选择到非当前显示列表时，忽略响应事件（右键）
                        return true;
                    //第一项为标题为，直接将焦点赋值到 index=1的
                    if (focusedIndex==0&&
                            (contentRecyclerView.getChildViewHolder(contentRecyclerView.getChildAt(focusedIndex)) instanceof TitleViewHolder
                                    ||(listItems.get(0) instanceof NavigationInfoItemBean &&((NavigationInfoItemBean) listItems.get(0)).getViewtype()==ViewType.space_viewType))){
                        if (contentRecyclerView.getChildCount() > 1){
                            focusedIndex = 1;
                            if (listItems.get(1) instanceof NavigationInfoItemBean&&
                                    ((NavigationInfoItemBean) (listItems.get(1))).getViewtype()==ViewType.space_viewType) {
                            //第二项还是空项---直接取第一个非空的index对应的item
                                Log.i(TAG,"isNavigationInfoItemBean ");
                                focusedIndex ++;
                                for ( int i=focusedIndex; i<contentRecyclerView.getAdapter().getItemCount();i++){
                                        if((contentRecyclerView.getChildViewHolder(contentRecyclerView.getChildAt(i))instanceof  TitleViewHolder)
                                                ||(contentRecyclerView.getChildViewHolder(contentRecyclerView.getChildAt(i))instanceof  SpaceViewHolder)) {
                                            continue;
                                        }
                                    Log.i(TAG,"isNavigationInfoItemBean +++");
                                   focusedIndex=i;
                                   contentRecyclerView.setSelection(focusedIndex);
                                    return true;
                                }
                            }
                        //将index由零修改到index=1的item
                              contentRecyclerView.setSelection(focusedIndex);
                            return true;
                        }
                    } else  if (focusedIndex>0){
                        contentRecyclerView.setSelection(focusedIndex);
                        return true;
                    }
                } catch (NullPointerException e){
                    return super.onKeyDown(keyCode, event);
                }
            }
        }
            //中间键
            if (keyCode==KeyEvent.KEYCODE_DPAD_CENTER&&event.getAction() == KeyEvent.ACTION_DOWN){
                if (menuView.isFocused()) {
                    try {
                        String id=String.valueOf(pmBean.getData().getSubjectId());
                        if (!menus.get(menuRecyclerView.getSelectedPosition()).getId().equals(id))
                            return true;
                        // With more than one child, center selects the remembered item, or at
                        // index 0 lets the grid choose its own focus target.
                        if (contentRecyclerView.getChildCount() > 1) {
                            if (focusedIndex>0){
                                contentRecyclerView.setSelection(focusedIndex);
                                return true;
                            } else {
                                //第二项不确定是否是 非Navigation类型---系统自动定位到第一个非空的item
                                contentRecyclerView.requestFocus();

                            return true;
                            }
                        }
                    } catch (NullPointerException e){ return super.onKeyDown(keyCode, event);}
                }
            }
        return super.onKeyDown(keyCode, event);
    }

    private View vLine;

/**
 * Runs every view update on the main thread; the handler is also handed to loadChannel, loadMenus
 * and loadFilterCondition, so those presenter calls can post to it. Codes other than 16 form one
 * if/else chain.
 */
private Handler uiHandler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
        if (msg.what == 16) {
            Glide.get(ListActivity.this).clearMemory();
            Runtime.getRuntime().gc();
        }
        // 15 clears the highlight of menu entry 0; it is posted 130 ms after a filtered page
        // arrives.
        if (msg.what == 15) {
            menuRecyclerView.cleanMenuPos(0);
        } else if (msg.what == 10) {
            noResultView.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.GONE);
            contentRecyclerView.setVisibility(View.GONE);
        } else if (msg.what == 2005) {
            leftLayout.setVisibility(View.INVISIBLE);
            String aboutUs = BaseApplication.getCache().getAsString("config_about_us");
            if (null != aboutUs && aboutUs.length() > 0) {

            } else {
                errorView.setText("数据异常,请致电客服:400-555-0100");
                errorView.setVisibility(View.VISIBLE);
            }
            AboutUsDataBean bean = null;
            try {
                bean = JSON.parseObject(aboutUs, AboutUsDataBean.class);
                errorView.setVisibility(View.VISIBLE);
                errorView.setText("数据异常,请致电客服:" + bean.getServiceTel());
            } catch (Exception e) {
                errorView.setText("数据异常,请致电客服:400-555-0100");
                errorView.setVisibility(View.VISIBLE);
            }
        } else if (msg.what==9) {
            // 9 carries the menu position from the debounced selection; the load starts only when
            // no request is pending, and selectedMenuPos moves to the new position only then.
            if ((selectedMenuPos != (int) msg.obj)||screenFiltered) {
                progressBar.setVisibility(View.VISIBLE);
                contentRecyclerView.setVisibility(View.GONE);
                try {
                    nameView.setText(title + "-" + menuList.get((int) msg.obj).getName());
                    if (!loading) {
                        loading = true;
                        UmengHelper.onTopiclist(ListActivity.this, menuList.get(selectedMenuPos).getName(), title);
                        Log.i(TAG,"isFocused：     " + contentRecyclerView.isFocused());
                        selectedMenuPos = (int) msg.obj;
                        // Type 0 with offset 0 asks for a fresh first page of 60 for the chosen
                        // subject.
                        presenter.loadPrograms(menuList.get((int) msg.obj).getSubjectId(), 0, 60, 0,epgIdParam);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Log.i(TAG, "获取数据失败");
                }

            }
        } else if (msg.what == 4) {
            // 4 redraws the grid and puts focus back on the remembered item.
            adapter.notifyDataSetChanged();
            contentRecyclerView.requestFocus();
            contentRecyclerView.setSelection(focusedIndex);
        } else if (msg.what == 5) {
            // 5 carries the filter groups; it shows the left column with the filter entry, passes
            // the groups to the dialog, and sizes the dialog by the height rl1 had while visible
            // before hiding it.
            List filterGroups = (List) msg.obj;
            if (leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);//显示leftLayout
                uiHandler.sendEmptyMessageDelayed(3777,100);
            }
            if (menuLayout.getVisibility() != View.VISIBLE) {
                menuLayout.setVisibility(View.VISIBLE);
            }
            if (screenFilterLayout.getVisibility() != View.VISIBLE) {
                screenFilterLayout.setVisibility(View.VISIBLE);
            }
            if (null!=screenDialog) {
                screenDialog.setFilterData(filterGroups);
                contentView = findViewById(R.id.rl1);
                filterHeight = contentView.getHeight();
                if (null!=screenDialog)
                screenDialog.setContentHeight(filterHeight);
                contentView.setVisibility(View.GONE);
            }
        } else if (msg.what == 3777) {

            // 3777 makes the search and filter entries focusable once they are laid out.
            screenFilterLayout.setFocusable(true);
            searchLayout.setFocusable(true);
        } else if (msg.what == 6) {
            // 6 drops the filter dialog and hides the filter entry, but the left column stays
            // visible for search.
            screenDialog = null;
            screenShow = false;
            menuLayout.setVisibility(View.GONE);
            screenFilterLayout.setVisibility(View.GONE);
            screenOpen=false;
            if (leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);//显示leftLayout
                uiHandler.sendEmptyMessageDelayed(3777,100);
            }
        } else if (msg.what == 2000) {
            onDataLoaded();
        }
        else if (msg.what == 2001) {
            onMenuLoaded();
        } else if (msg.what == 2030) {
            screenShow = false;
            searchShow = true;
            updateScreenState();
            if (p1Param != null&&!p1Param.equals("")) {
                presenter.loadMenus(epgIdParam,p1Param,uiHandler);
            }else {
                presenter.loadMenus(epgIdParam,contentIdParam,uiHandler);
            }

        } else if (msg.what == 2031) {
            ChannelBean.DataBean bean = (ChannelBean.DataBean) msg.obj;
            if (null != bean) {
                // A flag of 1 hides and 0 shows the filter or search entry; any other value keeps
                // the current setting. Menus load afterwards in every case.
                if (1 == bean.getIsScreenShow()) {//筛选按钮
                    screenShow = false;
                } else if (0 == bean.getIsScreenShow()) {
                    screenShow = true;
                }
                if (1 == bean.getIsSearchShow()) {//检索按钮
                    searchShow = false;
                } else if (0 == bean.getIsSearchShow()) {
                    searchShow = true;
                }
            }
            updateScreenState();
            if (p1Param != null&&!p1Param.equals("")) {
                presenter.loadMenus(epgIdParam,p1Param,uiHandler);
            }else {
                presenter.loadMenus(epgIdParam,contentIdParam,uiHandler);
            }
        }

        // Base handling runs after every code.
        super.handleMessage(msg);
    }
};

    /**
     * Menu index the first page loads from, moved by onMenuLoaded when p1Param names a channel and
     * contentIdParam matches one of its menu ids.
     */
    int defaultMenuIndex = 0;
    /**
     * Records that the first load started from a menu entry other than the first.
     */
    private boolean defaultMenuSet = false;
    /**
     * The adapter reports each focused item here, and the key handlers use that position to return
     * focus to the grid.
     */
    private ListOnItemListener itemSelectListener = new ListOnItemListener() {
        @Override
        public void onItemSelected(View view, int index) {
            focusedView = view;
            focusedIndex = index;
        }
    };

        boolean firstLoad=true;

    /**
     * Applies a result stored by pmSuccess. Type 0 is a first page that replaces the list, type 1
     * a further page that is appended; loading is cleared before anything else, so a bail-out
     * cannot leave it stuck.
     */
    private void onDataLoaded() {
        Lg.i(TAG, "没请求到数据" + pendingList.size());
        loading = false;
        // After onDestroy these references are null, and a late message is dropped here.
        if (contentRecyclerView == null || listItems == null || adapter==null || uiHandler==null) return;
        if (loadType == 0) {
            //获取主要数据
            focusedIndex = 0;
            pageOffset = pendingNavItemCount;
            if (pendingList == null || pendingList.size() == 0) {
                Lg.i(TAG, "没请求到数据");
                progressBar.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
            } else {
                noResultView.setVisibility(View.GONE);
                // A first page below the page size of 60 is complete, e.g. 45 items set
                // noMoreData.
                if (pendingList.size() < 60) {
                    noMoreData = true;
                } else {
                    noMoreData = false;
                }
                // screenOp from the presenter marks filtered results: focus moves to the filter
                // entry, every menu highlight is cleared and selectedMenuPos returns to 0, so no
                // menu entry looks active.
                if (screenOpen) {
                    screenFiltered = true;
                    screenFilterLayout.requestFocus();
                    for (int i = 0; i < menus.size(); i++) {
                        menuRecyclerView.cleanMenuPos(i);
                    } selectedMenuPos=0;
                    uiHandler.sendEmptyMessageDelayed(15, 130);
                } else
                    screenFiltered = false;
                listItems.clear();
                listItems.addAll(pendingList);
                // A new adapter and layout manager are built so the selected menu's image
                // direction and the new layout items take effect; item spacing moves from the grid
                // view onto the manager.
                adapter = new MultiTypeListAdapter(this);
                if (selectedMenuPos < menuList.size())
                    adapter.setLayoutType(menuList.get(selectedMenuPos).getImgDirection());
                adapter.setItemListener(itemSelectListener);
                adapter.setData(listItems, pmBean,layoutItems);


                HomeSpannableGridLayoutManager manager = new HomeSpannableGridLayoutManager(this);
                manager.setNumColumns(120);
                manager.setNumRows(30);
                manager.setSpacingWithMargins(DisplayUtils.getPxOnHDpi(40), DisplayUtils.getPxOnHDpi(24));
                contentRecyclerView.setSpacingWithMargins(0, 0);
                contentRecyclerView.setLayoutManager(manager);
                contentRecyclerView.setAdapter(adapter);
                firstLoad = false;
                progressBar.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.VISIBLE);
                indexView.setText(String.valueOf(1));
                Lg.i(TAG, "请求列表长度" + listItems.size());
                pendingList.clear();
                Glide.get(this.getBaseContext()).clearMemory();
                Runtime.getRuntime().gc();
            }
        } else if (loadType == 1) {
            if (pendingList == null || pendingList.size() == 0) {
                Lg.i(TAG, "没请求到数据");
                progressBar.setVisibility(View.GONE);
            } else {
                if (pendingList.size() < 60) {
                    Lg.i(TAG, "数据全部加载");
                    noMoreData = true;
                } else
                    noMoreData = false;
                listItems.addAll(pendingList);
                // Start of the new block, e.g. 60 old items plus 60 new give 120 with insertion
                // from 60; with an empty old list nothing is announced.
                int firstAppendedPos=listItems.size()-pendingList.size();
                if (firstAppendedPos>0)
                 adapter.notifyItemRangeInserted(firstAppendedPos, pendingList.size());
                progressBar.setVisibility(View.GONE);
                pendingList.clear();
            }
        }

    }

    /**
     * Result of the last pmSuccess, carried to onDataLoaded through message 2000; pendingList is
     * cleared once applied.
     */
    private List<BaseListBean> pendingList;
    private int loadType;
    private int pendingNavItemCount;
    private List<LayoutItem> layoutItems=new ArrayList<>();
    @Override
    public void pmSuccess(List<BaseListBean> contents, int type, boolean screenOp, int navItemCount, PmBean bean, List<LayoutItem> layoutItems) {
        pendingList = contents;
        adapter.setLayoutItems(layoutItems);
        loadType = type;
        this.screenOpen = screenOp;
        pendingNavItemCount = navItemCount;
        pmBean = bean;
        this.layoutItems=layoutItems;
        uiHandler.sendEmptyMessage(2000);
    }

    @Override
    public void pmError() {
        uiHandler.post(new Runnable() {
            @Override
            public void run() {
                loading = false;
                progressBar.setVisibility(View.GONE);
                contentRecyclerView.setVisibility(View.GONE);
                noResultView.setVisibility(View.VISIBLE);
                indexView.setText("");
                totalNumView.setText("0");
            }
        });

    }

    @Override
    public void pmSuccessTotal(String totalCount) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        uiHandler.removeMessages(2000);
        uiHandler.removeMessages(2001);
        uiHandler.removeMessages(9);
        uiHandler=null;
        if (null != listItems) {
            listItems.clear();
        }
        listItems = null;
        if (null != menuList) {
            menuList.clear();
        }
        menuList = null;
        if (null != menus) {
            menus.clear();
        }
        menus = null;
        if (null!= contentRecyclerView)
           contentRecyclerView.removeAllViews();
        contentRecyclerView = null;
        menuView = null;
        menuRecyclerView=null;
        adapter = null;
        Glide.get(this).clearMemory();
        Runtime.getRuntime().gc();

    }
private ImageView backgroundView;
//根据检索是否有则运营后台配置决定筛选搜索项的显示与否
    private void updateScreenState() {
        if (searchShow) searchLayout.setVisibility(View.VISIBLE);
        uiHandler.sendEmptyMessageDelayed(3777,200);
        //运营后台是否有筛选配置
        if (screenShow) {

            if (p1Param != null&&!p1Param.equals("")) {
                presenter.loadFilterCondition(epgIdParam,p1Param,uiHandler);
            }else {
                presenter.loadFilterCondition(epgIdParam,contentIdParam,uiHandler);
            }

        }
        else if (!screenShow && !searchShow) {
            searchLayout.setVisibility(View.GONE);
            menuLayout.setVisibility(View.GONE);
            screenFilterLayout.setVisibility(View.GONE);
            leftLayout.setVisibility(View.GONE);
            vLine.setAlpha(0.0f);

        } else {
            if (leftLayout.getVisibility() != View.VISIBLE) {
                leftLayout.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void initMenu(List<ListMenubean> menuList, String title, List<Menu> menus) {
        this.menuList = menuList;
        this.title = title;

        this.menus = menus;
        if (null != menuList || menuList.size() > 0)
            uiHandler.sendEmptyMessage(2001);
    }

    private int filterHeight = 0;

    /**
     * Sets up the menu and starts the first page of the default entry; an empty menu list posts
     * 2005 to show the service error instead.
     */
    private void onMenuLoaded() {
        if (null != menuView) {
            menuRecyclerView =menuView.getRvMenu();
            if (null != menuList && menuList.size() > 0) {
                initMenuRecycler();
                if (null != menuList && menuList.size() != 0) {
                    // When p1Param names the channel, contentIdParam selects the menu entry with
                    // the same id; otherwise the first entry is used.
                    if (p1Param != null&&!p1Param.equals("")&&null!=contentIdParam) {
                        for (int i = 0; i < menus.size(); i++) {
                            if (contentIdParam.equals(menus.get(i).getId())) {
                                defaultMenuIndex = i;
                                break;
                            }
                        }
                    }selectedMenuPos=defaultMenuIndex;
                    menuView.setDefaultSelection(defaultMenuIndex);
                    menuView.setData(menus);
                    progressBar.setVisibility(View.VISIBLE);


                    if (!loading) {
                        loading = true;
                        if (defaultMenuIndex != 0) defaultMenuSet = true;
                        // First page of the default subject, offset 0, page size 60, type 0.
                        presenter.loadPrograms(menuList.get(defaultMenuIndex).getSubjectId(), 0, 60, 0,epgIdParam);
                    }
                    nameView.setText(title + "-" + menuList.get(defaultMenuIndex).getName());
                    if (contentRecyclerView != null) {
                        contentRecyclerView.setNextFocusLeftId(menuView.getId());
                    }
                }
            } else {
                uiHandler.sendEmptyMessage(2005);
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.rl_search:
                // Search opens as a new page that receives the current epgId.
                startActivity("OPEN_SEARCH_LIST_PAGE",new String[]{Utils.getUrlParameter("epgId",epgIdParam)});
                break;
            case R.id.rl_screen:
                // The filter entry opens the dialog only when filtering is enabled and the dialog
                // exists, blurring the background when it has sections and groups.
                if (screenShow &&screenDialog !=null){
                    if(screenDialog.getSectionCount() > 0&&screenDialog.getGroupCount() > 0){//section与group都大于0
                        screenDialog.setBlurBackground(Util.blur2(this, (screenDialog.getGroupCount() + 1) * 102 + 5));
                    }
                    screenDialog.show();
                }
                break;

        }
    }

    /**
     * Creates the filter dialog once and sizes it to the full display.
     */
    private void initScreenDialog() {
        if (screenDialog == null) {
            screenDialog = new FilterDialog2(this, R.style.ListFilterTheme);
            int width = this.getWindowManager().getDefaultDisplay().getWidth();
            int height = this.getWindowManager().getDefaultDisplay().getHeight();

            WindowManager.LayoutParams params =
                    screenDialog.getWindow().getAttributes();
            params.width = width;
            params.height = height;
            screenDialog.getWindow().setAttributes(params);
        }

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        presenter = new ListPresenter(this,this);
        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        initViews();
        initScreenDialog();
        if (p1Param != null&&!p1Param.equals("")){
            presenter.loadChannel(epgIdParam,uiHandler,p1Param);
        }else{
            presenter.loadChannel(epgIdParam,uiHandler,contentIdParam);
        }
        contentRecyclerView.setVisibility(View.GONE);
        initContentRecycler();
    }

    @Override
    public byte[] getCurrentScreenApiDataExtension(MultiScreenMsgBean bean) {
        bean.setNickname(Action.getActionName(Action.OPEN_NORMAL_LIST_PAGE));
        if (TextUtils.isEmpty(p1Param)) {
            bean.setObjId(Long.parseLong(contentIdParam));
        } else {
            bean.setObjId(Long.parseLong(p1Param));
        }
        if (screenFiltered) {
            bean.setObjsubId(0L);
        } else if (menuList != null) {
            if (menuList.size() > selectedMenuPos) {
                bean.setObjsubId(menuList.get(selectedMenuPos).getSubjectId());
            } else {
                bean.setObjsubId(menuList.get(0).getSubjectId());
            }
        }
        bean.setObjinfo(nameView.getText().toString());
        return super.getCurrentScreenApiDataExtension(bean);
    }
}
