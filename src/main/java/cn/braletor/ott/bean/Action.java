package cn.braletor.ott.bean;

/**
 * The page actions by number; an action's name is the intent action that opens the page.
 */
public class Action {
    public static final int NONE = 0;
    public static final int OPEN_NORMAL_LIST_PAGE = 1;
    public static final int OPEN_AREA_HOME_PAGE = 2;
    public static final int OPEN_SYSTEM_INSTALLED_APP = 3;
    public static final int OPEN_THIRD_NEWS_PAGE = 4;
    public static final int OPEN_PLAYHISTORY_LIST_PAGE = 5;
    public static final int OPEN_TAG_DETAIL_PAGE = 6;
    public static final int OPEN_PERSON_DETAIL_PAGE = 7;
    public static final int OPEN_SEARCH_LIST_PAGE = 8;

    private static final String[] NAMES = {"NONE", "OPEN_NORMAL_LIST_PAGE", "OPEN_AREA_HOME_PAGE",
            "OPEN_SYSTEM_INSTALLED_APP", "OPEN_THIRD_NEWS_PAGE", "OPEN_PLAYHISTORY_LIST_PAGE",
            "OPEN_TAG_DETAIL_PAGE", "OPEN_PERSON_DETAIL_PAGE", "OPEN_SEARCH_LIST_PAGE"};

    /**
     * The action of a name; NONE for null or an unknown name.
     */
    public static int createAction(String name) {
        for (int i = 1; i < NAMES.length; i++) {
            if (NAMES[i].equals(name)) return i;
        }
        return NONE;
    }

    /**
     * The name of an action; null for a number that is no action.
     */
    public static String getActionName(int action) {
        return action >= 0 && action < NAMES.length ? NAMES[action] : null;
    }
}
