/*
 * Shows a row of text filter buttons for ScreenBean content entries, with a 全部 entry inserted in
 * front of whatever list is set. The entry at selectedPosition gets its own color selector, and a
 * click reaches the item click listener with the position stored in the button's tag. Left and
 * right presses on the end buttons are consumed so focus stays in the row. A focus request for one
 * position can be queued with setPendingFocus and is carried out when that position is next bound.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.lib.DisplayUtils;

import java.util.ArrayList;
import java.util.List;

public class ScreenAdapter extends RecyclerView.Adapter implements View.OnClickListener {
    /**
     * Public and set without notifying; rows must be rebound for the new color to show.
     */
    public int selectedPosition=0;
    public int lastSelectedPosition=0;
    public View firstItemView=null;//第一个Item的引用
    /**
     * NO_POSITION means no focus request is waiting.
     */
    public int pendingFocusPosition=RecyclerView.NO_POSITION;

    public OnRecyclerViewItemClickListener getItemClickListener() {
        return itemClickListener;
    }

    /**
     * notifyItemChanged rebinds that row, and the bind performs the queued requestFocus; a row not
     * yet on screen takes focus when it is first bound.
     */
    public void setPendingFocus(int pendingFocusPosition) {
        this.pendingFocusPosition = pendingFocusPosition;
        notifyItemChanged(pendingFocusPosition);
    }

    public interface OnRecyclerViewItemClickListener {
        void onItemClick(View view, int position);
    }

    public interface IsShowListener{
        void isShow(int position);
    }

    private IsShowListener showListener=null;

    private List<ScreenBean.DataBean.ContentBean> items;
    private LayoutInflater inflater;
    private OnRecyclerViewItemClickListener itemClickListener=null;
    private Context context;
    float screenSize;

    public ScreenAdapter(Context context,float screenSize) {
        this.context=context;
        inflater = LayoutInflater.from(context);
        items = new ArrayList<ScreenBean.DataBean.ContentBean>();
        this.screenSize=screenSize;
    }

    /**
     * Stores the caller's list itself and inserts the 全部 entry with subjectId 1 at index 0, so
     * that list changes too; four entries become five, with the real ones at 1 to 4. No notify is
     * sent.
     */
    public void setItems(List<ScreenBean.DataBean.ContentBean> items) {
        this.items = items;
        ScreenBean.DataBean.ContentBean contentBean=new ScreenBean.DataBean.ContentBean();
        contentBean.setName("全部");
        contentBean.setSubjectId(1);
        this.items.add(0,contentBean);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(R.layout.screen_item, null);
        TextHolder textHolder=new TextHolder(itemView);
        // One adapter-wide click listener serves every button and reads the position from the tag
        // set in onBindViewHolder.
        textHolder.textView.setOnClickListener(this);
        return textHolder;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        // Reports every bound position except 0, which holds the inserted 全部 entry.
        if(showListener!=null && position!=0){
            showListener.isShow(position);
        }
        final TextHolder textHolder= (TextHolder) holder;
        // Captured only the first time position 0 is bound, and then kept.
        if (position==0&&firstItemView==null){
            firstItemView=textHolder.textView;
        }
        textHolder.textView.setText(items.get(position).getName());
        textHolder.textView.setTag(position);
        if (position==selectedPosition){
            textHolder.textView.setTextColor(context.getResources().getColorStateList(R.color.txt_has_selector));
        }else{
            textHolder.textView.setTextColor(context.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
        }
        // 首尾项拦截左右键，焦点不移出列表
        textHolder.textView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // With five entries, left on position 0 or right on position 4 re-requests focus
                // on the same button and consumes the key; other keys pass on.
                if (keyCode==KeyEvent.KEYCODE_DPAD_LEFT&&position==0){
                    textHolder.textView.requestFocus();
                    return true;
                }else if (keyCode==KeyEvent.KEYCODE_DPAD_RIGHT&&position==items.size()-1){
                    textHolder.textView.requestFocus();
                    return true;
                }
                return false;
            }
        });

        if(position == pendingFocusPosition){
            // Cleared before requesting focus, so later rebinds of this row do not take focus
            // again.
            pendingFocusPosition = RecyclerView.NO_POSITION;
            textHolder.textView.requestFocus();
        }
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
    @Override
    public void onClick(View v) {
        if (itemClickListener!=null){
            // The tag is the Integer position set at bind time.
            itemClickListener.onItemClick(v, (Integer) v.getTag());
        }
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    public void setItemClickListener(OnRecyclerViewItemClickListener itemClickListener) {
        this.itemClickListener=itemClickListener;
    }

    public void setShowListener(IsShowListener showListener){
        this.showListener=showListener;
    }


     /**
      * Not static, so it can read the adapter's screenSize. Each button is 60 units tall through
      * DisplayUtils.getPxOnHDpi with 28-pixel side padding; text size is 18 when screenSize is
      * above 40 and 25 otherwise, so 42 gives 18 and 40 gives 25.
      */
     public   class TextHolder extends RecyclerView.ViewHolder {
        public TextView textView;


        public TextHolder(View itemView) {
            super(itemView);
            textView= (TextView) itemView.findViewById(R.id.bt_item);
            ViewGroup.LayoutParams layoutParams=new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, DisplayUtils.getPxOnHDpi(60));
            textView.setLayoutParams(layoutParams);
            textView.setPadding(28,5,28,5);
            Log.i("ssss","" + screenSize);
            if (screenSize>40){
                textView.setTextSize(18);
            }else {
                textView.setTextSize(25);
            }
        }
    }
}
