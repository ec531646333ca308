/*
 * Fills a recycled ListViewHolder with one program card: corner badges, caption, picture, a click
 * that opens the program's action, and a focus-driven spring scale. Each item view caches one
 * Spring in its tag; on every bind its listeners are cleared and re-added, so a reused view drives
 * a single animation. Gaining focus enlarges the card, recolors the caption, sizes the focus frame
 * after layout and reports the position to the listener; losing focus undoes the visual changes.
 */
package cn.braletor.ott.app.list;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;

import cn.braletor.ott.app.list.bean.BaseListBean;
import cn.braletor.ott.app.list.bean.ListViewHolder;
import cn.braletor.ott.app.list.bean.ProListBean;
import cn.braletor.ott.lib.ImageFetcher;
import cn.braletor.ott.lib.Util;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.utils.Utils;

import com.bumptech.glide.Glide;
import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

public class ProListItemBinder {

    /**
     * Binds one program card into a recycled holder. bean must be a ProListBean or null, because
     * the cast runs first. imgDirection 1 loads getImgh and shows the placeholder first; any other
     * imgDirection loads getImg.
     */
    public static void bindProItem(SpringSystem mSpringSystem, final ListViewHolder holder, BaseListBean bean, final ListOnItemListener listener, final Context context, final int position, int imgDirection) {
        final ProListBean proBean = (ProListBean) bean;
        final View itemView = holder.itemView;
        // The placeholder is set before the null check, so an imgDirection 1 holder drops the previous
        // item's picture even when bean is null.
        if (imgDirection == 1) {
            holder.img.setImageResource(R.drawable.playhholder);
        }
        if (proBean != null) {
            String top_left = proBean.getTopLeftCorner();
            String bottom_left = proBean.getBottomLeftCorner();
            String top_right = proBean.getTopRightCorner();
            String bottom_right = proBean.getBottomRightCorner();
               /*----------角标---------------*/
            if (top_left != null && top_left.length() > 0) {
                holder.img_hy.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance().loadImageAndUpdateSize(top_left, holder.img_hy);
            } else {
                holder.img_hy.setVisibility(View.GONE);
            }
            if (top_right != null && top_right.length() > 0) {
                holder.img_right_top.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance().loadImageAndUpdateSize(top_right, holder.img_right_top);
            } else {
                holder.img_right_top.setVisibility(View.GONE);
            }
            if (bottom_left != null && bottom_left.length() > 0) {
                holder.img_left_bottom.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance().loadImageAndUpdateSize(bottom_left, holder.img_left_bottom);
            } else {
                holder.img_left_bottom.setVisibility(View.GONE);
            }
            if (bottom_right != null && bottom_right.length() > 0) {
                holder.img_right_bottom.setVisibility(View.VISIBLE);
                ImageFetcher.getInstance().loadImageAndUpdateSize(bottom_right, holder.img_right_bottom);
            } else {
                holder.img_right_bottom.setVisibility(View.GONE);
            }

            /*--------评分---------------------*/
            holder.layout_score.setVisibility(View.GONE);
            /*--------图片下面字---------------------*/
            if (proBean.getDisplayName() != null && !proBean.getDisplayName().equals("")) {
                // A null or empty name clears whatever text the recycled holder already had.
                holder.txt.setText(proBean.getDisplayName());
            } else {
                // A null or empty name clears whatever caption the recycled holder already had.
                holder.txt.setText("");
            }

              /*--------回弹ITEM---------------------*/

            final Spring spring;
            if (itemView.getTag(R.id.item_spring_tag) != null) {
                spring = (Spring) itemView.getTag(R.id.item_spring_tag);
                // Old listeners are dropped before the two Performers are added; without this each
                // rebind would stack another pair on the same spring.
                spring.removeAllListeners();
            } else {
                spring = mSpringSystem.createSpring();
                itemView.setTag(R.id.item_spring_tag, spring);
            }
            // The two Performers copy the spring's value into scaleX and scaleY, so the card
            // scales evenly on both axes.
            spring.addListener(new Performer(holder.itemView, View.SCALE_X));
            spring.addListener(new Performer(holder.itemView, View.SCALE_Y));
            holder.img.setBackgroundResource(1006764086);
            /*--------图片---------------------*/
            if (imgDirection == 1) {
                if (proBean.getImgh() != null) {
                    ImageFetcher.getInstance().loadImage(proBean.getImgh(), holder.img);
                }
            } else {
                if (proBean.getImg() != null) {
                    // Any pending Glide load on the view is cleared before the new one starts,
                    // which the getImg path does and the getImgh path does not.
                    Glide.clear(holder.img);
                    ImageFetcher.getInstance().loadImage(proBean.getImg(), holder.img);
                }
            }
            // The click builds four URL parameters from the bean and passes them with getAction to
            // BaseActivity.startActivity, so context must be a BaseActivity.
            holder.layout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((BaseActivity) context).startActivity(proBean.getAction(), new String[]{Utils.getUrlParameter("epgId", String.valueOf(proBean.getEpgId())),
                            Utils.getUrlParameter("contentId", String.valueOf(proBean.getContentId())),
                            Utils.getUrlParameter("action", String.valueOf(proBean.getAction())),
                            Utils.getUrlParameter("actionUrl", String.valueOf(proBean.getActionUrl()))
                    });
                }
            });
            holder.layout.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Log.i("ListHelper", holder.img.getWidth() + "....." + holder.img.getHeight());
                        // Velocity and value are reset to 1 so each grow starts from normal size,
                        // ending at the factor Util computes from the item's width.
                        spring.setVelocity(0d);
                        spring.setCurrentValue(1d);
                        spring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                        holder.txt.setTextColor(context.getResources().getColor(R.color.white));
                        holder.txt.setBackgroundColor(context.getResources().getColor(1007091774));
                        // The caption is allowed two lines while focused unless it is set to
                        // freeze its text.
                        if (!holder.txt.getFreezesText()) {
                            holder.txt.setMaxLines(2);
                        }
                        // Posted so heights are read after layout; the frame is shown only if the
                        // item is still focused. With caption 40, image 200 and margins 10 and 10,
                        // the frame height is 40 + 200 - 10 - 10 = 220.
                        holder.txt.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    if (itemView.isFocused()) {
                                        RelativeLayout.LayoutParams focusParams = (RelativeLayout.LayoutParams) holder.focus.getLayoutParams();
                                        focusParams.height = (holder.txt.getHeight() + holder.img.getHeight() - focusParams.bottomMargin - focusParams.topMargin);
                                        holder.focus.setLayoutParams(focusParams);
                                        holder.focus.setVisibility(View.VISIBLE);
                                    }
                                } catch (Exception e) {

                                }

                            }
                        });
                        // The position reported is the one captured at bind time.
                        listener.onItemSelected(v, position);
                    } else {
                        // Losing focus hides the frame, sends the spring back to 1, restores the
                        // caption color and limits it to one line.
                        holder.focus.setVisibility(View.GONE);
                        spring.setEndValue(1d);
                        holder.txt.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                        holder.txt.setBackgroundColor(context.getResources().getColor(1007091878));
                        holder.txt.setMaxLines(1);

                        spring.setEndValue(1d);
                        holder.focus.setVisibility(View.GONE);
                    }
                }
            });
        }
    }
}
