/*
 * Builds a TV filter dialog of up to seven horizontal option rows from a list of filter groups,
 * keeps one chosen option per row, and posts the combined choice on the default EventBus.
 * setFilterData stores the groups and calls setupRows, which ties each visible layout slot to a
 * CRecyclerView and to arrays indexed by row. setupAdapters then gives each row a ScreenAdapter
 * whose click listener updates that row's entries and calls publishResult. onKeyDown moves between
 * rows on D-pad up and down, and a bitmap passed to setBlurBackground is kept until dismiss
 * recycles it. Only the themed constructor inflates the layout that setupRows reads.
 */
package cn.braletor.ott.app.list;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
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
import cn.braletor.ott.lib.DisplayUtils;
import cn.braletor.ott.lib.wigdets.CRecyclerView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FilterDialog2 extends Dialog {
    public HashMap<String, List<ScreenBean.DataBean.ContentBean>> contentMap;
    protected String key;
    private Activity activity;
    /**
     * Row index that onKeyDown falls back to when the focused view is not any row's firstItemView;
     * it is updated on each row change.
     */
    private int currentRow = 0;
    /**
     * Set from outside and returned by getSectionCount; while it is zero, setBlurBackground
     * ignores the bitmap it is given.
     */
    private int contentHeight = 0;
    private float textSize = 0f;

    private CRecyclerView[] recyclerViews;
    private ImageView[] leftArrows;
    private ImageView[] rightArrows;
    private TextView[] nameTexts;

    private View[] rowLayouts;

    /**
     * Per row, true when the chosen option is at a position other than 0.
     */
    private boolean[] hasSelection;
    private View[] rowViews;

    private ScreenAdapter[] adapters;

    /**
     * These three arrays run parallel, indexed by row, and hold the current choice; publishResult
     * copies them in row order.
     */
    private SlectItemBean[] selectedItems;
    private String[] selectedNames;
    private String[] selectedScreenKeys;

    private int firstRowY = -1;

    private LayoutInflater inflater;
    private RelativeLayout rootLayout;
    private RelativeLayout bottomLayout;
    private ImageView backgroundImage;
    private ImageView secondBackgroundImage;
    private Bitmap backgroundBitmap;

    private List<ScreenBean.DataBean> dataList = new ArrayList<>();
    private SlectFatherBean filterResult = new SlectFatherBean();

    private LinearLayoutManager[] layoutManagers;

    /**
     * Per row, the largest position the adapter's show listener has reported; it only ever grows.
     */
    private int[] maxShownIndexes;

    /**
     * Number of rows actually built, from 0 to 7; it stays 0 until setFilterData receives a
     * non-empty list.
     */
    private int screenCount;

    public FilterDialog2(Context context) {
        super(context);
    }

    public FilterDialog2(Context context, int themeResId) {
        super(context, themeResId);
        // The cast requires an Activity context; any other Context throws ClassCastException here.
        activity = (Activity) context;
        inflater = LayoutInflater.from(context);
        rootLayout = (RelativeLayout) inflater.inflate(R.layout.dialog_filter, null);
        this.setContentView(rootLayout);
        backgroundImage = (ImageView) rootLayout.findViewById(R.id.background);
        secondBackgroundImage = (ImageView) rootLayout.findViewById(R.id.background1);
        bottomLayout = (RelativeLayout) rootLayout.findViewById(R.id.rl_bottom);
    }

    public void setContentHeight(int contentHeight) {
        this.contentHeight = contentHeight;
    }

    /**
     * Returns -1 when there are no rows or the first row's Y is below 1. Otherwise it returns Y
     * truncated to an int and stores it in firstRowY, so 120.7 gives 120.
     */
    public int getScrollPosition() {
        if (recyclerViews == null || dataList == null || dataList.size() <= 0) {
            return -1;
        } else {
            float scrollY = recyclerViews[0].getY();
            if (scrollY < 1.0F) {
                return -1;
            } else {
                firstRowY = (int) scrollY;
                return firstRowY;
            }
        }
    }

    public RelativeLayout getRootLayout() {
        return rootLayout;
    }

    public void setRootLayout(RelativeLayout rootLayout) {
        this.rootLayout = rootLayout;
    }

    /**
     * A null or empty list makes setupRows return early, so the previous rows, arrays and adapters
     * stay as they were.
     */
    public void setFilterData(List<ScreenBean.DataBean> dataList) {
        this.dataList = dataList;
        setupRows();
    }

    public int getGroupCount() {
        // Falls back to 3 while no rows are built, which also sizes the bottom area in setupRows.
        return screenCount > 0 ? screenCount : 3;
    }

    /**
     * Per-row arrays are sized by the row count, which the layout's seven slots rl1 to rl7 limit:
     * groups past the seventh are not shown, and slots past the last row are hidden.
     */
    private void setupRows() {
        if (dataList == null || dataList.size() == 0) {
            return;
        }
        screenCount = Math.min(dataList.size(), 7);

        recyclerViews = new CRecyclerView[screenCount];
        rowViews = new View[screenCount];
        maxShownIndexes = new int[screenCount];

        adapters = new ScreenAdapter[screenCount];
        leftArrows = new ImageView[screenCount];
        rightArrows = new ImageView[screenCount];
        nameTexts = new TextView[screenCount];
        // Sized to the seven layout slots rather than screenCount, so every slot can be looked up
        // and the unused ones hidden.
        rowLayouts = new View[7];
        hasSelection = new boolean[screenCount];
        selectedItems = new SlectItemBean[screenCount];

        layoutManagers = new LinearLayoutManager[screenCount];

        selectedNames = new String[screenCount];
        selectedScreenKeys = new String[screenCount];


        rowLayouts[0] = rootLayout.findViewById(R.id.rl1);
        rowLayouts[1] = rootLayout.findViewById(R.id.rl2);
        rowLayouts[2] = rootLayout.findViewById(R.id.rl3);
        rowLayouts[3] = rootLayout.findViewById(R.id.rl4);
        rowLayouts[4] = rootLayout.findViewById(R.id.rl5);
        rowLayouts[5] = rootLayout.findViewById(R.id.rl6);
        rowLayouts[6] = rootLayout.findViewById(R.id.rl7);

        // The focus child starts visible in every slot; the row loop below hides it again for the
        // last built row only.
        rowLayouts[0].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[1].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[2].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[3].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[4].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[5].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        rowLayouts[6].findViewById(R.id.focus).setVisibility(View.VISIBLE);
        for (int i = screenCount; i < 7; i++) {
            rowLayouts[i].setVisibility(View.GONE);
        }

        for (int i = 0; i < screenCount; i++) {
            rowLayouts[i].setVisibility(View.VISIBLE);
            recyclerViews[i] = (CRecyclerView) rowLayouts[i].findViewById(R.id.rl_screen);
            layoutManagers[i] = new LinearLayoutManager(activity);
            layoutManagers[i].setOrientation(LinearLayoutManager.HORIZONTAL);
            recyclerViews[i].setLayoutManager(layoutManagers[i]);
            leftArrows[i] = (ImageView) rowLayouts[i].findViewById(R.id.left);
            rightArrows[i] = (ImageView) rowLayouts[i].findViewById(R.id.right);
            nameTexts[i] = (TextView) rowLayouts[i].findViewById(R.id.txt_name);
            // The label wraps the group's name in a fixed prefix and a trailing bar.
            nameTexts[i].setText("按" + dataList.get(i).getName() + " |");

            // Each row starts with an empty bean, so the first publishResult adds a non-null entry
            // per row even before any click.
            selectedItems[i] = new SlectItemBean();


            if (i == (screenCount - 1)) {
                rowLayouts[i].findViewById(R.id.focus).setVisibility(View.INVISIBLE);
            }
        }

        // The first label's pixel text size is handed to every ScreenAdapter, so option text
        // matches the row labels.
        textSize = nameTexts[0].getTextSize();

        setupAdapters();

        RelativeLayout.LayoutParams bottomParams = (RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();
        // Height is (rows + 1) * 102 + 5 converted by DisplayUtils; with 3 rows that is 4 * 102 +
        // 5 = 413 before conversion.
        bottomParams.height = DisplayUtils.getPxOnHDpi((getGroupCount() + 1) * 102 + 5);
    }

    private void setupAdapters() {
        for (int i = 0; i < screenCount; i++) {
            adapters[i] = new ScreenAdapter(activity, textSize);
            adapters[i].setItems(dataList.get(i).getContent());
            // Final copies of the adapter and row index let each anonymous listener act on its own
            // row rather than the loop's last one.
            final ScreenAdapter adapter = adapters[i];
            recyclerViews[i].setAdapter(adapters[i]);
            final int rowIndex = i;
            adapters[i].setItemClickListener(new ScreenAdapter.OnRecyclerViewItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    // Clicking a different position than the selected one resets the previously
                    // highlighted view to the normal color selector.
                    if (adapter.selectedPosition != position) {
                        if (adapter.firstItemView != null) {
                            ((TextView) adapter.firstItemView).setTextColor(activity.getResources().getColorStateList(R.color.prolist_item_textcolor_selector));
                        }
                    }
                    adapter.setSelectedPosition(position);
                    adapter.firstItemView = view;
                    ((TextView) adapter.firstItemView).setTextColor(activity.getResources().getColorStateList(R.color.txt_has_selector));
                    // State updates and the post happen only when the position changes, so
                    // clicking the current option again recolors it but posts nothing.
                    if (adapter.lastSelectedPosition != position) {
                        adapter.notifyItemChanged(adapter.lastSelectedPosition);
                        adapter.lastSelectedPosition = position;
                        // Position 0 acts as the row's no-filter entry: the flag clears, the
                        // subject id becomes "1" and the name null, but the screen key is still
                        // read from item 0.
                        if (position == 0) {
                            hasSelection[rowIndex] = false;
                            selectedItems[rowIndex].setSubjectid("1");
                            selectedNames[rowIndex] = null;
                            selectedScreenKeys[rowIndex] = dataList.get(rowIndex).getContent().get(position).getScreenKey();
                        } else {
                            if (selectedItems[rowIndex] != null) {
                                hasSelection[rowIndex] = true;
                                selectedItems[rowIndex].setSubjectid(String.valueOf(dataList.get(rowIndex).getContent().get(position).getSubjectId()));
                                selectedNames[rowIndex] = dataList.get(rowIndex).getContent().get(position).getName();
                                selectedScreenKeys[rowIndex] = dataList.get(rowIndex).getContent().get(position).getScreenKey();
                            }
                        }

                        // Every effective click posts the full result for all rows, not just the
                        // row that changed.
                        publishResult(true);
                    }

                }
            });

            adapters[i].setShowListener(new ScreenAdapter.IsShowListener() {
                @Override
                public void isShow(int maxShown) {
                    if (maxShownIndexes[rowIndex] < maxShown) {
                        maxShownIndexes[rowIndex] = maxShown;
                    }
                }
            });
        }

        // Builds the initial result without posting, so filterResult holds one entry per row
        // before any click.
        publishResult(false);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        int cur = currentRow;
        switch (keyCode) {
            case KeyEvent.KEYCODE_DPAD_DOWN:
                View v1 = getCurrentFocus();
                // The focused view is matched against each row's last clicked view; if none match,
                // cur keeps the value of currentRow.
                for (int i = 0; i < screenCount; i++) {
                    if (v1 == adapters[i].firstItemView) {
                        cur = i;
                    }
                }
                // Example with 3 rows and focus in row 1: row 2 gets pending focus at its
                // selectedPosition, scrolls there, currentRow becomes 2 and the key is consumed;
                // on the last row the key falls through to Dialog.
                if (cur < screenCount - 1) {
                    adapters[cur + 1].setPendingFocus(adapters[cur + 1].selectedPosition);
                    recyclerViews[cur + 1].smoothScrollToPosition(adapters[cur + 1].selectedPosition);
                    currentRow = cur + 1;
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_DPAD_UP:
                Log.i("zzz", "hahaha" + cur);
                View v = getCurrentFocus();
                for (int i = 0; i < screenCount; i++) {
                    if (v == adapters[i].firstItemView) {
                        cur = i;
                    }
                }
                // On row 0 the key is not consumed and goes to the default Dialog handling.
                if (cur != 0) {
                    adapters[cur - 1].setPendingFocus(adapters[cur - 1].selectedPosition);
                    recyclerViews[cur - 1].smoothScrollToPosition(adapters[cur - 1].selectedPosition);
                    currentRow = cur - 1;
                    return true;
                }

                break;

            case KeyEvent.KEYCODE_MENU:
                if (isShowing()) {
                    this.dismiss();
                }
                // MENU is always consumed, closing the dialog only when it is showing.
                return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The three lists are cleared and refilled in row order, so index i in each list matches row
     * i; the same filterResult instance is reused for every post.
     */
    private void publishResult(boolean doPublish) {
        filterResult.getVideofilter().clear();
        filterResult.getNames().clear();
        filterResult.getScreenKeys().clear();

        for (int i=0;i<screenCount;i++){
            filterResult.getVideofilter().add(selectedItems[i]);
            filterResult.getNames().add(selectedNames[i]);
            filterResult.getScreenKeys().add(selectedScreenKeys[i]);
        }

        if (doPublish) {
            EventBus.getDefault().post(filterResult);
        }
    }

    /**
     * Returns contentHeight, which setBlurBackground uses as its gate.
     */
    public int getSectionCount() {
        return contentHeight;
    }

    /**
     * The bitmap is stored only when contentHeight is nonzero, and it is shown only once rows exist.
     */
    public void setBlurBackground(Bitmap bitmap) {
        if (getSectionCount() != 0) {
            backgroundBitmap = bitmap;
            if (screenCount > 0) {
                if (backgroundImage != null) {
                    backgroundImage.setImageBitmap(bitmap);
                }
            }
        }
    }

    @Override
    public void dismiss() {
        // The stored bitmap is recycled on dismiss, so the caller must not draw it afterwards; the
        // background lets go of it first.
        if (backgroundBitmap != null) {
            if (backgroundImage != null) {
                backgroundImage.setImageBitmap(null);
            }
            backgroundBitmap.recycle();
            backgroundBitmap = null;
        }
        super.dismiss();
    }

}
