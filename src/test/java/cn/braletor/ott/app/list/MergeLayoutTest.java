package cn.braletor.ott.app.list;

import android.view.View;

import cn.braletor.ott.app.list.adapter.MultiTypeListAdapter;
import cn.braletor.ott.app.list.bean.LayoutItem;
import cn.braletor.ott.app.list.bean.NavigationInfoItemBean;
import cn.braletor.ott.app.list.presenter.ListPresenter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** ListPresenter.mergeLayout's rules and the list page's paging offset, on src/test/resources/layout-rules.json. */
public class MergeLayoutTest extends Pages {

    @Override
    protected String catalogue() {
        return "src/test/resources/layout-rules.json";
    }

    private ListActivity openMenu(String menu) throws Exception {
        final ListActivity page = open("OPEN_NORMAL_LIST_PAGE", "epgId=1", "actionParam_p1=100", "contentId=" + menu);
        // The list turning VISIBLE is taken as the sign that the first answer is bound; await
        // keeps running the main looper until then.
        await(() -> page.findViewById(R.id.rc_data).getVisibility() == View.VISIBLE);
        return page;
    }

    private static MultiTypeListAdapter adapter(ListActivity page) {
        return (MultiTypeListAdapter) ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.rc_data)).getAdapter();
    }

    /**
     * Reads a private field declared on the object's own class; getDeclaredField does not look
     * into superclasses.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }

    @Test
    public void blocksBecomeNavigationItemsAheadOfTheProgramsAndPagingSkipsThem() throws Exception {
        final ListActivity page = openMenu("501");
        List<String> cells = new ArrayList<>();
        for (LayoutItem item : adapter(page).getLayoutItems()) cells.add((int) item.getC() + "x" + (int) item.getR());
        // a title for the nameType 0 block; "C"/"R" read when "c"/"r" are absent, "c"/"r" win over them;
        // the layout cell without a content is dropped; the block with bad JSON is skipped
        assertEquals(Arrays.asList("120x10", "60x40", "30x20", "30x20", "120x10"), cells);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < 5; i++) names.add(((NavigationInfoItemBean) adapter(page).getItems().get(i)).getName());
        assertEquals(Arrays.asList("一", "a", "b", "c", "d"), names);
        // 65 leaves 60 items after the five navigation items, which is the page length the later
        // request asks for.
        assertEquals(65, adapter(page).getItemCount());
        assertEquals(3, field(field(page, "presenter"), "firstRowCount"));
        ((android.support.v7.widget.RecyclerView) page.findViewById(R.id.rc_data)).scrollToPosition(64);
        await(() -> adapter(page).getItemCount() == 75);
        // The second request asks for page index 1 (pageSize=1) of length 60, so the offset counts
        // only the 60 programs and not the five navigation items ahead of them.
        assertEquals("/listContent?epgId=1&columnId=501&pageSize=1&pageNum=60", requests("/listContent").get(1));
    }

    @Test
    public void aBlockWithoutLayoutDropsAllNavigation() throws Exception {
        ListActivity page = openMenu("502");
        assertEquals(1, adapter(page).getItemCount());
        assertTrue(!(adapter(page).getItems().get(0) instanceof NavigationInfoItemBean));
    }
}
