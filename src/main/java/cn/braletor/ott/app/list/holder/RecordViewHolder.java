/*
 * Builds an item that contains its own vertical list. The constructor sets up a CTVRecyclerView
 * with a vertical ListLayoutManager and a RecordAdapter that is given this holder's data list. It
 * then sets boolean tags on the inner list and on the item view.
 */
package cn.braletor.ott.app.list.holder;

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

    public RecordViewHolder(ViewGroup parent) {
        this(parent.getContext(), LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item, parent, false));
    }

    public RecordViewHolder(Context context, View itemView) {
        super(itemView);
        recyclerView = (CTVRecyclerView) itemView.findViewById(R.id.record_recyclerview);
        // setHasFixedSize(true) tells RecyclerView that the list's own size does not depend on its
        // adapter contents, so it can skip relayout when items change.
        recyclerView.setHasFixedSize(true);
        ListLayoutManager listLayoutManager = new ListLayoutManager(context, TwoWayLayoutManager.Orientation.VERTICAL);
        recyclerView.setLayoutManager(listLayoutManager);
        recyclerView.setInterceptKeyEvent(true);

        // data is a field initialiser, which runs right after super() and before this line, so the
        // adapter receives the non-null list this holder keeps.
        recordAdapter = new RecordAdapter(context, data);
        recyclerView.setAdapter(recordAdapter);
        recyclerView.setTag(R.id.is_record, true);
        // The listener returns false for every direction and key code.
        recyclerView.setOnInBorderKeyEventListener(new TvRecyclerView.OnInBorderKeyEventListener() {
            @Override
            public boolean onInBorderKeyEvent(int direction, int keyCode, KeyEvent event) {
                return false;
            }
        });
        itemView.setTag(R.id.has_slide,true);
    }

    public CTVRecyclerView recyclerView;
    public RecordAdapter recordAdapter;
    public List<RecordItemBean> data = new ArrayList<>();
}
