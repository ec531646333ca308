/*
 * Shows play-history records in a RecyclerView, where each bean is either one record (title,
 * subtitle and play progress) or an "all records" entry. onCreateViewHolder stores the parent's
 * size in fields, and onBindViewHolder reads them to size each item, so the list size decides the
 * layout. With more than one bean, the "all" entry becomes a short strip and each record takes the
 * rest of the parent's height. Focus scales an item through a spring and shows its shadow. A click
 * opens either the history list page or the record's action, so the context must be a
 * BaseActivity.
 */
package cn.braletor.ott.app.list.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.braletor.ott.app.list.R;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.list.view.GradientColorProgressView;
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

public class RecordAdapter extends RecyclerView.Adapter<RecordAdapter.RecordViewHolder>
{
	/**
	 * One spring system is shared by every item, and each bind creates its own spring from it.
	 */
	final SpringSystem springSystem = SpringSystem.create();
	private List<RecordItemBean> beans;
	private Context context;
	/**
	 * itemWidth and parentHeight are set only in onCreateViewHolder, so a later resize of the
	 * parent is picked up only when a new holder is created.
	 */
	private int itemWidth;
	private int itemHeight;
	private int parentHeight;
	public RecordAdapter(Context context , List<RecordItemBean> beans)
	{
		this.context = context;
		this.beans = beans;
	}

	@Override
	public RecordViewHolder onCreateViewHolder(final ViewGroup parent, int viewType)
	{	
		// A parent that has not been laid out yet reports 0 here, and every item bound from these
		// fields would then get zero size.
		itemWidth = parent.getWidth();
		parentHeight = parent.getHeight();
		// With two or more beans a record leaves room for the "all" strip: if getPxOnHDpi(96)
		// returns 96 and the parent is 720 px high, a record is 624 px and the strip 96 px, so
		// together they fill the parent.
		if(beans.size() > 1){
			itemHeight = parent.getHeight() - DisplayUtils.getPxOnHDpi(96);
		}else{
			itemHeight = parent.getHeight();
		}
		Lg.d(" parent.getHeight() :  "+parent.getHeight() + " , parent.getWidth() : "+parent.getWidth());
		return new RecordViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.record_item0, parent, false));
	}

	@Override
	public void onBindViewHolder(final RecordViewHolder holder, final int position)
	{	
		final RecordItemBean bean =beans.get(position);
		RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.itemView.getLayoutParams();
		// The height is worked out again here because the list may have grown or shrunk since this
		// holder was created.
		if(beans.size() > 1){
			itemHeight = parentHeight - DisplayUtils.getPxOnHDpi(96);
		}else{
			itemHeight = parentHeight;
		}
		// The "all" entry is cut down to a strip only when other records exist; if it is the only
		// bean it takes the full height like a record.
		if(beans.size() > 1 && bean.isAll()){
			layoutParams.height = DisplayUtils.getPxOnHDpi(96);
			layoutParams.width = itemWidth;
			holder.itemView.setLayoutParams(layoutParams);
		}else{
			layoutParams.height = itemHeight;
			layoutParams.width = itemWidth;
			holder.itemView.setLayoutParams(layoutParams);
		}
		// Both branches set all three visibilities, because a recycled holder may last have shown
		// the other kind of item.
		if(bean.isAll())
		{
			holder.recordContentView.setVisibility(View.GONE);
			holder.allRecordsView.setVisibility(View.VISIBLE);
			holder.progressView.setVisibility(View.GONE);
			if(beans.size()>1)
			{
				holder.backgroundImage.setImageResource(R.drawable.history_bg3);
			}else{
				holder.backgroundImage.setImageResource(R.drawable.history_bg);
			}
		}else{
			holder.recordContentView.setVisibility(View.VISIBLE);
			holder.allRecordsView.setVisibility(View.GONE);
			holder.progressView.setVisibility(View.VISIBLE);
			holder.backgroundImage.setImageResource(R.drawable.history_bg1);
			holder.titleView.setText(beans.get(position).getvName());
			holder.subtitleView.setText(beans.get(position).getsName());
			// The record's duration goes to the progress view as its current count.
			holder.progressView.setCurrentCount(bean.getDuration());
		}
		// A new spring is made on each bind and the view's spring from its earlier bind is destroyed.
		// setOnFocusChangeListener replaces the old listener, so only this spring drives the
		// recycled view.
		if (holder.itemView.getTag(R.id.clock_spring) != null) ((Spring) holder.itemView.getTag(R.id.clock_spring)).destroy();
		final Spring spring = springSystem.createSpring();
		holder.itemView.setTag(R.id.clock_spring, spring);
		final View shadow = holder.focusShadow;
		// Two Performers attach the one spring to both scale axes, so the item grows evenly in
		// width and height.
		spring.addListener(new Performer(holder.itemView, View.SCALE_X));
		spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
		holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus)
			{
				if (hasFocus)
				{
					// On focus the spring is reset to 1 with no velocity and then aimed at 1.1, so
					// every focus starts the same 10% grow, wherever an earlier animation stopped.
					spring.setVelocity(0);
					spring.setCurrentValue(1);
					spring.setEndValue(1.1);
					shadow.setVisibility(View.VISIBLE);
				} else {
					shadow.setVisibility(View.GONE);
					// On losing focus only the target changes, so the item shrinks back to 1.0
					// smoothly from its current scale.
					spring.setEndValue(1.0);
				}
			}
		});
		holder.itemView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v)
			{
				// The cast of context to BaseActivity throws ClassCastException on click if the
				// adapter was built with any other kind of context.
				if (bean.isAll()) {
					UmengHelper.homePageClick(context, "推荐", "555", "全部记录", "0",bean.getAction());
					((BaseActivity) context).startActivity(Action.getActionName(Action.OPEN_PLAYHISTORY_LIST_PAGE), new String[0]);
				} else {
					// The action, epgId and vid are each passed as a URL parameter; String.valueOf
					// turns a null field into the text "null".
					UmengHelper.homePageClick(context, "推荐", "555", "一条记录", "0",bean.getAction());
					((BaseActivity) context).startActivity(bean.getAction(), new String[] { Utils.getUrlParameter("action", String.valueOf(bean.getAction())) ,Utils.getUrlParameter("epgId", String.valueOf(bean.getEpgId())),Utils.getUrlParameter("contentId", String.valueOf(bean.getVid()))});
				}
			}
		});
	}


	@Override
	public int getItemCount()
	{
		// A null list counts as empty, so RecyclerView never asks to create or bind a holder for
		// it.
		return beans == null ? 0 : beans.size();
	}

	/**
	 * Each view is looked up once here, so binding does no findViewById calls.
	 */
	public class RecordViewHolder extends RecyclerView.ViewHolder
	{
		public TextView titleView;
		public TextView subtitleView;
		public ImageView focusShadow;	//焦点阴影
		public ImageView backgroundImage;
		public View allRecordsView;
		public View recordContentView;
		public GradientColorProgressView progressView;
		
		public RecordViewHolder(View view)
		{
			super(view);
			titleView = (TextView) view.findViewById(R.id.text_title);
			subtitleView = (TextView) view.findViewById(R.id.number);
			focusShadow = (ImageView) view.findViewById(R.id.focus_view);
			backgroundImage = (ImageView) view.findViewById(R.id.bg_main);
			allRecordsView = view.findViewById(R.id.allRecord);
			recordContentView = view.findViewById(R.id.hisLayout);
			progressView = (GradientColorProgressView) view.findViewById(R.id.progress_play);
		}
	}
}
