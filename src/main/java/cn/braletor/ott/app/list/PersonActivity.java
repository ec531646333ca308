/*
 * Shows the programs found for one person name in a grid, with a button to follow or unfollow that
 * name. onCreate sets up the grid and asks for page 0 through loadProgramList. The network
 * callback sends a message to the handler, which fills the views, checks the follow state and
 * binds the scroll listener that fetches more 60-item pages. The programs list is shared by the
 * callbacks and the adapter, and loadingMore keeps page requests from overlapping. Follow and
 * unfollow change the label at once, and a failed request sets followed back and redraws the label
 * through message 5.
 */
package cn.braletor.ott.app.list;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.adapter.ProListAdapter;
import cn.braletor.ott.app.list.bean.PmBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.eventBean.UpdateCollectEvent;
import cn.braletor.ott.jni.HttpRequest;
import cn.braletor.ott.jni.HttpResponseListener;
import cn.braletor.ott.jni.SimpleHttpResponseListener;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.ToastUtils;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.tvrecyclerview.BaseLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.SpannableGridLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.utils.SpringUtil;
import cn.braletor.ott.lib.wigdets.CProgressBar;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringConfig;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

public class PersonActivity extends BaseActivity {
    ProListAdapter adapter;
    private CTVRecyclerView recyclerView;
    private RecordBean record;
    Performer performer;

    /**
     * The one list given to the adapter. The first page and each later page append into it, so it
     * must be cleared before a new name is loaded.
     */
    private List<ProListBean> programs = new ArrayList<>();
    private TextView nameText;
    private TextView numText;
    private RelativeLayout clickLayout;

    /**
     * The spring is shared by every bounceView call, and springSystem is also handed to the
     * adapter.
     */
    SpringSystem springSystem = SpringSystem.create();
    private Spring spring = springSystem.createSpring();
    /**
     * Flipped by the follow button, then overwritten by the status check or by a failed follow or
     * unfollow request.
     */
    private boolean followed = false;

    private int pageNum;
    /**
     * Set when a further page is requested and cleared when message 3 is handled or when that page
     * fails, so each scroll step sends at most one request.
     */
    private boolean loadingMore = false;

    /**
     * Item count reported by the first page; paging stops once the adapter holds this many items.
     */
    private int total;
    private TextView labelText;
    private ImageView labelImage;
    private ImageView backgroundImage;
    private CProgressBar loadingBar;

    private View animatedView;
    /**
     * Set to the name the server returned, which can differ from the keyword sent in the request.
     */
    String name;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        BaseApplication.getAppManager().onlyActivity(this.getClass());
        backgroundImage = (ImageView) findViewById(R.id.image);
        initBackGround();
        loadingBar = (CProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.VISIBLE);
        nameText = (TextView) findViewById(R.id.txt_name);
        numText = (TextView) findViewById(R.id.txt_num);
        clickLayout = (RelativeLayout) findViewById(R.id.click);
        recyclerView = (CTVRecyclerView) findViewById(R.id.rc_data);
        labelText = (TextView) findViewById(R.id.lab_txt);
        labelImage = (ImageView) findViewById(R.id.lab_img);

