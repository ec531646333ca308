/*
 * Binds home-screen list cells of several styles to NavigationInfoItemBean data and routes clicks
 * on them to other screens. Most bind methods first reset the holder's views. They then attach
 * scale springs from the caller's SpringSystem, whose Performer listeners write SCALE_X, SCALE_Y
 * or TRANSLATION_Y when focus changes, and load images through ImageFetcher. Springs are kept on
 * the item view under one tag key, so a recycled view reuses or destroys those of its previous
 * bind. The record methods read the static BaseApplication.newRecordBean and keep the holder's
 * list as an optional latest record followed by an all-records entry. Clicks mostly end in
 * openNavigationItem, which parses and URL-encodes the action data and either starts an activity
 * or posts a news event.
 */
package cn.braletor.ott.app.list;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.NewsStartEventBean;
import cn.braletor.ott.app.list.view.NavigationViewHolder;
import cn.braletor.ott.app.list.viewholder.BottomViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListItem2ViewHolder;
import cn.braletor.ott.app.list.viewholder.HomeListViewHolder;
import cn.braletor.ott.app.list.viewholder.HorizontalItemViewHolder;
import cn.braletor.ott.app.list.viewholder.LayerViewHolder;
import cn.braletor.ott.app.list.viewholder.PersonViewHolder;
import cn.braletor.ott.app.list.viewholder.RecordViewHolder;
import cn.braletor.ott.app.list.viewholder.SwitcherViewHolder;
import cn.braletor.ott.app.list.viewholder.TitleViewHolder;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.bean.RecordItemBean;
import cn.braletor.ott.app.list.bean.SwitcherItemBean;
import cn.braletor.ott.app.list.view.SwitcherViewWidget;
import cn.braletor.ott.bean.Action;
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.ImageFetcher;
import cn.braletor.ott.lib.UmengHelper;
import cn.braletor.ott.lib.Util;
import cn.braletor.ott.lib.base.BaseActivity;
import cn.braletor.ott.lib.base.BaseApplication;
import cn.braletor.ott.lib.utils.DeviceUtils;
import cn.braletor.ott.lib.utils.Lg;
import cn.braletor.ott.lib.utils.TimeUtils;
import cn.braletor.ott.lib.utils.Utils;
import cn.braletor.ott.lib.wigdets.AlwaysMarqueeTextView;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.tumblr.backboard.performer.Performer;

import de.greenrobot.event.EventBus;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only static members, so callers use it without creating an instance.
 */
public class ViewHolderHelper {

    private static final String TAG = "ViewHolderHelper";

    /**
     * Integer codes for the cell styles, running from 0 through 12 with no gaps; a new style needs
     * a code distinct from all of these.
     */
    public final static int common_viewType = 0; //图片类型
    public final static int title_viewType = 1; //标题类型
    public final static int person_viewType = 2; //圆形类型
    public final static int reflection_viewType = 3; //倒影类型
    public final static int record_viewType = 4; //播放记录类型
    public final static int switcher_viewType = 5; //轮播图类型
    public final static int viewpager_viewType = 6; //viewpager类型
    public final static int commonList_viewType = 7;
    public final static int bottom_viewType = 8; //进入全部入口
    public final static int layer_viewType = 9; //图层类型
    public final static int persontag_viewType = 10; //圆形页签
    public final static int tag_viewType = 11; //页签
    public final static int space_viewType = 12; //空白间距

    /**
     * One Intent instance shared by every openNavigationItem call; each area-home-page jump
     * overwrites its epgId extra and starts this same object again.
     */
    static Intent jumpIntent = new Intent();

