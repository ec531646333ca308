/*
 * Shows the programs tagged with the keyword in p1Param as a paged grid, with a button to
 * subscribe to or unsubscribe from that tag. Network callbacks never touch views; they post
 * Messages to the handler, which updates the UI on the main thread. The `what` codes are 2 for the
 * first page, 3 for a further page, 5 to redraw the subscribe button from `collected`, and 10 for
 * a load failure. The first page builds `record`, then checks the subscription state and binds the
 * scroll loader. Each later page is requested when scrolling nears the end, one request at a time,
 * guarded by `loading`.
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
import cn.braletor.ott.lib.utils.SpringUtil;
import cn.braletor.ott.lib.wigdets.CProgressBar;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import com.alibaba.fastjson.JSON;
import com.bumptech.glide.Glide;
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

public class LabelActivity extends BaseActivity {
    private RelativeLayout clickLayout;//点击收藏
    private TextView nameView;
    private ImageView collectIcon;
    private TextView collectText;
    private TextView numView;
    private CTVRecyclerView recyclerView;
    ProListAdapter adapter;
    private CProgressBar loadingBar;
    /**
     * Built from the first-page response. It stays null until that page arrives, so
     * checkCollected, subscribeTag and unsubscribeTag do nothing before then.
     */
    private RecordBean record;
    /**
     * Backing list for every loaded page; handler cases 2 and 3 append to it and onNewIntent
     * empties it.
     */
    private List<ProListBean> proList = new ArrayList<>();
    private ImageView backgroundView;
    SpringSystem springSystem = SpringSystem.create();
    private Spring spring;
    Performer performer;
    private View springTarget;
    /**
     * Flipped at once by a click, then set back by the error callbacks of subscribeTag and
     * unsubscribeTag, or set by checkCollected; case 5 redraws the button from it.
     */
    private boolean collected = false;//是否收藏
    /**
     * Item count the server reports for the tag; the scroll loader asks for more only while this
     * exceeds the adapter's count.
     */
    private int total = 0;
    private int pendingCount;
    /**
     * Set before a further page is requested and cleared by handler case 2 or 3, or by a failed
     * further-page request, so that scroll events fired during a request do not start another one.
     */
    private boolean loading = false;//是否正在加载更多
    String tagName;

    /**
     * Runs on the thread that created the activity, so network callbacks hand their results here
     * instead of changing views themselves.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                // First page: it shows the name and count, hides the spinner, and only now starts
                // the subscription check and the scroll loader, because both depend on `record`
                // and `total`.
                case 2: {
                    if (record!=null){
                        nameView.setText(record.getSname());
                    }
                    proList.addAll((List<ProListBean>) msg.obj);
                    adapter.setItems(proList);
                    recyclerView.setAdapter(adapter);
                    numView.setText("(" + total + ")");
                    loadingBar.setVisibility(View.GONE);
                    checkCollected();
                    bindScrollLoader();
                    loading = false;
                    break;
                }
                case 3: {//加载更多
                    List<ProListBean> sub = (List<ProListBean>) msg.obj;
                    proList.addAll(sub);
                    // The new items start where the list ended, e.g. 60 items plus 60 new gives
                    // size 120 and begin 60. A begin of 0 means the list was empty, so no range is
                    // notified.
                    int beginPosition = proList.size() - sub.size();
                    if (beginPosition > 0)
                        adapter.notifyItemRangeInserted(beginPosition, sub.size());
                    // proList already holds copies of the references, so emptying the page list
                    // leaves the grid's data intact.
                    sub.clear();
                    loading = false;
                    break;
                }
                case 5: {
                    // Redraws the button only from `collected`; each path that changes it sends
                    // this message.
                    if (collected) {
                        collectIcon.setImageResource(R.drawable.label_icony);
                        collectText.setText("已收藏");
                    } else {
                        collectIcon.setImageResource(R.drawable.lable_iconn);
                        collectText.setText("收藏");
                    }
                    break;
                }
                // Sent for a first-page network error or any exception while reading a response;
                // it hides the spinner and shows a failure toast.
                case 10:
                    loadingBar.setVisibility(View.GONE);
                    ToastUtils.show(LabelActivity.this, "数据加载失败");
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_label);
        BaseApplication.getAppManager().onlyActivity(this.getClass());
        backgroundView = (ImageView) findViewById(R.id.iv_bg_label);//背景
        initBackGround();
        nameView = (TextView) findViewById(R.id.txt_name);
        loadingBar = (CProgressBar) findViewById(R.id.loading);
        loadingBar.setVisibility(View.VISIBLE);
        numView = (TextView) findViewById(R.id.txt_num);
        clickLayout = (RelativeLayout) findViewById(R.id.click);
        recyclerView = (CTVRecyclerView) findViewById(R.id.rc_data);
        collectText = (TextView) findViewById(R.id.lab_txt);
        collectIcon = (ImageView) findViewById(R.id.lab_img);
        adapter = new ProListAdapter(this, springSystem);
        adapter.setItems(proList);
        recyclerView.setAdapter(adapter);
        recyclerView.setHasFixedSize(true);
        recyclerView.setSelectedItemAtCentered(true);//是否开启点中item居中对齐

        recyclerView.setInterceptKeyEvent(true);//是否拦截边界按键事件
        recyclerView.setItemAnimator(null);//关闭item动画

        spring = springSystem.createSpring();
        spring.setSpringConfig(SpringConfig.fromOrigamiTensionAndFriction(100, 1));
        SpannableGridLayoutManager layoutManager = new SpannableGridLayoutManager(this);
        layoutManager.setNumColumns(120);
        layoutManager.setNumRows(30);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setSpacingWithMargins(DisplayUtils.getPxOnHDpi(40), DisplayUtils.getPxOnHDpi(24));
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent keyEvent) {//拦截焦点设置到其他父窗中
                Log.d("tag", "keyCode---------------" + keyCode);
                // Down at the lower edge is passed to SpringUtil but not consumed, because the
                // method falls through to the final return false.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    View sourceView = recyclerView.findFocus();
                    SpringUtil.handleDownEdge(sourceView);
                } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    View sourceView = recyclerView.findFocus();
                    if (sourceView != null) {
                        int currentPosition = recyclerView.getChildAdapterPosition(sourceView);
                        if (currentPosition >= 0 && currentPosition < adapter.getItemCount() - 1) {
                            recyclerView.setSelection(currentPosition + 1);
                        }
                    }
                    return true;
                } else {
                    return false;
                }
                return false;
            }
        });
        clickLayout.setOnClickListener(new View.OnClickListener() {//点击收藏
            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void onClick(View view) {
                // Optimistic toggle: the UI changes before the server answers, and the request's
                // error callback reverts it.
                collected = !collected;
                click();
            }
        });
        try {
            // Type 0 marks the first page, so the result goes through handler case 2.
            loadPage(p1Param,0,60,0,0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void bindScrollLoader() {
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: total 150 with 120 loaded means more remain. The request fires once the
                // last visible position reaches 100, i.e. 120 - 20.
                if (total > adapter.getItemCount()) {//还有更多
                    int lastVisiblePosition = ((BaseLayoutManager) LabelActivity.this.recyclerView.getLayoutManager()).getLastVisiblePosition();
                    if (LabelActivity.this.recyclerView.getAdapter() != null && lastVisiblePosition >= LabelActivity.this.recyclerView.getAdapter().getItemCount() - 20) {
                        try {
                            if (!LabelActivity.this.loading) {
                                loading = true;
                                Glide.get(LabelActivity.this).clearMemory();//清理内存缓存
                                // The next page index is derived from the loaded count over a page
                                // size of 60. For example, 120 items give page 2, while the first
                                // page was index 0.
                                int page = LabelActivity.this.recyclerView.getAdapter().getItemCount() / 60;
                                try {
                                    loadPage(p1Param,page,60,1,0);
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }
        });
    }

    /**
     * 前端点击事件处理
     */
    private void click() {
        // Updates the icon before the request completes; subscribeTag and unsubscribeTag only send
        // message 5 on failure, to undo this.
        if (collected) {
            collectIcon.setImageResource(R.drawable.label_icony);
            collectText.setText("已收藏");
            subscribeTag();//订阅该标签
        } else {
            collectIcon.setImageResource(R.drawable.lable_iconn);
            collectText.setText("收藏");
            unsubscribeTag();//取消订阅该标签
        }
    }

    private void loadPage(final String keyword,final int pageIndex,final int pageSize,final int type,long delay) throws IOException {
        Log.i("haha",keyword);
        // With no keyword nothing is requested, so the spinner stays visible and no handler
        // message is sent.
        if (TextUtils.isEmpty(keyword)) return;
       String queryStr =keyword;
       try {
           // If encoding fails, the raw keyword is used in the URL.
           queryStr = URLEncoder.encode(queryStr, "UTF-8");
       } catch (UnsupportedEncodingException e) {
           e.printStackTrace();
       }
        String url = String.format(BaseApplication.epgUrl + "/searchTag?epgId=%s&pageSize=%d&pageNum=%d&keywords=%s",
                epgIdParam, pageIndex, pageSize, queryStr);
        HttpRequest.getInstance().excute("getListProgramData", new Object[]{url, 3600, new SimpleHttpResponseListener<PmBean>() {
            @Override
            public void onSuccess(Object obj) {
                handleResult((PmBean) obj);
            }

            @Override
            public void handleResult(PmBean pmBean) {
                try {
                    Message message = Message.obtain();
                    // Type 0 is the first page and also creates `record` from the response. Type 1
                    // only forwards the content list to handler case 3.
                    if(type==0){
                        List<ProListBean> contents = pmBean.getData().getListcontent().getContent();
                        total = pmBean.getData().getListcontent().getTotal();
                        tagName = pmBean.getData().getName();
                        List<ProListBean> items = new ArrayList<ProListBean>();
                        record = new RecordBean();
                        record.setVid(pmBean.getData().getSubjectId());
                        record.setEpgId(pmBean.getData().getEpgId());
                        // The keyword, not the response's name, is stored as sname; checkCollected
                        // and unsubscribeTag send this value to the server.
                        record.setSname(keyword);
                        record.setVideoType(keyword);
                        items.addAll(contents);
                        message.obj = items;
                        message.what = 2;
                        handler.sendMessage(message);
                        record.setAction("OPEN_TAG_DETAIL_PAGE");
                        Log.i("hahah",record.toString());
                    }else if(type==1){
                        message.what = 3;
                        message.obj = pmBean.getData().getListcontent().getContent();
                        handler.sendMessage(message);
                    }
                } catch (Exception e) {
                    // Any exception while reading the response, such as a null data field, is
                    // reported through the same failure message as a network error.
                    handler.sendEmptyMessage(10);
                }
            }

            @Override
            public void onError(String error) {
                // Only first-page errors are shown; a failed type 1 request sends no message and
                // only lets the next scroll request the page again.
                if(type==0){
                    handler.sendEmptyMessage(10);
                }else{
                    loading = false;
                }
            }
        }});
    }
    /**
     * 判断是否已经收藏
     */
    private void checkCollected() {
        // Queries whether the user already subscribes to this tag. Success means subscribed and
        // any error means not subscribed, and both outcomes redraw the button.
        if (record != null && !TextUtils.isEmpty(p1Param)) {
            HttpRequest.getInstance().excute("getRequestUserTagSubscribeGet", new Object[]{record.getSname(), new HttpResponseListener() {
                @Override
                public void onSuccess(String result) {
                    collected = true;
                    handler.sendEmptyMessage(5);
                }

                @Override
                public void onError(String reason) {
                    collected = false;
                    handler.sendEmptyMessage(5);
                }
            }});
        }
    }
    /**
     * 取消标签订阅
     */
    private void unsubscribeTag() {
        if (record != null && !TextUtils.isEmpty(p1Param)) {
            // On success, an UpdateCollectEvent(5) is posted on the default EventBus for other
            // subscribers. On failure, `collected` is restored to true and the button is redrawn.
            HttpRequest.getInstance().excute("deleteTagSubscribe", new Object[]{false, record.getSname(), new HttpResponseListener() {
                @Override
                public void onSuccess(String result) {//取消订阅成功
                    EventBus.getDefault().post(new UpdateCollectEvent(5));
                }

                @Override
                public void onError(String reason) {//取消订阅失败
                    collected = true;
                    handler.sendEmptyMessage(5);
                }
            }});
        }
    }

    /**
     * 标签收藏
     */
    private void subscribeTag() {
        if (record != null && !TextUtils.isEmpty(p1Param)) {
            // Null fields are replaced with defaults before the record is serialized with fastjson
            // into the JSON body of the subscribe request.
            record.setAction(record.getAction()==null?"OPEN_TAG_DETAIL_PAGE":record.getAction());
            record.setSname(record.getSname()==null?"":record.getSname());
            record.setVideoType(record.getVideoType()==null?"":record.getVideoType());
            String recordJson = JSON.toJSONString(record);
            Log.i("Lable",recordJson);
            HttpRequest.getInstance().excute("addTagSubscribe", new Object[]{recordJson, new HttpResponseListener() {
                @Override
                public void onSuccess(String result) {//订阅成功
                    EventBus.getDefault().post(new UpdateCollectEvent(5));
                }

                @Override
                public void onError(String reason) {//订阅失败
                    // Subscribing failed, so the optimistic toggle is undone and message 5 redraws
                    // the button as not subscribed.
                    collected = false;
                    handler.sendEmptyMessage(5);
                }
            }});
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    public void onEventMainThread(PmBean event){
   }
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if(recyclerView!=null&&proList!=null){
            // Cleared so the reload's addAll does not append the new tag's items to the previous
            // ones. The old tag's scroll loader goes too: with the old total it would ask for a
            // further page of the emptied list; the new first page binds a new one.
            proList.clear();
            recyclerView.setOnScrollListener(null);
            adapter.notifyDataSetChanged();
        }
        try {
            // Reloads as a first page, so handler case 2 refreshes the name, count, subscription
            // state and scroll loader for the new tag.
            loadPage(p1Param,0,60,0,0);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
    /**
     * Gives the focused view a short vertical bounce by driving its translationY with the shared
     * spring, which moves from 5 back to 0.
     */
    private void animateFocus(View sourceView) {
        if (sourceView == null)
            return;
        // Same view and property as last time: rather than rebuilding listeners, the bounce
        // restarts only when the spring is at rest or near its end. For example, a current value
        // of -1.0 passes the check because it is at most 0 and its absolute value is below 1.5.
        if (performer != null && springTarget != null && springTarget == sourceView && performer.getProperty().getName().equals(View.TRANSLATION_Y.getName())) {
            synchronized (spring) {
                if (spring.isAtRest() || (spring.getCurrentValue() <= 0.0 && Math.abs(spring.getCurrentValue()) < 1.5)) {
                    spring.setCurrentValue(5.0);
                    spring.setEndValue(0);
                }
            }
            return;
        }
        // New target: the spring jumps to its end and drops all listeners, so the previous view
        // stops animating. The single Performer is then retargeted and re-added, and the bounce
        // starts again from 5.
        spring.setCurrentValue(spring.getEndValue());
        spring.removeAllListeners();
        spring.setAtRest();
        if (performer == null) {
            performer = new Performer(sourceView, View.TRANSLATION_Y);
        } else {
            performer.setTarget(sourceView);
            performer.setProperty(View.TRANSLATION_Y);
        }
        spring.addListener(performer);
        spring.setCurrentValue(5.0);
        spring.setEndValue(0);
        springTarget = sourceView;
    }
}