        // Origami tension 100 with friction 1 makes a stiff spring with almost no damping, so the
        // bounce oscillates before it settles.
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectedItemAtCentered(true);
        recyclerView.setInterceptKeyEvent(true);
        recyclerView.setItemAnimator(null);
        recyclerView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                Lg.i("PersonActivity", "axl keydown1111");
                if ((keyCode == KeyEvent.KEYCODE_DPAD_RIGHT ) && event.getAction() == KeyEvent.ACTION_DOWN) {
                    Lg.i("PersonActivity", "axl keydown1111");
                    // Consumes a right press when the focused view's adapter position equals the
                    // number of attached children minus one. That count covers only the views
                    // currently attached.
                    if (v != null && (recyclerView.getChildAdapterPosition(v) == recyclerView.getChildCount() - 1)) {
                        Lg.i("PersonActivity", "axl keydown");
                        return true;
                    }
                }
               return false;
            }
        });

        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                Log.d("tag", "keyCode---------------" + keyCode);
                // Reaching the bottom edge hands the focused view to SpringUtil.handleDownEdge.
                // The event is not consumed, so default handling still runs.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN
                        && event.getAction()== KeyEvent.ACTION_DOWN ) {
                    View view = recyclerView.findFocus();
                    SpringUtil.handleDownEdge(view);
                }else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && event.getAction()== KeyEvent.ACTION_DOWN ) {
                    View view = recyclerView.findFocus();
                    if (view != null) {
                        int index = recyclerView.getChildAdapterPosition(view);
                        // At the right border focus moves to the next adapter position. With 10
                        // items, index 5 selects 6, and index 9 selects nothing but the press is
                        // still consumed.
                        if (index >= 0 && index < adapter.getItemCount() - 1) {
                            recyclerView.setSelection(index + 1);
                        }
                    }
                    return true;
                }

                return false;
            }
        });

        adapter = new ProListAdapter(this, springSystem);

        adapter.setItems(programs);
        SpannableGridLayoutManager spannableGridLayoutManager = new SpannableGridLayoutManager(
                this);
        spannableGridLayoutManager.setNumColumns(120);
        spannableGridLayoutManager.setNumRows(30);

        recyclerView.setLayoutManager(spannableGridLayoutManager);
        recyclerView.setSpacingWithMargins(DisplayUtils.getPxOnHDpi(40),
                DisplayUtils.getPxOnHDpi(24));

        recyclerView.setAdapter(adapter);
        clickLayout.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View v) {
                // The flag is flipped before click() so that click() acts on the new state.
                followed = !followed;
                click();
            }
        });

        try {
            loadProgramList(p1Param, 0, 60, 0,0);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    private void click() {

        // The label changes before the server answers. If the request fails, its onError handler
        // restores followed and message 5 redraws the label.
        if (followed) {
            labelImage.setImageResource(R.drawable.p_icony);
            labelText.setText("已关注");
            addFollow();
        } else {

            labelImage.setImageResource(R.drawable.p_iconn);
            labelText.setText("关注");
            cancelFollow();
        }

    }

    /**
     * A no-argument Handler uses the looper of the thread that creates it, here the activity's
     * thread. Network callbacks touch views only through these messages: 2 first page ready, 3
     * more items, 5 redraw follow label, 10 load failed.
     */
    private Handler handler = new Handler() {
        @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // The scroll listener and the follow check start only after the first page, so
                // paging uses a known total and the check has a record to send.
                case 2:
                    if (record != null) {
                        nameText.setText(record.getSname());
                    }
                    adapter.setItems(programs);
                    recyclerView.setAdapter(adapter);
                    numText.setText("(" + total + ")");
                    loadingBar.setVisibility(View.GONE);
                    checkFollowStatus();
                    bindScrollListener();
                    break;
                case 3:
                    List<ProListBean> newItems = (List<ProListBean>) msg.obj;
                    programs.addAll(newItems);
                    // With 60 items shown and 60 new ones, size becomes 120 and the insert covers
                    // positions 60 to 119. If the list was empty before, the start is 0 and no
                    // insert is sent.
                    int startPosi = programs.size() - newItems.size();
                    if (startPosi > 0) {
                        adapter.notifyItemRangeInserted(programs.size() - newItems.size(), newItems.size());
                    }
                    // The response list is emptied once its items have been copied into programs.
                    newItems.clear();
                    loadingMore = false;
                    break;

                case 5:
                    if (followed) {
                        labelImage.setImageResource(R.drawable.p_icony);
                        labelText.setText("已关注");
                    } else {
                        labelImage.setImageResource(R.drawable.p_iconn);
                        labelText.setText("关注");
                    }
                    break;
                case 10:
                    loadingBar.setVisibility(View.GONE);
                    ToastUtils.show(PersonActivity.this, "数据加载失败");
                    break;
            }
        }
    };

    /**
     * Mode 0 is the first page: it sets total and record and sends message 2. Mode 1 is a later
     * page: it sends its items as message 3. An empty name returns without a request, so no
     * message is sent and the loading bar stays visible.
     */
    private void loadProgramList(final String name, final int pageNum, int pageSize, final int mode,long delayTime) throws IOException {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        String encodedName = null;
        try {
            encodedName = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // If UTF-8 encoding fails, the raw name is put in the query unencoded.
            encodedName=name;
        }
        // pageNum is zero-based here; onCreate and onNewIntent ask for page 0.
        String pageUrl = String.format(BaseApplication.epgUrl + "/searchTag?epgId=%s&pageSize=%d&pageNum=%d&keywords=%s", epgIdParam, pageNum, pageSize, encodedName);
        HttpRequest.getInstance().excute("getListProgramData",
                pageUrl, 3600, new SimpleHttpResponseListener<PmBean>() {

                    public void onSuccess(Object o) {
                        handleResult((PmBean) o);
                    }

                    public void handleResult(PmBean bean) {
                        try {
                            Message msg = Message.obtain();
                            if (mode == 0) {
                                // Inside the callback, a plain name refers to the method
                                // parameter, so record's sname and videoType hold the keyword that
                                // was sent, while the activity field gets the name the server
                                // returned.
                                PersonActivity.this.name = bean.getData().getName();
                                total = bean.getData().getListcontent().getTotal();
                                record = new RecordBean();
                                record.setVid(bean.getData().getSubjectId());
                                record.setEpgId(bean.getData().getEpgId());
                                record.setSname(name);
                                record.setVideoType(name);
                                // Items are added here, before the handler resets the adapter to
                                // programs in case 2.
                                programs.addAll(bean.getData().getListcontent().getContent());
                                msg.what = 2;
                                handler.sendMessage(msg);
                                record.setAction("OPEN_PERSON_DETAIL_PAGE");
                                Log.i("hahah", record.toString());
                            } else if (mode == 1) {
                                msg.what = 3;
                                msg.obj = bean.getData().getListcontent().getContent();
                                handler.sendMessage(msg);
                            }

                        } catch (Exception e) {
                            handler.sendEmptyMessage(10);
                        }
                    }

                    @Override
                    public void onError(String error) {
                        // Only a failed first page is reported; a failed extra page is dropped
                        // silently and the next scroll requests it again.
                        if (mode == 0) {
                            handler.sendEmptyMessage(10);
                        } else {
                            loadingMore = false;
                        }
                    }
                });
    }

    private void bindScrollListener() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads more only while items are missing and the last visible position is within
                // 20 of the end. With 60 of 200 items loaded, that means position 41 or later.
                if (total > adapter.getItemCount() && ((BaseLayoutManager) PersonActivity.this.recyclerView.getLayoutManager()).getLastVisiblePosition()
                        > PersonActivity.this.recyclerView.getAdapter().getItemCount() - 20 && !loadingMore) {
                    loadingMore = true;
                    // Page numbers come from the loaded count: 60 items ask for page 1 and 120
                    // items for page 2, which matches only when every page held 60 items.
                    int startPage = PersonActivity.this.recyclerView.getAdapter().getItemCount() / 60;
                    try {
                        loadProgramList(p1Param, startPage, 60, 1,0);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    private void checkFollowStatus() {
        // Skipped until the first page has built record and while p1Param is empty.
        if (record == null || TextUtils.isEmpty(p1Param)) {
            return;
        }
        HttpRequest.getInstance().excute("getRequestUserPpersonFollowGet",
                record.getSname(), new HttpResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        // A successful response counts as followed and an error counts as not
                        // followed. Both redraw the label.
                        followed = true;
                        handler.sendEmptyMessage(5);
                    }

                    @Override
                    public void onError(String msg) {
                        followed = false;
                        handler.sendEmptyMessage(5);
                    }
                });
    }

    private void cancelFollow() {
        if (record == null || TextUtils.isEmpty(p1Param)) {
            return;
        }
        HttpRequest.getInstance().excute("deletePersonFollow",
                false, record.getSname(), new HttpResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        // Event 4 lets other screens refresh their follow lists. The flag and
                        // label already match, so nothing is redrawn here.
                        EventBus.getDefault().post(new UpdateCollectEvent(4));
                    }

                    @Override
                    public void onError(String msg) {
                        // The unfollow failed, so the button returns to the followed state.
                        followed = true;
                        handler.sendEmptyMessage(5);
                    }
                });
    }

    private void addFollow() {
        if (record == null || TextUtils.isEmpty(p1Param)) {
            return;
        }
        // Fills null fields with defaults before record is serialized with fastjson, so the JSON
        // always carries an action, sname and videoType.
        record.setAction(record.getAction() == null ? "OPEN_LABEL_LIST_PAGE" : record.getAction());
        record.setSname(record.getSname() == null ? "" : record.getSname());
        record.setVideoType(record.getVideoType() == null ? "" : record.getVideoType());
        final String recordJson = JSON.toJSONString(record);

        Log.i("Lable", recordJson);

        HttpRequest.getInstance().excute("addPersonFollow", recordJson,
                new HttpResponseListener() {
                    @Override
                    public void onSuccess(String data) {
                        EventBus.getDefault().post(new UpdateCollectEvent(4));
                    }

                    @Override
                    public void onError(String msg) {
                        // The follow failed, so the button returns to the unfollowed state.
                        followed = false;
                        handler.sendEmptyMessage(5);
                    }
                });
    }

    public void onEventMainThread(PmBean pmBean) {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (recyclerView != null && programs != null) {
            // The first-page load appends with addAll, so the old list is cleared to avoid
            // duplicates before reloading. The old name's scroll listener goes too: with the old
            // total it would ask for a further page of the emptied list; the new first page binds
            // a new one.
            programs.clear();
            recyclerView.setOnScrollListener(null);
            adapter.notifyDataSetChanged();
        }
        try {
            loadProgramList(p1Param, 0, 60,0,0);
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    // Plays a short vertical spring bounce on the given view.
    private void bounceView(View view) {
        // A null view is ignored.
        if (view != null) {
            // For the same view, with the performer already driving TRANSLATION_Y, a new bounce
            // starts only when the spring is at rest or has almost returned (value at most 0 and
            // above -1.5). This stops repeated key presses from stacking bounces.
            if (performer != null && animatedView != null && animatedView == view
                    && performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
                synchronized (spring) {
                    if (spring.isAtRest() || (spring.getCurrentValue() <= 0
                            && Math.abs(spring.getCurrentValue()) < 1.5f)) {
                        spring.setCurrentValue(5f);
                        spring.setEndValue(0);
                    }
                }
            } else {
                // A new target first stops the spring and detaches the old performer so the
                // previous view is no longer moved. The performer is then reused and pointed at
                // the new view.
                spring.setCurrentValue(spring.getEndValue());
                spring.removeAllListeners();
                spring.setAtRest();

                if (performer == null) {
                    performer = new Performer(view, View.TRANSLATION_Y);
                } else {
                    performer.setTarget(view);
                    performer.setProperty(View.TRANSLATION_Y);
                }

                spring.addListener(performer);
                // Starting at 5 with an end value of 0 moves the view 5 px and lets the spring
                // carry it back.
                spring.setCurrentValue(5f);
                spring.setEndValue(0);
                animatedView = view;
            }
        }
    }
}
