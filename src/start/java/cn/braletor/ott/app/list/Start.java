/*
 * Starts a local EPG server on the catalogue file and points the epg.url property at it, then
 * builds the activity that the page's intent resolves to, lets it run, prints its visible texts
 * and list sizes as an indented tree, and saves a PNG of the window. The server starts once for
 * the class and is stopped when open ends, whether it returns or throws.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.support.v7.widget.RecyclerView;

import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.stub.EpgServer;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start: opens one page the way the TV program does, against the EPG stand-in, and shows it.
 * Not a test (the test command leaves it out); run it with
 * mvn -q test -Dtest=Start -Dpage='OPEN_NORMAL_LIST_PAGE epgId=1 contentId=100'
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w960dp-h540dp-land-xhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {
    private static EpgServer server;

    /** Runs before the application starts and reads the setting. */
    @BeforeClass
    public static void startServer() throws Exception {
        server = EpgServer.start(0, new File("stubs/epg/catalogue.json"));
        // The port comes from the server itself rather than from the argument given to start.
        System.setProperty("epg.url", "http://127.0.0.1:" + server.port());
    }

    @Test
    public void open() throws Exception {
        // The first token names the page and the rest are its arguments: the default gives
        // OPEN_NORMAL_LIST_PAGE with epgId=1 and contentId=100.
        String[] page = System.getProperty("page", "OPEN_NORMAL_LIST_PAGE epgId=1 contentId=100").trim().split("\\s+");
        try {
            Intent intent = BaseActivity.createIntent(page[0], Arrays.copyOfRange(page, 1, page.length));
            // The activity class is whichever one the package manager resolves for the intent,
            // loaded by name.
            String name = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo.name;
            // setup() takes the activity through create, start and resume and makes it visible.
            Activity activity = Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
            // Sixty rounds each wait 50 ms of real time, letting work on other threads progress,
            // then run the main looper's tasks due within the next 100 ms, so at least 3 s real
            // and 6 s of looper time pass.
            for (int i = 0; i < 60; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            }
            View root = activity.getWindow().getDecorView();
            System.out.println("== " + page[0] + " (" + activity.getClass().getSimpleName() + "), requests: " + server.requests());
            print(root, "");
            // The bitmap matches the decor view's laid-out size.
            Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new android.graphics.Canvas(bitmap));
            // A picture with a placeholder fades in over 300 ms from its first draw: draw again once it has.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
            root.draw(new android.graphics.Canvas(bitmap));
            File png = new File("target/page.png");
            try (FileOutputStream out = new FileOutputStream(png)) {
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            System.out.println("== picture: " + png.getAbsolutePath() + " " + root.getWidth() + "x" + root.getHeight());
        } finally {
            server.stop();
        }
    }

    private static void print(View view, String indent) {
        // Hidden views are skipped together with all their children.
        if (view.getVisibility() != View.VISIBLE) return;
        // Only views with a positive id print a resource name; others print an empty one.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println(indent + id + ": " + ((TextView) view).getText());
        } else if (view instanceof RecyclerView && ((RecyclerView) view).getAdapter() != null) {
            System.out.println(indent + id + ": " + ((RecyclerView) view).getAdapter().getItemCount() + " items");
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