    /**
     * 通用封面
     */
    public static void bindFocusableCard(final Context context, boolean OnParent,
                                         final HorizontalItemViewHolder holder, final NavigationInfoItemBean navInfoBean,
                                         SpringSystem mSpringSystem, LayoutItem item) {
        // Logs the bean together with the layout item's getC and getR values.
        Log.i(TAG, navInfoBean.toString() + ".........." + item.getC() + "...." + item.getR());
        final View itemView = holder.itemView;
        // A recycled holder may still show the previous item's title and corner badges, so all of
        // them are hidden first and only those backed by data are shown again below.
        holder.titleBackground.setVisibility(View.GONE);
        holder.title.setVisibility(View.GONE);
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(navInfoBean.getDisplayName())) {
            holder.titleBackground.setVisibility(View.VISIBLE);
            holder.title.setVisibility(View.VISIBLE);
            holder.title.setText(navInfoBean.getDisplayName());
        }
        final ImageView image = holder.image;
        // the scale spring is cached on the item view under this tag key
        Spring scaleSpring;
        // On a reused view the cached spring still carries the Performers of the last bind;
        // removing them before adding new ones keeps exactly one pair, where otherwise every
        // rebind would stack another pair writing the same properties.
        if (itemView.getTag(1007222790) != null) {
            scaleSpring = (Spring) itemView.getTag(1007222790);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            itemView.setTag(1007222790, scaleSpring);
        }
        final View mFocusImage = holder.focusView;
        // Two Performers mirror the spring's value onto SCALE_X and SCALE_Y, so one spring drives
        // a uniform scale of the whole item.
        scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));

        final Spring finalScaleSpring = scaleSpring;
        holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the spring's velocity is zeroed and its value snapped to 1 before the
                // new end is set, so the zoom always starts from normal size even if a shrink was
                // still running; the target is whatever Util.getScaleFactor returns for the
                // current width. Losing focus only moves the end back to 1, so the spring eases
                // down from wherever it is.
                if (hasFocus) {
                    mFocusImage.setVisibility(View.VISIBLE);
                    finalScaleSpring.setVelocity(0);
                    finalScaleSpring.setCurrentValue(1f);
                    finalScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                } else {
                    mFocusImage.setVisibility(View.GONE);
                    finalScaleSpring.setEndValue(1f);
                }
            }
        });

        // The background resource stays under the image as a placeholder; when getImg is empty no
        // load starts and only that background shows.
        image.setBackgroundResource(1006764086);
        if (!TextUtils.isEmpty(navInfoBean.getImg())) {
            ImageFetcher.getInstance().loadImage(navInfoBean.getImg(), image);
        }

        // Each corner badge is made visible and loaded with loadImageAndUpdateSize only when its
        // URL is non-empty; otherwise it stays hidden from the reset above and gets a fixed
        // resource so no bitmap from a previous item lingers. The same rule repeats for all four
        // corners.
        if (!TextUtils.isEmpty(navInfoBean.getTopLeftCorner())) {
            holder.topLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopLeftCorner(), holder.topLeftCorner);
        } else {
            holder.topLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getTopRightCorner())) {
            holder.topRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopRightCorner(), holder.topRightCorner);
        } else {
            holder.topRightCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomLeftCorner())) {
            holder.bottomLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomLeftCorner(), holder.bottomLeftCorner);
        } else {
            holder.bottomLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomRightCorner())) {
            holder.bottomRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomRightCorner(), holder.bottomRightCorner);
        } else {
            holder.bottomRightCorner.setImageResource(1007091878);
        }
        // The listener captures this bind's bean, so a rebind replaces which item a click opens.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNavigationItem(context, navInfoBean);
            }
        });
    }

    /**
     * 图片封面
     */
    public static void bindImageOnlyCard(final Context context, boolean OnParent,
                                         final HorizontalItemViewHolder holder, final NavigationInfoItemBean navInfoBean,
                                         SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        // With OnParent true the card gets a title, a focus spring and its image; with false only
        // both images are reset and the second image hidden, and no listener is set or replaced.
        if (OnParent) {
            holder.title.setText(navInfoBean.getDisplayName());
            Spring scaleSpring;
            // Same tag-cached spring reuse as the other cards: the previous Performers are removed
            // before two new ones are attached.
            if (itemView.getTag(1007222790) != null) {
                scaleSpring = (Spring) itemView.getTag(1007222790);
                scaleSpring.removeAllListeners();
            } else {
                scaleSpring = mSpringSystem.createSpring();
                itemView.setTag(1007222790, scaleSpring);
            }
            final View mFocusImage = holder.focusView;
            scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
            scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));
            final Spring finalScaleSpring = scaleSpring;
            itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        finalScaleSpring.setVelocity(0);
                        mFocusImage.setVisibility(View.VISIBLE);
                        finalScaleSpring.setCurrentValue(1f);
                        finalScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                    } else {
                        mFocusImage.setVisibility(View.GONE);
                        finalScaleSpring.setEndValue(1f);
                    }
                }
            });
            // Here loadImage receives a fallback resource id as its third argument, and the same
            // resource is set directly when there is no URL.
            if (!TextUtils.isEmpty(navInfoBean.getImg())) {
                ImageFetcher.getInstance().loadImage(navInfoBean.getImg(), holder.image
                        , 1007091713);
            } else {
                holder.image.setImageResource(1007091713);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // this card has no click action
                }
            });
        } else {
            holder.image.setImageResource(1007091713);
            holder.secondImage.setImageResource(1007091713);
            holder.secondImage.setVisibility(View.GONE);
        }
    }

    /**
     * 圆形封面
     */
    public static void bindCircleItem(final Context context, boolean OnParent, PersonViewHolder holder,
                                      final NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        // Corner badges stay hidden in this style, since no corner URL is read anywhere below.
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        Spring scaleSpring;
        if (itemView.getTag(1007222790) != null) {
            scaleSpring = (Spring) itemView.getTag(1007222790);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            itemView.setTag(1007222790, scaleSpring);
        }

        final View mFocusImage = holder.focusView;
        scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));

        final Spring myScaleSpring = scaleSpring;
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    myScaleSpring.setVelocity(0);
                    mFocusImage.setVisibility(View.VISIBLE);
                    myScaleSpring.setCurrentValue(1f);
                    myScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                    // On one device model, matched case-insensitively against
                    // DeviceUtils.getDeviceModel, the parent is asked to redraw 150 ms after focus
                    // arrives, while the scale animation is under way; the parent is cast to
                    // ViewGroup, so it must be one.
                    if (DeviceUtils.getDeviceModel().equalsIgnoreCase("rtd299x_tv030")) {
                        ViewGroup p = (ViewGroup) itemView.getParent();
                        p.postInvalidateDelayed(150);
                    }
                } else {
                    mFocusImage.setVisibility(View.GONE);
                    myScaleSpring.setEndValue(1f);
                }
            }
        });
        // Clicks open the bound item the same way as the other cards.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openNavigationItem(context, navInfoBean);
            }
        });
        // Loads a circular image with the circle placeholder drawable; without a URL the
        // placeholder is set directly.
        if (!TextUtils.isEmpty(navInfoBean.getImg())) {
            ImageFetcher.getInstance().loadCircleImage(navInfoBean.getImg(), R.drawable.cycle_placeholder, holder.image);
        } else {
            holder.image.setImageResource(R.drawable.cycle_placeholder);
        }
    }

    /**
     * 小标题
     */
    public static void bindTitleItem(final Context context, boolean OnParent, TitleViewHolder holder,
                                         final NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        // Shows the bean's getName value, not the getDisplayName value the other styles use.
        holder.title.setText(navInfoBean.getName());

    }

    /**
     * 我的记录
     */
    public static void bindRecordHeader(final Context context, boolean OnParent, RecordViewHolder holder,
                                        NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        // Rebuilds the list from scratch: with a latest record it holds two entries, the record
        // then the all-records entry; without one it holds only the all-records entry.
        // refreshRecordItems relies on exactly this shape.
        holder.records.clear();
        if (BaseApplication.newRecordBean != null) {
            // Progress in percent by integer division, forced to 0 when duration is 0 so there is
            // no division by zero; for example position 1500 and duration 6000 give 150000 / 6000
            // = 25.
            int newProgress = BaseApplication.newRecordBean.getDuration() == 0 ? 0 : (int) ((BaseApplication.newRecordBean.getCurrentPos() * 100) / BaseApplication.newRecordBean.getDuration());
            String latestWatchedDesc = "";
            // childType selects the label: 0 shows the watched-to time from TimeUtils.getCurTime3,
            // 1 the episode number from getSid, and any other value the period number from
            // getPeriod.
            if (BaseApplication.newRecordBean.getChildType() == 0) {
                latestWatchedDesc = "观看至" + TimeUtils.getCurTime3(BaseApplication.newRecordBean.getCurrentPos());
            } else if (BaseApplication.newRecordBean.getChildType() == 1) {
                latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getSid() + "集";
            } else {
                latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getPeriod() + "期";
            }
            // The video id and epg id are turned into strings with String.valueOf before being
            // stored in the row.
            holder.records.add(new RecordItemBean(String.valueOf(BaseApplication.newRecordBean.getVid()),
                    BaseApplication.newRecordBean.getVname(),
                    latestWatchedDesc,
                    String.valueOf(BaseApplication.newRecordBean.getEpgId()),
                    newProgress, BaseApplication.newRecordBean.getAction()));
        }
        // The all-records entry is appended last in both cases, so it is always the final row.
        holder.records.add(new RecordItemBean("全部记录","",0,true));

        // A full notifyDataSetChanged is used because the list may now have a different length
        // from what the adapter last saw.
        holder.adapter.notifyDataSetChanged();
    }

    /**
     * Updates the record list in place after BaseApplication.newRecordBean may have changed, using
     * a fitting notify call for each of four cases. It expects a list built by bindRecordHeader,
     * so its size is 1 or 2.
     */
    public static void refreshRecordItems(RecordViewHolder holder) {
        // Size 1 means only the all-records entry is shown. With still no record nothing changes;
        // with a record now present the list is rebuilt as record plus all-records entry and the
        // whole adapter refreshed.
        if (holder.records.size() == 1) {
            if (BaseApplication.newRecordBean == null) {
                return;
            } else {
                holder.records.clear();
                // Same percentage and label rules as bindRecordHeader; for example a duration of 0
                // yields progress 0 whatever the position.
                int newProgress = BaseApplication.newRecordBean.getDuration() == 0 ? 0 : (int) ((BaseApplication.newRecordBean.getCurrentPos() * 100) / BaseApplication.newRecordBean.getDuration());
                String latestWatchedDesc = "";
                if (BaseApplication.newRecordBean.getChildType() == 0) {
                    latestWatchedDesc = "观看至" + TimeUtils.getCurTime3(BaseApplication.newRecordBean.getCurrentPos());
                } else if (BaseApplication.newRecordBean.getChildType() == 1) {
                    latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getSid() + "集";
                } else {
                    latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getPeriod() + "期";
                }
                holder.records.add(new RecordItemBean(String.valueOf(BaseApplication.newRecordBean.getVid()),
                        BaseApplication.newRecordBean.getVname(),
                        latestWatchedDesc,
                        String.valueOf(BaseApplication.newRecordBean.getEpgId()),
                        newProgress, BaseApplication.newRecordBean.getAction()));
                holder.records.add(new RecordItemBean("全部记录","",0,true));
                holder.adapter.notifyDataSetChanged();
            }
        } else {
            // Size 2 with the record gone: index 1 is removed and reported, then index 0 is
            // overwritten with a fresh all-records entry and reported changed, so [record, all]
            // becomes [all].
            if (BaseApplication.newRecordBean == null) {
                holder.records.remove(1);
                holder.adapter.notifyItemRemoved(1);
                holder.records.set(0,new RecordItemBean("全部记录","",0,true));
                holder.adapter.notifyItemChanged(0);
            } else {
                // Size 2 with a record present: only index 0 is replaced with the current record's
                // data; the all-records entry at index 1 is left untouched.
                int newProgress = BaseApplication.newRecordBean.getDuration() == 0 ? 0 : (int) ((BaseApplication.newRecordBean.getCurrentPos() * 100) / BaseApplication.newRecordBean.getDuration());
                String latestWatchedDesc = "";
                if (BaseApplication.newRecordBean.getChildType() == 0) {
                    latestWatchedDesc = "观看至" + TimeUtils.getCurTime3(BaseApplication.newRecordBean.getCurrentPos());
                } else if (BaseApplication.newRecordBean.getChildType() == 1) {
                    latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getSid() + "集";
                } else {
                    latestWatchedDesc = "观看至第" + BaseApplication.newRecordBean.getPeriod() + "期";
                }
                holder.records.set(0, new RecordItemBean(String.valueOf(BaseApplication.newRecordBean.getVid()),
                        BaseApplication.newRecordBean.getVname(),
                        latestWatchedDesc,
                        String.valueOf(BaseApplication.newRecordBean.getEpgId()),
                        newProgress, BaseApplication.newRecordBean.getAction()));
                // Only row 0 is reported changed, since the list length stays the same.
                holder.adapter.notifyItemChanged(0);

            }
        }
    }

    /**
     * 轮播图
     */
    public static void bindSwitcherItem(final Context context, boolean OnParent, SwitcherViewHolder holder,
                                        NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        // Fills the switcher with a fixed list of four entries built from literal image addresses,
        // each entry passing the same address for both of its arguments.
        List<SwitcherItemBean> switcherItemBeanList = new ArrayList<>();
        switcherItemBeanList.add(new SwitcherItemBean("http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg",
                "http://pic8.ptqy.gitv.tv/common/lego/20170215/0b4fa715f15a4162b4027447a8c13685.jpg"));
        switcherItemBeanList.add(new SwitcherItemBean("http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg",
                "http://pic2.ptqy.gitv.tv/common/lego/20170210/d40d7a5d403d431fa7cd7d30c96360d6.jpg"));
        switcherItemBeanList.add(new SwitcherItemBean("http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg",
                "http://pic0.ptqy.gitv.tv/common/lego/20170220/4b23813aaaed4166b07449ff37a80269.jpg"));
        switcherItemBeanList.add(new SwitcherItemBean("http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg",
                "http://pic7.ptqy.gitv.tv/common/lego/20170220/3930ece8d8bd4ed7ab6c80cddcb45c53.jpg"));
        final SwitcherViewWidget mSwitcher = holder.switcher;
        mSwitcher.setData(switcherItemBeanList);
//        ====================开启或停止轮播====================
        if (OnParent) {
            // OnParent true starts rotation and false stops it, so the same bind call serves both
            // to resume and to pause the switcher.
            mSwitcher.startSwitch();
        } else {
            mSwitcher.stopSwitch();
        }
    }

    /**
     * ViewPager 类型
     */
    public static void bindViewPagerItem(final Context context, boolean OnParent, final NavigationViewHolder holder,
                                         final NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        Spring scaleSpring;
        // The spring is cached and reset the same way as for the other cards, and this happens
        // before the contents check below.
        if (itemView.getTag(1007222790) != null) {
            scaleSpring = (Spring) itemView.getTag(1007222790);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            itemView.setTag(1007222790, scaleSpring);
        }

        final View mFocusImage = holder.focusView;
        scaleSpring.addListener(new Performer(holder.itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(holder.itemView, View.SCALE_Y));

        // A null bean, null contents or an empty list returns before any page data, title, focus
        // listener or click listener is set.
        if (navInfoBean == null ||
                navInfoBean.getContents() == null || navInfoBean.getContents().size() <= 0) {
            return;
        } else {
            // The holder receives the whole contents list; the title is taken from the first
            // entry, not from the page currently shown.
            holder.setItems(navInfoBean.getContents());
            final Spring finalScaleSpring = scaleSpring;
            // Focus is tracked on the inner viewPager, while the spring scales the outer item view
            // by the factor for that view's width.
            holder.viewPager.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        Lg.d("--------------viewPager hasFocus-------------");
                        finalScaleSpring.setVelocity(0);
                        finalScaleSpring.setCurrentValue(1f);
                        finalScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                        mFocusImage.setVisibility(View.VISIBLE);
                        holder.pause();
                        holder.resume();
                    } else {
                        Lg.d("--------------viewPager loseFocus-------------");
                        mFocusImage.setVisibility(View.GONE);
                        finalScaleSpring.setEndValue(1f);
                    }
                }
            });
            holder.title.setText(navInfoBean.getContents().get(0).getDisplayName());
            holder.viewPager.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // The click takes the content at viewPager.getCurrentItem, copies the
                        // parent's nav name onto it, then opens it; any exception, such as an
                        // index past the list end, is caught and printed and the click does
                        // nothing more.
                        navInfoBean.getContents().get(holder.viewPager.getCurrentItem()).setNavName(navInfoBean.getNavName());
                        openNavigationItem(context, navInfoBean.getContents().get(holder.viewPager.getCurrentItem()));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * 滚动字幕
     */
    public static void bindMarqueeItem(final Context context, boolean OnParent,
                                       final HomeListViewHolder holder, final NavigationInfoItemBean navInfoBean,
                                       SpringSystem mSpringSystem, LayoutItem item) {
        Log.i(TAG, navInfoBean.toString() + ".........." + item.getC() + "...." + item.getR());
        final View itemView = holder.itemView;
        // The title is an AlwaysMarqueeTextView: each bind hides it, stops the scroll and sets the
        // slow speed, so a recycled view does not keep scrolling the previous item's text.
        final AlwaysMarqueeTextView tvMarquee = holder.title;
        tvMarquee.setVisibility(View.GONE);
        tvMarquee.stopMarquee();
        tvMarquee.setSlowMarqueeSpeed();
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        // The title reappears only when there is a display name.
        if (!TextUtils.isEmpty(navInfoBean.getDisplayName())) {
            tvMarquee.setVisibility(View.VISIBLE);
            tvMarquee.setText(navInfoBean.getDisplayName());
        }
        Spring scaleSpring;
        // Cached spring reuse as in bindFocusableCard.
        if (itemView.getTag(1007222790) != null) {
            scaleSpring = (Spring) itemView.getTag(1007222790);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            itemView.setTag(1007222790, scaleSpring);
        }
        final View mFocusImage = holder.focusView;
        final ImageView ivContent = holder.image;
        scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));

        final Spring finalScaleSpring = scaleSpring;
        // Focus scales the card, shows the frame, turns the text white and starts the marquee;
        // losing focus reverses each step, restoring home_text_color2 and stopping the scroll.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    finalScaleSpring.setVelocity(0);
                    finalScaleSpring.setCurrentValue(1f);
                    finalScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                    mFocusImage.setVisibility(View.VISIBLE);
                    tvMarquee.setTextColor(context.getResources().getColor(R.color.white));
                    tvMarquee.startMarquee();
                } else {
                    mFocusImage.setVisibility(View.GONE);
                    finalScaleSpring.setEndValue(1f);
                    tvMarquee.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    tvMarquee.stopMarquee();
                }
            }
        });

        // Placeholder background and conditional image load, as in bindFocusableCard.
        ivContent.setBackgroundResource(1006764086);
        if (!TextUtils.isEmpty(navInfoBean.getImg())) {
            ImageFetcher.getInstance().loadImage(navInfoBean.getImg(), ivContent);
        }

        // Corner badges follow the same rule: visible and loaded only when their URL is non-empty.
        if (!TextUtils.isEmpty(navInfoBean.getTopLeftCorner())) {
            holder.topLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopLeftCorner(), holder.topLeftCorner);
        } else {
            holder.topLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getTopRightCorner())) {
            holder.topRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopRightCorner(), holder.topRightCorner);
        } else {
            holder.topRightCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomLeftCorner())) {
            holder.bottomLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomLeftCorner(), holder.bottomLeftCorner);
        } else {
            holder.bottomLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomRightCorner())) {
            holder.bottomRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomRightCorner(), holder.bottomRightCorner);
        } else {
            holder.bottomRightCorner.setImageResource(1007091878);
        }
        // Logs the image's measured width and height before opening the item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lg.d("-------------w : " + holder.image.getWidth() + " , h : " + holder.image.getHeight());
                openNavigationItem(context, navInfoBean);
            }
        });
    }

    /**
     * 获取焦点时文字展开为两行的封面样式
     */
    public static void bindTextItem(final Context context, boolean OnParent,
                                       final HomeListItem2ViewHolder holder, final NavigationInfoItemBean navInfoBean,
                                       SpringSystem mSpringSystem, LayoutItem item) {
        final View itemView = holder.itemView;
        final TextView tvTitle = holder.title;
        tvTitle.setVisibility(View.GONE);
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        // Unfocused state: one line of home_text_color2 text over one background color resource;
        // the focus listener switches between this and a two-line white state.
        tvTitle.setTextColor(context.getResources().getColor(R.color.home_text_color2));
        tvTitle.setBackgroundColor(context.getResources().getColor(1007091878));
        tvTitle.setMaxLines(1);
        if (!TextUtils.isEmpty(navInfoBean.getDisplayName())) {
            tvTitle.setVisibility(View.VISIBLE);
            tvTitle.setText(navInfoBean.getDisplayName());
        }
        Spring scaleSpring;
        // Cached spring reuse as in the other card styles.
        if (itemView.getTag(1007222790) != null) {
            scaleSpring = (Spring) itemView.getTag(1007222790);
            scaleSpring.removeAllListeners();
        } else {
            scaleSpring = mSpringSystem.createSpring();
            itemView.setTag(1007222790, scaleSpring);
        }
        final View mFocusImage = holder.focusView;
        final ImageView ivContent = holder.image;
        scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
        scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));

        final Spring finalScaleSpring = scaleSpring;
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // On focus the text switches to white, a second background color and up to two
                // lines; the frame is not shown here but in the posted Runnable, after the new
                // line count has been laid out.
                if (hasFocus) {
                    finalScaleSpring.setVelocity(0);
                    finalScaleSpring.setCurrentValue(1f);
                    finalScaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                    tvTitle.setTextColor(context.getResources().getColor(R.color.white));
                    tvTitle.setBackgroundColor(context.getResources().getColor(1007091774));
                    tvTitle.setMaxLines(2);
                    // resize the focus frame once the text has been laid out with two lines
                    tvTitle.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                // The isFocused check skips the resize when focus left before the
                                // Runnable ran, so the frame is not shown on a card that is no
                                // longer focused.
                                if (itemView.isFocused()) {
                                    RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mFocusImage.getLayoutParams();
                                    // Frame height equals text height plus image height minus the
                                    // frame's bottom and top margins; for example text 60, image
                                    // 200 and margins 5 and 5 give 250.
                                    lp.height = tvTitle.getHeight() + holder.image.getHeight() - lp.bottomMargin - lp.topMargin;
                                    mFocusImage.setLayoutParams(lp);
                                    mFocusImage.setVisibility(View.VISIBLE);
                                }
                            } catch (Exception e) {
                            }
                        }
                    });
                } else {
                    // Losing focus hides the frame and returns to the one-line style; the frame
                    // keeps the height last set, which the next focus recomputes.
                    mFocusImage.setVisibility(View.GONE);
                    finalScaleSpring.setEndValue(1f);
                    tvTitle.setTextColor(context.getResources().getColor(R.color.home_text_color2));
                    tvTitle.setBackgroundColor(context.getResources().getColor(1007091878));
                    tvTitle.setMaxLines(1);
                }
            }
        });

        // Placeholder background and conditional image load, as in the other cards.
        ivContent.setBackgroundResource(1006764086);
        if (!TextUtils.isEmpty(navInfoBean.getImg())) {
            ImageFetcher.getInstance().loadImage(navInfoBean.getImg(), ivContent);
        }

        // Corner badges follow the same non-empty-URL rule.
        if (!TextUtils.isEmpty(navInfoBean.getTopLeftCorner())) {
            holder.topLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopLeftCorner(), holder.topLeftCorner);
        } else {
            holder.topLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getTopRightCorner())) {
            holder.topRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopRightCorner(), holder.topRightCorner);
        } else {
            holder.topRightCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomLeftCorner())) {
            holder.bottomLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomLeftCorner(), holder.bottomLeftCorner);
        } else {
            holder.bottomLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomRightCorner())) {
            holder.bottomRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomRightCorner(), holder.bottomRightCorner);
        } else {
            holder.bottomRightCorner.setImageResource(1007091878);
        }
        // Logs the image size and opens the bound item.
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Lg.d("-------------w : " + holder.image.getWidth() + " , h : " + holder.image.getHeight());
                openNavigationItem(context, navInfoBean);
            }
        });
    }

    /**
     * 全部按钮
     */
    public static void bindAllButton(final Context context, boolean OnParent, BottomViewHolder holder,
                                      final NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem) {
        final View itemView = holder.itemView;
        // Nothing is bound when OnParent is false, so the view keeps whatever spring and listeners
        // it already had.
        if (OnParent) {
            // A new spring is created on every bind with OnParent true; the one of the previous
            // bind, kept on the view tag, is destroyed so springs do not pile up.
            final Spring scaleSpring = mSpringSystem.createSpring();
            if (itemView.getTag(1007222790) != null) ((Spring) itemView.getTag(1007222790)).destroy();
            itemView.setTag(1007222790, scaleSpring);
            final TextView title = holder.title;
            final ImageView img = holder.icon;
            scaleSpring.addListener(new Performer(itemView, View.SCALE_X));
            scaleSpring.addListener(new Performer(itemView, View.SCALE_Y));

            holder.itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    // Focus swaps the icon to all_btn_focus and the text to white; losing focus
                    // restores all_btn_unfocus and home_all_btn_color. This style has no focus
                    // frame view.
                    if (hasFocus) {
                        scaleSpring.setVelocity(0);
                        scaleSpring.setCurrentValue(1f);
                        scaleSpring.setEndValue(Util.getScaleFactor(itemView.getWidth()));
                        img.setImageResource(R.drawable.all_btn_focus);
                        title.setTextColor(context.getResources().getColor(R.color.white));
                    } else {
                        scaleSpring.setEndValue(1f);
                        img.setImageResource(R.drawable.all_btn_unfocus);
                        title.setTextColor(context.getResources().getColor(R.color.home_all_btn_color));
                    }
                }
            });
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    openNavigationItem(context, navInfoBean);
                }
            });
            // An empty display name falls back to the fixed label; getDisplayName must return a
            // non-null value here, since isEmpty is called on it directly.
            if(navInfoBean.getDisplayName().isEmpty()){
                title.setText("全部");
            }else {
                title.setText(navInfoBean.getDisplayName());
            }
        }
    }

    /**
     * 局部放大海报样式
     */
    public static void bindPosterItem(final Context context, boolean OnParent, LayerViewHolder holder,
                                      final NavigationInfoItemBean navInfoBean, SpringSystem mSpringSystem, LayoutItem item) {
        Log.i(TAG, navInfoBean.toString() + ".........." + item.getC() + "...." + item.getR());
        final View itemView = holder.itemView;
        // Five independent springs are created on each bind. The container, text block and fore
        // image each scale or move separately. The previous bind's springs, kept on the view tag,
        // are destroyed so they do not pile up.
        final Spring scaleSimpleLayout = mSpringSystem.createSpring();
        final Spring scaleForeImg = mSpringSystem.createSpring();
        final Spring transForeImg = mSpringSystem.createSpring();
        final Spring scaleText = mSpringSystem.createSpring();
        final Spring transText = mSpringSystem.createSpring();
        // The tag holds a Spring array for this style and a single Spring for the others; the
        // instanceof check destroys only an array, so a single spring left by another style is
        // simply replaced.
        if (itemView.getTag(1007222790) instanceof Spring[]) {
            for (Spring old : (Spring[]) itemView.getTag(1007222790)) old.destroy();
        }
        itemView.setTag(1007222790, new Spring[]{scaleSimpleLayout, scaleForeImg, transForeImg, scaleText, transText});
        final View mFocusImage = holder.focusView;
        final ImageView mForeImg = holder.foreImage;
        final ImageView mImg = holder.backImage;
        final View mContainer = holder.container;
        final View mTextContainer = holder.textContainer;
        final TextView mTextView = holder.title;
        // Corners and the text block are hidden and the text cleared first, so a recycled view
        // shows nothing of the previous item until the data below turns them back on.
        holder.topLeftCorner.setVisibility(View.GONE);
        holder.bottomLeftCorner.setVisibility(View.GONE);
        holder.topRightCorner.setVisibility(View.GONE);
        holder.bottomRightCorner.setVisibility(View.GONE);
        mTextContainer.setVisibility(View.GONE);
        mTextView.setText("");

        // The container, the text block and the fore image each have their own springs, so they
        // can scale by different amounts and the text block and fore image can also move on Y.
        scaleSimpleLayout.addListener(new Performer(mContainer, View.SCALE_X));
        scaleSimpleLayout.addListener(new Performer(mContainer, View.SCALE_Y));

        scaleText.addListener(new Performer(mTextContainer, View.SCALE_X));
        scaleText.addListener(new Performer(mTextContainer, View.SCALE_Y));

        transText.addListener(new Performer(mTextContainer, View.TRANSLATION_Y));

        scaleForeImg.addListener(new Performer(mForeImg, View.SCALE_X));
        scaleForeImg.addListener(new Performer(mForeImg, View.SCALE_Y));

        transForeImg.addListener(new Performer(mForeImg, View.TRANSLATION_Y));

        mImg.setBackgroundResource(1006764086);
        mForeImg.setImageResource(1007091878);

        // All five springs are driven from the item view's focus; only the container, text block
        // and fore image are moved, never the item view itself.
        itemView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Offsets are computed from the item's height at the moment focus changes.
                int viewHeight = v.getHeight();
                if (hasFocus) {
                    scaleForeImg.setVelocity(0);
                    scaleForeImg.setCurrentValue(1f);
                    // The fore image grows to 1.2 while the container grows to 1.08, and is moved
                    // by (1.08 - 1.2) * height / 2, which is -0.06 * height; for a 300 px item
                    // that is -18 px, so the image rises above the enlarged card.
                    scaleForeImg.setEndValue(1.2);
                    transForeImg.setEndValue((1.08 - 1.2) * viewHeight / 2.0);

                    scaleSimpleLayout.setVelocity(0);
                    scaleSimpleLayout.setCurrentValue(1f);
                    scaleSimpleLayout.setEndValue(1.08);

                    scaleText.setVelocity(0);
                    scaleText.setCurrentValue(1f);
                    scaleText.setEndValue(1.08);
                    // The text block moves down by (height - getPxOnHDpi(68)) * 0.08 / 2; for
                    // example height 300 with a converted value of 68 gives 232 * 0.04 = 9.28 px.
                    transText.setEndValue(((viewHeight - DisplayUtils.getPxOnHDpi(68)) * 0.08) / 2.0);

                    mFocusImage.setVisibility(View.VISIBLE);

                } else {
                    // Losing focus sends every scale spring back to 1 and both translations to 0
                    // without zeroing velocity, so the card eases back from its current state.
                    mFocusImage.setVisibility(View.GONE);
                    scaleSimpleLayout.setEndValue(1f);
                    scaleText.setEndValue(1f);
                    transText.setEndValue(0f);

                    scaleForeImg.setEndValue(1f);
                    transForeImg.setEndValue(0f);
                }
            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openNavigationItem(context, navInfoBean);
            }
        });

        // The text block is shown only when there is a display name.
        if (!TextUtils.isEmpty(navInfoBean.getDisplayName())) {
            mTextView.setText(navInfoBean.getDisplayName());
            mTextContainer.setVisibility(View.VISIBLE);
        }

        // Corner badges follow the same non-empty-URL rule as the other styles.
        if (!TextUtils.isEmpty(navInfoBean.getTopLeftCorner())) {
            holder.topLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopLeftCorner(), holder.topLeftCorner);
        } else {
            holder.topLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getTopRightCorner())) {
            holder.topRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getTopRightCorner(), holder.topRightCorner);
        } else {
            holder.topRightCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomLeftCorner())) {
            holder.bottomLeftCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomLeftCorner(), holder.bottomLeftCorner);
        } else {
            holder.bottomLeftCorner.setImageResource(1007091878);
        }
        if (!TextUtils.isEmpty(navInfoBean.getBottomRightCorner())) {
            holder.bottomRightCorner.setVisibility(View.VISIBLE);
            ImageFetcher.getInstance().loadImageAndUpdateSize(navInfoBean.getBottomRightCorner(), holder.bottomRightCorner);
        } else {
            holder.bottomRightCorner.setImageResource(1007091878);
        }

        mImg.setBackgroundResource(1006764086);
        // The back image loads from getImgBack; without that URL only the placeholder background
        // remains.
        if (!TextUtils.isEmpty(navInfoBean.getImgBack())) {
            ImageFetcher.getInstance().loadImage(navInfoBean.getImgBack(), mImg);
        } else {
            mImg.setBackgroundResource(1006764086);
        }
        mForeImg.setBackgroundResource(1006764086);
        // The fore image loads from getImg with a fallback resource, which is also set directly
        // when the URL is empty.
        if (!TextUtils.isEmpty(navInfoBean.getImg())) {
            ImageFetcher.getInstance().loadImage(navInfoBean.getImg(), mForeImg,
                    1007091878);
        } else {
            mForeImg.setImageResource(1007091878);
        }
    }

    /**
     * 处理action跳转
     */
    public static void openNavigationItem(final Context context, NavigationInfoItemBean itemBean) {
        // Every call first reports the click through UmengHelper.homePageClick, passing the name
        // twice and the position as a string, before any action branch runs.
        UmengHelper.homePageClick(context, itemBean.getName(), itemBean.getPosition() + "", itemBean.getName(), itemBean.getContentId(), itemBean.getAction());
        // The action code is converted by Action.createAction and compared: an area home page
        // starts the shared Intent with epgId, a system installed app does nothing, and any other
        // action builds encoded parameters.
        if (Action.createAction(itemBean.getAction()) == Action.OPEN_AREA_HOME_PAGE) {
            jumpIntent.putExtra("epgId", itemBean.getContentId());
            context.startActivity(jumpIntent);
        } else if (Action.createAction(itemBean.getAction()) == Action.OPEN_SYSTEM_INSTALLED_APP) {
            // installed apps are not opened from here
        } else {
            // p1 to p3 and actionUrl start as empty strings, so absent params, missing keys or
            // malformed JSON all yield empty parameters rather than null.
            String p1 = "", p2 = "", p3 = "", actionUrl = "";
            if (!TextUtils.isEmpty(itemBean.getActionParams())) {
                try {
                    // If parsing fails, the JSONObject constructor throws before any optString
                    // call, so all three parameters stay empty.
                    JSONObject obj = new JSONObject(itemBean.getActionParams());
                    p1 = obj.optString("p1", "");
                    p2 = obj.optString("p2", "");
                    p3 = obj.optString("p3", "");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            try {
                actionUrl = itemBean.getActionUrl();
                if (!TextUtils.isEmpty(actionUrl)) {
                    // Non-empty values are URL-encoded as UTF-8 so they can be passed as URL
                    // parameters; empty values are left as they are. Java requires every platform
                    // to support UTF-8, so the encoding exception is not expected here.
                    actionUrl = URLEncoder.encode(actionUrl, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }

            try {
                if (!TextUtils.isEmpty(p1)) {
                    p1 = URLEncoder.encode(p1, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(p2)) {
                    p2 = URLEncoder.encode(p2, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            try {
                if (!TextUtils.isEmpty(p3)) {
                    p3 = URLEncoder.encode(p3, "utf-8");
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            // News actions post a NewsStartEventBean on the default EventBus and then call
            // UmengHelper.toNewsApp, and the encoded values are not used on this path. Any other
            // action requires context to be a BaseActivity, since it is cast to one, and passes
            // seven parameters built by Utils.getUrlParameter, with the ids and action converted
            // to strings.
            if (Action.createAction(itemBean.getAction()) == Action.OPEN_THIRD_NEWS_PAGE) {
                Lg.d(TAG, "-------call news sdk ! , curTime = " + System.currentTimeMillis());
                EventBus.getDefault().post(new NewsStartEventBean());
                UmengHelper.toNewsApp(context);
            } else {
                ((BaseActivity) context).startActivity(itemBean.getAction(),
                        Utils.getUrlParameter("epgId", String.valueOf(itemBean.getEpgId())),
                        Utils.getUrlParameter("contentId", String.valueOf(itemBean.getContentId())),
                        Utils.getUrlParameter("action", String.valueOf(itemBean.getAction())),
                        Utils.getUrlParameter("actionParam_p1", p1),
                        Utils.getUrlParameter("actionParam_p2", p2),
                        Utils.getUrlParameter("actionParam_p3", p3),
                        Utils.getUrlParameter("actionUrl", actionUrl)
                );
            }
        }
    }
}
