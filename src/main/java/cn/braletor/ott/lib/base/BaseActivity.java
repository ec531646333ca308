package cn.braletor.ott.lib.base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.braletor.ott.bean.MultiScreenMsgBean;
import cn.braletor.ott.lib.utils.Lg;

import com.alibaba.fastjson.JSON;

import de.greenrobot.event.EventBus;

import java.net.URLDecoder;

/**
 * Base of every page. A page is opened by an Intent whose action names it and whose extras are the
 * URL parameters (name=value, values URL-encoded) that startActivity was given.
 */
public class BaseActivity extends FragmentActivity {
    protected String epgIdParam;
    protected String contentIdParam;
    protected String p1Param;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        readParams();
        BaseApplication.getAppManager().add(this);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        readParams();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        BaseApplication.getAppManager().remove(this);
        super.onDestroy();
    }

    private void readParams() {
        epgIdParam = param("epgId");
        contentIdParam = param("contentId");
        p1Param = param("actionParam_p1");
    }

    private String param(String name) {
        String value = getIntent().getStringExtra(name);
        try {
            return value == null ? null : URLDecoder.decode(value, "UTF-8");
        } catch (Exception e) {
            return value;
        }
    }

    /** The Intent that opens the page of this action with these name=value parameters. */
    public static Intent createIntent(String action, String... params) {
        Intent intent = new Intent(action);
        for (String param : params) {
            int eq = param.indexOf('=');
            intent.putExtra(param.substring(0, eq), param.substring(eq + 1));
        }
        return intent;
    }

    /** Opens the page of this action; the program's other parts answer the actions this module has no page for. */
    public void startActivity(String action, String... params) {
        try {
            startActivity(createIntent(action, params));
        } catch (ActivityNotFoundException e) {
            Lg.e("BaseActivity", "no page for " + action);
        }
    }

    /** Gives the page its background. */
    protected void initBackGround() {
        getWindow().setBackgroundDrawable(new ColorDrawable(0xFF0E1A2B));
    }

    /** The page's state for the multi-screen caller, as the page filled the bean. */
    public byte[] getCurrentScreenApiDataExtension(MultiScreenMsgBean bean) {
        return JSON.toJSONBytes(bean);
    }
}
