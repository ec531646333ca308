// Stand-in for the program's Umeng analytics, which is not rebuilt here: it only logs the events it is given.
package cn.braletor.ott.lib;

import android.content.Context;
import android.util.Log;

public class UmengHelper {
    private static final String TAG = "UmengHelper";

    public static void onTopiclist(Context context, String menuName, String title) {
        Log.d(TAG, "topiclist " + title + "/" + menuName);
    }

    public static void homePageClick(Context context, String navName, String position, String name, String contentId, String action) {
        Log.d(TAG, "click " + navName + " " + position + " " + name + " " + contentId + " " + action);
    }

    public static void toNewsApp(Context context) {
        Log.d(TAG, "news app");
    }
}
