/*
 * Shows a filter dialog with up to seven rows, one per ScreenBean.DataBean group, each a
 * horizontal CRecyclerView backed by its own ScreenAdapter. setData sizes every per-row array to
 * the group count and binds the rows. Clicking an option records that row's subject id, name and
 * screen key, then publishResult rebuilds one shared SlectFatherBean and posts it on EventBus.
 * onKeyDown moves between rows with DPAD up and down, scrolling the target row to its selected
 * option, and MENU closes the dialog. setBackImage needs a nonzero setHeight first, and dismiss
 * recycles the background bitmap it stored.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.braletor.ott.app.list.adapter.ScreenAdapter;
import cn.braletor.ott.app.list.bean.ScreenBean;
import cn.braletor.ott.app.list.bean.SlectFatherBean;
import cn.braletor.ott.app.list.bean.SlectItemBean;
import cn.braletor.ott.lib.wigdets.CRecyclerView;
import cn.braletor.ott.lib.wigdets.CTextView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ScreenDialog extends Dialog {

	private View[] itemViews;
	private RelativeLayout rootLayout;
	private LinearLayoutManager[] layoutManagers;
	private ScreenAdapter[] screenAdapters;
	private CRecyclerView[] recyclerViews;
	private ImageView[] lefts, rights;
	private TextView[] nameTexts;
	/**
	 * Highest option position each row's adapter has reported through IsShowListener.
	 */
	private int[] maxShownIndexes;
	private Activity activity;
	private View[] menuSelectViews;
	private ImageView background, background1;
	private LayoutInflater inflater;
	/**
	 * Fallback row for key navigation when the focused view is no adapter's startView.
	 */
	private int currentRow = 0;
	private boolean[] hasSelection;// 判断点击过的item
	/**
	 * A single instance reused by every publish.
	 */
	private SlectFatherBean filterResult = new SlectFatherBean();
	private SlectItemBean[] slectItems;
	private String[] names,screenKeys;//二级筛选接口的名称
	/**
	 * Number of groups; stays 0 until setData receives a non-empty list.
	 */
	private int count;
	private List<ScreenBean.DataBean> items = new ArrayList<>();
	public HashMap<String, List<ScreenBean.DataBean.ContentBean>> itemsF;
	private Bitmap bitmap;
	private int height = 0;
	protected String filters;
	private int firstRowY = -1;

	/**
	 * Only the two-argument constructor inflates the layout and sets activity and inflater, so
	 * setData needs a dialog built with it.
	 */
	public ScreenDialog(Context context) {
		super(context);
	}

	public ScreenDialog(Context context, int theme) {
		super(context, theme);
		this.activity = (Activity) context;
		inflater = LayoutInflater.from(context);
		rootLayout = (RelativeLayout) inflater.inflate(
				R.layout.dialog_filter, null);
		setContentView(rootLayout);
		background = (ImageView) rootLayout.findViewById(R.id.background);
		background1 = (ImageView) rootLayout.findViewById(R.id.background1);
	}

	public void setHeight(int height) {
		this.height = height;
	}

	/**
	 * Returns the first row's Y when rows exist and that Y is at least 1; a Y such as 0 or 0.5
	 * gives -1, as does having no groups.
	 */
	public int getX() {
		if (recyclerViews != null && items != null && items.size() > 0) {
			if (recyclerViews[0].getY() < 1) {
				return -1;
			}
			firstRowY = (int) recyclerViews[0].getY();
			return firstRowY;
		}
		return -1;
	}

	public RelativeLayout getRootLayout() {
		return rootLayout;
	}

	public void setRootLayout(RelativeLayout rootLayout) {
		this.rootLayout = rootLayout;
	}

	public void setData(List<ScreenBean.DataBean> items) {
		this.items = items;
		setData();

	}

	/**
	 * Reports 3 while no groups have been set.
	 */
	public int getCount() {
		return count > 0 ? count : 3;
	}

	/**
	 * A null or empty list returns early and leaves the arrays and count from any earlier call in
	 * place.
	 */
	private void setData() {
		if (items == null) {
			return;
		}
		if (items.size() == 0) {
			return;
		}
		count = items.size();
		recyclerViews = new CRecyclerView[count];
		menuSelectViews = new View[count];
		maxShownIndexes = new int[count];
		screenAdapters = new ScreenAdapter[count];
		lefts = new ImageView[count];
		rights = new ImageView[count];
		nameTexts = new TextView[count];
		// The layout has seven fixed rows, rl1 to rl7, so items must hold at most seven groups; an
		// eighth would index past this array.
		itemViews = new View[7];
		hasSelection = new boolean[count];
		slectItems = new SlectItemBean[count];
		layoutManagers = new LinearLayoutManager[count];
		names = new String[count];
		screenKeys= new String[count];
		itemViews[0] = rootLayout.findViewById(R.id.rl1);
		itemViews[1] = rootLayout.findViewById(R.id.rl2);
		itemViews[2] = rootLayout.findViewById(R.id.rl3);
		itemViews[3] = rootLayout.findViewById(R.id.rl4);
		itemViews[4] = rootLayout.findViewById(R.id.rl5);
		itemViews[5] = rootLayout.findViewById(R.id.rl6);
		itemViews[6] = rootLayout.findViewById(R.id.rl7);

		itemViews[0].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[1].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[2].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[3].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[4].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[5].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		itemViews[6].findViewById(R.id.v_bottom).setVisibility(View.VISIBLE);
		// Rows beyond the group count are hidden; e.g. 4 groups hide rl5 to rl7.
		for (int j = items.size(); j < 7; j++) {
			itemViews[j].setVisibility(View.GONE);
		}
		for (int j = 0; j < items.size(); j++) {
			itemViews[j].setVisibility(View.VISIBLE);
			recyclerViews[j] = (CRecyclerView) itemViews[j]
					.findViewById(R.id.rl_screen);
			layoutManagers[j] = new LinearLayoutManager(activity);
			layoutManagers[j].setOrientation(LinearLayoutManager.HORIZONTAL);
			recyclerViews[j].setLayoutManager(layoutManagers[j]);
			lefts[j] = (ImageView) itemViews[j].findViewById(R.id.left);
			rights[j] = (ImageView) itemViews[j].findViewById(R.id.right);
			nameTexts[j] = (TextView) itemViews[j].findViewById(R.id.txt_name);
			nameTexts[j].setText("按" + items.get(j).getName() + " |");
			slectItems[j] = new SlectItemBean();
			// The last visible row hides its bottom divider, and INVISIBLE keeps the space it
			// takes.
			if (j == items.size() - 1) {
				itemViews[j].findViewById(R.id.v_bottom).setVisibility(
						View.INVISIBLE);
			}

		}
		setRecyleView();
	}

	/**
	 * One adapter per group. The final copies let each listener know its own row. The closing
	 * publishResult(false) builds the initial state without posting it.
	 */
	private void setRecyleView() {
		for (int i = 0; i < count; i++) {
			// 筛选数据
			screenAdapters[i] = new ScreenAdapter(activity);
			screenAdapters[i].setData(items.get(i).getContent());
			final ScreenAdapter screen = screenAdapters[i];
            final int index = i;

			recyclerViews[i].setAdapter(screenAdapters[i]);
			screenAdapters[i]
					.setOnRecyclerViewItemClickListener(new ScreenAdapter.OnRecyclerViewItemClickListener() {
						
						@Override
						public void onItemClick(View view, int position) {
							// Restores the default text colors on the view that was highlighted
							// before, when the click is on a different position.
							if (screen.selectedPos != position&&null!=screen.startView) {
								((CTextView) screen.startView).setTextColor(activity.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
							}
							screen.setSelectedPos(position);
							screen.startView = view;
							((CTextView) screen.startView).setTextColor(activity.getResources().getColorStateList(R.color.txt_has_selector));
							// Clicking the item already selected does nothing. Position 0 resets
							// the group: subject id "1", a null name and no selection.
							if (screen.toNumber != position) {
								// The old toNumber position is redrawn so the adapter can drop its
								// previous selected state.
								screen.notifyItemChanged(screen.toNumber);
								screen.toNumber = position;
								if (position==0) {
									hasSelection[index] = false;
									slectItems[index].setSubjectid("1");
									names[index] = null;
									// Even on reset the row keeps the screen key of option 0.
									screenKeys[index] = items.get(index).getContent().get(position).getScreenKey();
								}else {
									if (slectItems[index] != null) {
										hasSelection[index] = true;
										slectItems[index].setSubjectid(String.valueOf(items.get(index).getContent().get(position).getSubjectId()));
										names[index] = items.get(index).getContent().get(position).getName();
										screenKeys[index] = items.get(index).getContent().get(position).getScreenKey();
									}
								}
								publishResult(true);
							}
						}
					});
			screenAdapters[i]
					.setIsShowListener(new ScreenAdapter.IsShowListener() {

						@Override
						public void isShow(int position) {
							// Keeps only the largest position seen, so scrolling back does not
							// lower it.
							if (maxShownIndexes[index] < position) {
								maxShownIndexes[index] = position;
							}
						}
					});
		}
		publishResult(false);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The row is found by matching the focused view against each adapter's startView, falling
		// back to currentRow. Up on the first row or down on the last row falls through to default key
		// handling.
		int row = currentRow;
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_UP:
			Log.i("zzz", "hahaha" + row);
			View view1 = getCurrentFocus();
			for (int j = 0; j < count; j++) {
				if (view1 == screenAdapters[j].startView) {
					row = j;
				}
			}

			if (row == 0) {
				break;
			}
			// The adapter and the RecyclerView both scroll to the neighbour row's selectedPos.
			screenAdapters[row - 1]
					.smoothScrollToPoistion(screenAdapters[row - 1].selectedPos);
			recyclerViews[row - 1]
					.smoothScrollToPosition(screenAdapters[row - 1].selectedPos);
			currentRow = row - 1;
			return true;
		case KeyEvent.KEYCODE_DPAD_DOWN:
			View view = getCurrentFocus();
			for (int i = 0; i < count; i++) {
				if (view == screenAdapters[i].startView) {
					row = i;
				}
			}

			// E.g. with count 3, row 2 is the last row and falls through to default handling.
			if (row >= count - 1) {
				break;
			}
			screenAdapters[row + 1]
					.smoothScrollToPoistion(screenAdapters[row + 1].selectedPos);
			recyclerViews[row + 1]
					.smoothScrollToPosition(screenAdapters[row + 1].selectedPos);
			currentRow = row + 1;
			return true;
		case KeyEvent.KEYCODE_MENU:
			if (this.isShowing()) {
				this.dismiss();
			}
			// MENU is consumed even when the dialog is not showing.
			return true;
		default:
			break;
		}
		return super.onKeyDown(keyCode, event);
	}

	// 实时序列化对象
	private void publishResult(boolean doPublish) {
		// The lists are rebuilt with exactly count entries each time. The same filterResult instance is
		// posted every time, so subscribers see later changes to it.
		filterResult.getVideofilter().clear();
		filterResult.getNames().clear();
		filterResult.getScreenKeys().clear();
		for (int i = 0; i < count; i++) {
			filterResult.getVideofilter().add(slectItems[i]);
			filterResult.getNames().add(names[i]);
			filterResult.getScreenKeys().add(screenKeys[i]);
		}
		// With false the lists are only rebuilt; nothing is posted.
		if (doPublish) {
			// 发起事件通知
			EventBus.getDefault().post(filterResult);
		}

	}

	public int getHeight() {
		return height;
	}

	/**
	 * Does nothing when height is 0, not even storing bm, or when there are no groups.
	 */
	public void setBackImage(Bitmap bm) {
		if (getHeight() != 0) {
			bitmap = bm;
			if (count > 0) {
              	// The overlay height grows with the row count; e.g. count 3 gives 4 * 102 - 5 =
              	// 403 pixels. The height value gates the drawing and is otherwise used only in the
              	// log.
              	int bitmapHeight = (count + 1) * 102 - 5;
				Log.i("Screen",getHeight()+"........"
				+ ((count + 1) * getHeight())
				+ "...."
				+ count);
				Bitmap filterBitmap = Bitmap.createBitmap(1920,bitmapHeight,
						Bitmap.Config.ARGB_8888);
				Bitmap mask = Bitmap.createBitmap(1920, bitmapHeight,
						Bitmap.Config.RGB_565);
				// The mask is drawn through the colored, anti-aliased paint onto a 1920-wide
				// ARGB_8888 bitmap, which becomes background1's image.
				Canvas canvas = new Canvas(filterBitmap);
				int color = 0xbf000000;
				Paint paint = new Paint();
				paint.setColor(color);
				paint.setAntiAlias(true);
				canvas.drawBitmap(mask, 0, 0, paint);
				if (null != background1) {
					background1.setImageBitmap(filterBitmap);
				}
				if (null != background) {
					background.setImageBitmap(bm);
				}
			}
		}
	}

	@Override
	public void dismiss() {
		// Recycles the bitmap last passed to setBackImage before closing, so that bitmap must not
		// be drawn anywhere after dismiss.
		if (bitmap != null) {
			bitmap.recycle();
			bitmap = null;
		}

		super.dismiss();
	}
}
