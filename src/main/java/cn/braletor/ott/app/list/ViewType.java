/*
 * Integer view-type codes for list items. The list types run from 0 to 12 without gaps, and the
 * detail header gets a much larger code.
 */
package cn.braletor.ott.app.list;

public class ViewType {
    /**
     * entity common
     */
    public static final int common_viewType = 0;
    /**
     * 主标题
     */
    public static final int title_viewType = 1;
    /**
     * 明星
     */
    public static final int person_viewType = 2;
    /**
     * 带倒影
     */
    public static final int reflection_viewType = 3;
    /**
     * 带序号
     */
    public static final int record_viewType = 4;
    /**
     * 切换
     */
    public static final int switcher_viewType = 5;
    /**
     * 嵌入recycler view
     */
    public static final int viewpager_viewType = 6;

    /**
     * 嵌入recycler view
     */
    public static final int commonList_viewType = 7;
    /**
     * bottom
     */
    public static final int bottom_viewType = 8;
    /**
     * 层级布局
     */
    public static final int layer_viewType = 9;

    /**
     * 人物标签
     */
    public static final int persontag_viewType = 10;

    /**
     * TAG标签
     */
    public static final int tag_viewType = 11;

    /**
     * 内容区控件间距
     */
    public static final int space_viewType = 12;


    /**
     * At 1000 this value stays clear of the 0–12 list range, so a header can never be mistaken for
     * a list row.
     */
    public static final int detail_header_viewType = 1000;
}
