/*
 * Holds one block's title text, title mode and item list; PmBean.DataBean.getNewcontent lists
 * these, paired by index with the NavigationBlock layouts.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * The contents of one navigation block; nameType 0 gives the block a title row.
 */
public class NaviInfoBlockBean {
    private String name;
    /**
     * An int, so an answer that omits it parses to 0, which gives a title row.
     */
    private int nameType;
    private List<NavigationInfoItemBean> indexContents;

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getNameType() { return nameType; }
    public void setNameType(int nameType) { this.nameType = nameType; }
    public List<NavigationInfoItemBean> getIndexContents() { return indexContents; }
    public void setIndexContents(List<NavigationInfoItemBean> indexContents) { this.indexContents = indexContents; }
}
