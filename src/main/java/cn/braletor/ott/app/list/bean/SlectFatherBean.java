package cn.braletor.ott.app.list.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Filter group. All lists start empty and non-null, but the setters accept any list, including
 * null.
 */
public class SlectFatherBean {

    private String keyword;

    private List<SlectItemBean> videofilter = new ArrayList<SlectItemBean>();

    private List<String> names = new ArrayList<String>();

    /**
     * @return the names
     */
    public List<String> getNames() {
        // Returns the stored list itself, so a caller's changes show up here.
        return names;
    }

    /**
     * @param names
     *            the names to set
     */
    public void setNames(List<String> names) {
        this.names = names;
    }

    private int num;

    /**
     * @return the num
     */
    public int getNum() {
        return num;
    }

    /**
     * @param num
     *            the num to set
     */
    public void setNum(int num) {
        this.num = num;
    }

    /**
     * @return the videofilter
     */
    public List<SlectItemBean> getVideofilter() {
        return videofilter;
    }

    /**
     * @param videofilter
     *            the videofilter to set
     */
    public void setVideofilter(List<SlectItemBean> videofilter) {
        // Replaces the list reference; later changes to the passed list are visible through the
        // getter.
        this.videofilter = videofilter;
    }

    /**
     * @return the keyword
     */
    public String getKeyword() {
        return keyword;
    }

    /**
     * @param keyword
     *            the keyword to set
     */
    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    private List<String> screenKeys = new ArrayList<String>();

    /**
     * @return the screenKeys
     */
    public List<String> getScreenKeys() {
        return screenKeys;
    }

    /**
     * @param screenKeys
     *            the screenKeys to set
     */
    public void setScreenKeys(List<String> screenKeys) {
        this.screenKeys = screenKeys;
    }

}
