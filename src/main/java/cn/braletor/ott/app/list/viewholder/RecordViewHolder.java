/*
 * Hosts a nested vertical CTVRecyclerView inside one record_item row. The constructor wires a
 * ListLayoutManager, a RecordAdapter built over the records list, key interception and a border
 * key listener. It then tags both the inner list and the item view so other code can recognise a
 * row that holds a child list.
 */
package cn.braletor.ott.app.list.viewholder;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.list.view.RecordAdapter;
import cn.braletor.ott.lib.tvrecyclerview.TwoWayLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.ListLayoutManager;
import cn.braletor.ott.lib.tvrecyclerview.widget.TvRecyclerView;
import cn.braletor.ott.lib.wigdets.CTVRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class RecordViewHolder extends RecyclerView.ViewHolder {

    public List<RecordItemBean> records = new ArrayList<>();
    public CTVRecyclerView recyclerView;
    public RecordAdapter adapter;

    public RecordViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false));
    }

    public RecordViewHolder(Context context, View itemView) {
        super(itemView);
        recyclerView = (CTVRecyclerView) itemView.findViewById(R.id.record_recyclerview);
        // Fixed size tells the inner list its own size does not change with adapter contents, so
        // it can skip re-measuring.
        recyclerView.setHasFixedSize(true);
        ListLayoutManager layoutManager = new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setInterceptKeyEvent(true);
        // The adapter receives this holder's records list, which already exists here because field
        // initializers run before the constructor body.
        adapter=new RecordAdapter(context,records);
        recyclerView.setAdapter(adapter);
        recyclerView.setTag(cn.braletor.ott.app.list.R.id.tv_on_key_touch_event, true);
        // Returning false reports every border key event as not handled by this listener.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode,KeyEvent event) {
                return false;
            }
        });

        itemView.setTag(R.id.item_is_child_recyclerview,true);
    }
}
