/*
 * Integer constants naming the view types a list adapter can return; the regular types run from 0
 * to 12 and the detail header stands apart at 1000.
 */
package cn.braletor.ott.app.list;

public class ListViewTypes {
    public static final int common_viewType = 0;
    public static final int title_viewType = 1;
    public static final int person_viewType = 2;
    public static final int reflection_viewType = 3;
    public static final int record_viewType = 4;
    public static final int switcher_viewType = 5;
    public static final int viewpager_viewType = 6;
    public static final int commonList_viewType = 7;
    public static final int bottom_viewType = 8;
    public static final int layer_viewType = 9;
    public static final int persontag_viewType = 10;
    public static final int tag_viewType = 11;
    public static final int space_viewType = 12;

    public static final int detail_header_viewType = 1000;

}
