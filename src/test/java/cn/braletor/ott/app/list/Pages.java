package cn.braletor.ott.app.list;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;

import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.stub.EpgServer;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the page tests: a fresh EPG stand-in on a free port for each test (so no cached answer
 * crosses tests), pages opened by action Intent as the TV program opens them, on a 1920x1080 screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
public abstract class Pages {
    protected EpgServer server;
    private final List<ActivityController<? extends Activity>> pages = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = EpgServer.start(0, new File(catalogue()));
        BaseApplication.epgUrl = "http://127.0.0.1:" + server.port();
    }

    protected String catalogue() {
        return "stubs/epg/catalogue.json";
    }

    @After
    public void closePages() {
        for (ActivityController<? extends Activity> page : pages) page.pause().stop().destroy();
        server.stop();
    }

    /** Opens the page that answers action, with these name=value parameters. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T open(String action, String... params) throws Exception {
        Intent intent = BaseActivity.createIntent(action, params);
        String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
        ActivityController<? extends Activity> page = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup();
        pages.add(page);
        return (T) page.get();
    }

    /** Runs the main thread until condition holds; answers arrive from the request threads. */
    protected static void await(Callable<Boolean> condition) throws Exception {
        for (long end = System.currentTimeMillis() + 5000; !condition.call(); ) {
            if (System.currentTimeMillis() > end) fail("timed out");
            Thread.sleep(5);
            idle(10);
        }
    }

    protected static void idle(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The requests the stand-in got whose path and query start with prefix. */
    protected List<String> requests(String prefix) {
        List<String> found = new ArrayList<>();
        for (String request : server.requests()) if (request.startsWith(prefix)) found.add(request);
        return found;
    }

    /** Counts the items an adapter announces as inserted. */
    protected static final class Inserted extends RecyclerView.AdapterDataObserver {
        int count;

        @Override
        public void onItemRangeInserted(int start, int count) {
            this.count += count;
        }
    }

    /** Presses and releases a key on the page; Robolectric's getCurrentFocus is first told the real focus. */
    protected static boolean key(Activity activity, int keyCode) {
        shadowOf(activity).setCurrentFocus(activity.getWindow().getCurrentFocus());
        boolean handled = activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, keyCode));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, keyCode));
        idle(50);
        return handled;
    }
}
