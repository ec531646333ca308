package cn.braletor.ott.lib.utils;

import android.text.TextUtils;
import android.widget.TextView;

public class Utils {

    /** One name=value parameter of a page's URL. */
    public static String getUrlParameter(String name, String value) {
        return name + "=" + value;
    }

    /** Makes the text scroll when it does not fit, while the view is focused or forced to run. */
    public static void startMarquee(TextView view) {
        view.setSingleLine(true);
        view.setEllipsize(TextUtils.TruncateAt.MARQUEE);
        view.setMarqueeRepeatLimit(-1);
        view.setSelected(view.isFocused());
    }
}
