/*
 * Callback reporting which list item view was selected, with its position.
 */
package cn.braletor.ott.app.list;

import android.view.View;

/**
 * 列表监听事件
 */

public interface ListOnItemListener {
    void onItemSelected(View view, int position);
}
