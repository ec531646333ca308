package cn.braletor.ott.lib.base;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.os.Bundle;

import cn.braletor.ott.bean.RecordBean;
import cn.braletor.ott.lib.DisplayUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the TV program's applications: reads the settings at start, loads the library's own
 * resource package (0x3C) and keeps what the pages share.
 */
public class BaseApplication extends Application {
    /** Resource APK of the library package 0x3C, shipped as an asset. */
    private static final String LIB_ASSET = "lib-res.apk";

    private static BaseApplication instance;
    private static AppManager appManager = new AppManager();
    private static Cache cache;

    /** EPG server base URL: the manifest's epg.url meta-data, or the epg.url system property. */
    public static String epgUrl;
    /** How far the focus frames reach past an item, and past a round item. */
    public static int focus_width;
    public static int circle_width;
    /** The latest play record, or null when there is none. */
    public static RecordBean newRecordBean;
    public static int handleId;

    public static BaseApplication getInstance() {
        return instance;
    }

    public static AppManager getAppManager() {
        return appManager;
    }

    public static Cache getCache() {
        return cache;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        try {
            File apk = new File(base.getFilesDir(), LIB_ASSET);
            copy(base.getAssets().open(LIB_ASSET), new FileOutputStream(apk));
            // Hidden API: activities share this AssetManager, so the library ids resolve everywhere.
            int cookie = (Integer) AssetManager.class.getMethod("addAssetPath", String.class)
                    .invoke(base.getAssets(), apk.getAbsolutePath());
            if (cookie == 0) throw new IllegalStateException("addAssetPath failed for " + apk);
        } catch (Exception e) {
            throw new RuntimeException("cannot load " + LIB_ASSET, e);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        cache = new Cache(new File(getCacheDir(), "cache"));
        focus_width = DisplayUtils.getPxOnHDpi(12);
        circle_width = DisplayUtils.getPxOnHDpi(8);
        try {
            Bundle meta = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA).metaData;
            epgUrl = System.getProperty("epg.url", meta == null ? null : meta.getString("epg.url"));
        } catch (PackageManager.NameNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void copy(InputStream in, OutputStream out) throws java.io.IOException {
        try {
            byte[] buf = new byte[8192];
            for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        } finally {
            in.close();
            out.close();
        }
    }

    /** The activities alive, oldest first. */
    public static class AppManager {
        private final List<Activity> activities = new ArrayList<>();

        void add(Activity activity) {
            activities.add(activity);
        }

        void remove(Activity activity) {
            activities.remove(activity);
        }

        /** Finishes every older activity of this class, so only the newest one stays. */
        public void onlyActivity(Class<?> cls) {
            Activity newest = null;
            for (Activity a : activities) if (a.getClass() == cls) newest = a;
            for (Activity a : new ArrayList<>(activities)) {
                if (a.getClass() == cls && a != newest) a.finish();
            }
        }
    }

    /** Key/value strings the program's other parts keep in files under the cache folder, one file a key. */
    public static class Cache {
        private final File dir;

        Cache(File dir) {
            this.dir = dir;
        }

        /** The value stored under key, or null when there is none. */
        public String getAsString(String key) {
            File file = new File(dir, key);
            if (!file.isFile()) return null;
            try {
                java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
                copy(new FileInputStream(file), out);
                return out.toString("UTF-8");
            } catch (java.io.IOException e) {
                return null;
            }
        }
    }
}
