/*
 * Binds play-history records into full-width RecyclerView rows. A record flagged isAll becomes a
 * link to the complete history list, and any other record shows its title, subtitle and progress
 * bar. Row sizes come from the parent size captured in createHolder: with more than one record, an
 * isAll row is a strip of getPxOnHDpi(96) and the others fill the parent minus that strip; a
 * single record fills the parent. Each bind gives the row a fresh rebound spring that scales it to
 * 1.1 on focus, and a click listener that logs through UmengHelper before starting the matching
 * activity.
 */
package cn.braletor.ott.app.list.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.ListApp;
import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.UmengHelper;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.utils.Utils;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import java.util.List;

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder> {
    private Context context;
    private List<RecordItemBean> records;
    /**
     * Parent size recorded when a holder is created; every bind sizes its row from these values.
     */
    private int parentWidth;
    private int parentHeight;
    /**
     * Height for full rows, recomputed on each bind from parentHeight and the record count.
     */
    private int itemHeight;

    public RecordAdapter(Context context, List<RecordItemBean> records) {
        this.context = context;
        this.records = records;
    }

    @Override
    public RecordViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecordViewHolder holder, int position) {
        bindHolder(holder, position);
    }

    /**
     * Reads the parent's current size each time a holder is made; before the parent is laid out
     * these read 0, and later binds use those zeros.
     */
    public RecordViewHolder createHolder(ViewGroup parent, int viewType) {
        parentWidth = parent.getWidth();
        parentHeight = parent.getHeight();
        if (records.size() > 1) {
            itemHeight = parent.getHeight() - DisplayUtils.getPxOnHDpi(96);
        } else {
            itemHeight = parent.getHeight();
        }
        Lg.d(" parent.getHeight() :  " + parent.getHeight() + " , " + "parent.getWidth() : " + parent.getWidth());
        return new RecordViewHolder(parent);
    }

    public void bindHolder(final RecordViewHolder holder, final int position) {
        final RecordItemBean bean = records.get(position);
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) holder.itemView.getLayoutParams();
        // Example: with a parent 1000px tall, two records (one isAll) and getPxOnHDpi(96) of
        // 120px, itemHeight is 880, so the 120px strip plus the 880px record row fill 1000px.
        if (records.size() > 1) {
            itemHeight = parentHeight - DisplayUtils.getPxOnHDpi(96);
        } else {
            itemHeight = parentHeight;
        }
        // A lone isAll record is not shrunk to the strip; it takes the full itemHeight.
        if (records.size() > 1 && bean.isAll()) {
            params.height = DisplayUtils.getPxOnHDpi(96);
            params.width = parentWidth;
            holder.itemView.setLayoutParams(params);
        } else {
            params.height = itemHeight;
            params.width = parentWidth ;
            holder.itemView.setLayoutParams(params);
        }
        // Visibility is set both ways on every bind, since a recycled holder may have last shown
        // the other kind of record.
        if (bean.isAll()) {
            holder.historyLayout.setVisibility(View.GONE);
            holder.allLayout.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
            if (records.size() > 1) {
                holder.backgroundImage.setImageResource(R.drawable.history_bg3);
            }else{
                holder.backgroundImage.setImageResource(R.drawable.history_bg);
            }
        } else {
            holder.historyLayout.setVisibility(View.VISIBLE);
            holder.allLayout.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
            holder.backgroundImage.setImageResource(R.drawable.history_bg1);
            holder.titleText.setText(records.get(position).getvName());
            holder.subtitleText.setText(records.get(position).getsName());
            //seekbar
            holder.progressView.setCurrentCount(bean.getDuration());
        }

        // The view's spring from its earlier bind is destroyed, so one spring per view stays in the
        // spring system.
        if (holder.itemView.getTag(R.id.clock_spring) != null) ((Spring) holder.itemView.getTag(R.id.clock_spring)).destroy();
        // Every row spring lives in the adapter's shared springSystem.
        final Spring spring = springSystem.createSpring();
        holder.itemView.setTag(R.id.clock_spring, spring);
        final View focusView = holder.focusImage;
        // The two performers copy the spring value into the row's X and Y scale, so both scale
        // together.
        spring.addListener(new Performer(holder.itemView, View.SCALE_X));
        spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
        // Replaces the listener from any earlier bind, so a recycled view drives only its current
        // spring.
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Gaining focus restarts from rest at scale 1 and springs to 1.1; losing focus
                // springs back to 1 from wherever the scale is.
                if (hasFocus) {
                    spring.setVelocity(0d);
                    spring.setCurrentValue(1d);
                    spring.setEndValue(1.1d);
                    focusView.setVisibility(View.VISIBLE);
                } else {
                    focusView.setVisibility(View.GONE);
                    spring.setEndValue(1d);
                }
            }
        });

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isAll opens the history list page; other records start the bean's own action
                // with action, epgId and contentId URL parameters built from the bean. In both
                // branches the context must be a BaseActivity, or the cast throws.
                if (bean.isAll()) {
                    UmengHelper.homePageClick(context, "推荐", "555", "全部记录", "0", bean.getAction());
                    ((BaseActivity) context).startActivity(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE));
                } else {
                    UmengHelper.homePageClick(context, "推荐", "555", "一条记录", "0", bean.getAction());
                    ((BaseActivity) context).startActivity(bean.getAction(),
                            Utils.getUrlParameter("action", (String.valueOf(bean.getAction()))),
                            Utils.getUrlParameter("epgId", (String.valueOf(bean.getEpgId()))),
                            Utils.getUrlParameter("contentId", (String.valueOf(bean.getVid())))
                    );
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list gives zero rows instead of throwing.
        return records == null ? 0 : records.size();
    }

    /**
     * Non-static inner class, so each holder keeps a reference to its adapter.
     */
    public class RecordViewHolder extends RecyclerView.ViewHolder {

        public ImageView focusImage;
        public TextView titleText;
        public TextView subtitleText;
        public View historyLayout;
        public View allLayout;
        public GradientColorProgressView progressView;
        public ImageView backgroundImage;

        public RecordViewHolder(ViewGroup parent) {
            this(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item0, parent, false));
        }

        public RecordViewHolder(View view) {
            super(view);
            allLayout = view.findViewById(R.id.allRecord);
            historyLayout = view.findViewById(R.id.hisLayout);
            titleText = (TextView) view.findViewById(R.id.text_title);
            subtitleText = (TextView) view.findViewById(R.id.number);
            focusImage = (ImageView) view.findViewById(R.id.focus_view);
            backgroundImage = (ImageView) view.findViewById(R.id.bg_main);
            progressView = (GradientColorProgressView) view.findViewById(R.id.progress_play);
            // The progress bar is getPxOnHDpi(3) tall and scaled to a maximum of 100.
            progressView.setSeekHeight(DisplayUtils.getPxOnHDpi(3));
            progressView.setMaxCount(100.0f);
            // Negative margins let the focus image overhang the row by ListApp.focus_width on
            // every side.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) focusImage.getLayoutParams();
            params.leftMargin = -ListApp.focus_width;
            params.rightMargin = -ListApp.focus_width;
            params.topMargin = -ListApp.focus_width;
            params.bottomMargin = -ListApp.focus_width;
            focusImage.setLayoutParams(params);
        }
    }

    /**
     * One spring system per adapter, created with the adapter, so it is ready before any bind
     * creates springs.
     */
    final SpringSystem springSystem = SpringSystem.create();
}
