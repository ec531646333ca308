/*
 * Builds a filter dialog that is anchored to the bottom of the screen and shows the filter_dialog
 * layout. Callers create a Builder with a Context and call create. That method sizes and places
 * the dialog's window, sets the content and returns the dialog without showing it.
 */
package cn.braletor.ott.app.list;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import cn.braletor.ott.lib.DisplayUtils;

public class FilterDialog extends Dialog {
    public FilterDialog(Context context) {
        super(context);
    }

    public FilterDialog(Context context, int theme) {
        super(context, theme);
    }

    public static class Builder {

        private Context context;

        public Builder(Context context) {
            this.context = context;
        }


        /**
         * 创建底部弹出的筛选对话框
         */
        public FilterDialog create() {
            LayoutInflater inflater = LayoutInflater.from(context);
            // The layout is inflated with a null root, so the window size set below controls the
            // dialog's dimensions.
            View layout = inflater.inflate(R.layout.filter_dialog, null);
            // 主题和动画样式来自其他资源包
            final FilterDialog dialog = new FilterDialog(context, 1007026189);
            Window window = dialog.getWindow();
            // These edits to the window attributes take effect when the params are passed back
            // through setAttributes.
            WindowManager.LayoutParams params = window.getAttributes();
            params.width = DisplayUtils.getPxOnHDpi(800);
            params.height = DisplayUtils.getPxOnHDpi(380);
            params.gravity = Gravity.BOTTOM;
            window.setAttributes(params);
            window.setWindowAnimations(1007026222);
            // The caller must still call show on the returned dialog.
            dialog.setContentView(layout);
            return dialog;
        }

    }

}
