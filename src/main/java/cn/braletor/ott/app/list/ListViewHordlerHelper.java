/*
 * Binds list beans to recycled view holders for a focus-driven list: handlerHorView fills a
 * navigation item and handlerVerView fills a product item with corner badges. Both keep one
 * rebound Spring per item view under tag_first and attach two Performers, so the spring value
 * drives scaleX and scaleY. Gaining focus restarts the spring from 1 toward a larger scale and
 * shows focus decorations. Losing focus springs back to 1 and hides them. Clicks cast the given
 * context to BaseActivity and start its action with epgId, contentId, action and actionUrl
 * parameters built by Utils.getUrlParameter.
 */
package cn.braletor.ott.app.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.HorViewHolder;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.lib.ImageFetcher;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.Utils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class ListViewHordlerHelper {
	private static AlwaysMarqueeTextView txt;

	public static void handlerHorView(final SpringSystem springSystem,
			final HorViewHolder holder, BaseListBean info, final int pos,
			final ListOnItemListener onItemListener,final Context context) {
		// info must really be a NavigationInfoItemBean; any other BaseListBean subtype throws
		// ClassCastException here.
		final NavigationInfoItemBean proBean = (NavigationInfoItemBean) info;
		final View itemView = holder.itemView;
		// A null or empty name clears whatever text the recycled holder already shows.
		if (proBean.getName() != null && !proBean.getName().equals("")) {
			holder.txt.setText(proBean.getName());
		} else {
			holder.txt.setText("");
		}
		
		// Reuse the spring cached on the item view, or create one
		Spring spring = null;
		if (itemView.getTag(R.id.tag_first) != null) {
			spring = (Spring) itemView.getTag(R.id.tag_first);
			// Holders are recycled, so without clearing, each rebind would stack another pair of
			// Performers on the same cached spring.
			spring.removeAllListeners();
		} else {
			spring = springSystem.createSpring();
			itemView.setTag(R.id.tag_first, spring);
		}
		// The Performers copy the spring's value onto the view scale, so a value of 1 is natural
		// size and 1.1 is ten percent larger.
		spring.addListener(new Performer(holder.itemView, View.SCALE_X));
		spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
		final Spring focusSpring = spring;
		holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				if (hasFocus) {
					// Zeroing velocity and resetting the current value to 1 restarts every focus
					// animation from natural size, whatever state the previous animation left
					// behind.
					focusSpring.setVelocity(0);
					focusSpring.setCurrentValue(1);
					focusSpring.setEndValue(1.1);
					holder.rl_txt_background.setVisibility(View.VISIBLE);
					holder.txt.setVisibility(View.VISIBLE);
					holder.txt.startMarquee();
					holder.focus.setVisibility(View.VISIBLE);
					// pos is the position captured when this holder was bound, not looked up at
					// focus time.
					onItemListener.onItemSelected(v, pos);
				} else {
					holder.rl_txt_background.setVisibility(View.GONE);
					holder.txt.setVisibility(View.GONE);
					focusSpring.setEndValue(1);
					holder.txt.stopMarquee();
					holder.focus.setVisibility(View.GONE);
				}

			}
		});
		// No image load is started when the bean has no image URL.
		if (proBean.getImg() != null) {
			ImageFetcher.getInstance().loadImage(proBean.getImg(), holder.img,
					R.drawable.playhholder);
		}
		
		// 点击事件
		holder.layout.setOnClickListener(new View.OnClickListener() {
			// String.valueOf turns a null action or actionUrl into the text "null" rather than
			// failing; a context that is not a BaseActivity throws ClassCastException on click.
			@Override
			public void onClick(View v) {
				((BaseActivity) context).startActivity(proBean.getAction(),
						new String[] {
								Utils.getUrlParameter("epgId",
										String.valueOf(proBean.getEpgId())),
								Utils.getUrlParameter("contentId",
										String.valueOf(proBean.getContentId())),
								Utils.getUrlParameter("action",
										String.valueOf(proBean.getAction())),
								Utils.getUrlParameter(
										"actionUrl",
										String.valueOf(proBean.getActionUrl())) });
			}
		});

	}

	public static void handlerVerView(final SpringSystem springSystem,
			final ListViewHolder holder, BaseListBean info,
			final ListOnItemListener onItemListener,
			final Context context,
			final int pos, int imgDirection) {
		// info must be a ProListBean; a null info passes the cast and skips all binding below.
		final ProListBean proBean = (ProListBean) info;
		final View itemView = holder.itemView;
		// In mode 1 the image is reset to the playhholder drawable first, so the previous item's
		// picture is replaced before the new load is started.
		if (imgDirection == 1) {
			holder.img.setImageResource(R.drawable.playhholder);
		}
		if (proBean != null) {
			String topleft = proBean.getTopLeftCorner();
			String bottomleft = proBean.getBottomLeftCorner();
			String topright = proBean.getTopRightCorner();
			String bottomright = proBean.getBottomRightCorner();
			// Each corner badge is shown and loaded only when its URL is non-empty, and otherwise
			// hidden, so a recycled holder never keeps an earlier item's badge.
			if (topleft != null && topleft.length() > 0) {

				holder.img_hy.setVisibility(View.VISIBLE);
				ImageFetcher.getInstance().loadImageAndUpdateSize(topleft,
						holder.img_hy);
			} else {
				holder.img_hy.setVisibility(View.GONE);
			}
			if (topright != null && topright.length() > 0) {
				holder.img_right_top.setVisibility(View.VISIBLE);
				ImageFetcher.getInstance().loadImageAndUpdateSize(topright,
						holder.img_right_top);
			} else {
				holder.img_right_top.setVisibility(View.GONE);
			}
			if (bottomleft != null && bottomleft.length() > 0) {
				holder.img_left_bottom.setVisibility(View.VISIBLE);
				ImageFetcher.getInstance().loadImageAndUpdateSize(bottomleft,
						holder.img_left_bottom);
			} else {
				holder.img_left_bottom.setVisibility(View.GONE);
			}
			if (bottomright != null && bottomright.length() > 0) {
				holder.img_right_bottom.setVisibility(View.VISIBLE);
				ImageFetcher.getInstance().loadImageAndUpdateSize(bottomright,
						holder.img_right_bottom);
			} else {
				holder.img_right_bottom.setVisibility(View.GONE);
			}
			holder.layout_score.setVisibility(View.GONE);

			if (proBean.getDisplayName() != null
					&& !proBean.getDisplayName().equals("")) {
				holder.txt.setText(proBean.getDisplayName());
			}
			Spring spring = null;
			if (itemView.getTag(R.id.tag_first) != null) {
				spring = (Spring) itemView.getTag(R.id.tag_first);
				spring.removeAllListeners();
			} else {
				spring = springSystem.createSpring();
				itemView.setTag(R.id.tag_first, spring);
			}
			spring.addListener(new Performer(holder.itemView, View.SCALE_X));
			spring.addListener(new Performer(holder.itemView, View.SCALE_Y));

			// imgDirection 1 uses getImgh with the playhholder drawable; any other value uses
			// getImg with global_charts_link_base_new.
			if (imgDirection == 1) {
				if (proBean.getImgh() != null) {
					ImageFetcher.getInstance().loadImage(proBean.getImgh(),
							holder.img, R.drawable.playhholder);
				}
			} else {
				if (proBean.getImg() != null) {
					// Glide.clear cancels any request still pending on this view, so an older load
					// cannot land over the new image.
					Glide.clear(holder.img);
					ImageFetcher.getInstance().loadImage(proBean.getImg(),
							holder.img, R.drawable.global_charts_link_base_new);
				}
			}

			// 点击事件
			holder.layout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					((BaseActivity) context).startActivity(proBean.getAction(),
							new String[] {
									Utils.getUrlParameter("epgId",
											String.valueOf(proBean.getEpgId())),
									Utils.getUrlParameter(
											"contentId",
											String.valueOf(proBean
													.getContentId())),
									Utils.getUrlParameter("action", String
											.valueOf(proBean.getAction())),
									Utils.getUrlParameter("actionUrl", String
											.valueOf(proBean.getActionUrl())) });
				}
			});
			final Spring focusSpring = spring;
			holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						Log.i("ListHelper",holder.img.getWidth()+"....."+holder.img.getHeight());
						focusSpring.setVelocity(0);
						focusSpring.setCurrentValue(1);
						focusSpring.setEndValue(cn.braletor.ott.lib.Util.getScaleFactor(itemView.getWidth()));
						holder.txt.setTextColor(context.getResources().getColor(R.color.white));
						holder.txt.setBackgroundColor(context.getResources().getColor(R.color.list_bg_focus));
						// The title may grow to two lines on focus only when getFreezesText is
						// false.
						if(!holder.txt.getFreezesText()){
							holder.txt.setMaxLines(2);
						}
						// Size the focus frame once the text has been laid out
						holder.txt.post(new Runnable() {
							
							@Override
							public void run() {
								// The isFocused check skips resizing if focus left before the post
								// ran. The frame height is the text plus image height minus its
								// own vertical margins, e.g. 60 + 300 - 10 - 10 = 340. Any
								// exception, such as the params not being RelativeLayout params,
								// is swallowed.
								try {
									if(itemView.isFocused()){
										RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) holder.focus.getLayoutParams();
										lp.height = holder.txt.getHeight()+holder.img.getHeight()-lp.bottomMargin-lp.topMargin;
										holder.focus.setLayoutParams(lp);
										holder.focus.setVisibility(View.VISIBLE);
										
									}
								} catch (Exception e) {
								}
							}
						});
						onItemListener.onItemSelected(v, pos);
						
					} else {
						// Focus loss restores the unfocused colors, a single title line and a
						// scale of 1.
						holder.focus.setVisibility(View.GONE);
						focusSpring.setEndValue(1);
						holder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
						holder.txt.setBackgroundColor(context.getResources().getColor(R.color.list_name_bg));
						holder.txt.setMaxLines(1);
						focusSpring.setEndValue(1);
						holder.focus.setVisibility(View.GONE);
					}

				}

			});

		}
	}
}
