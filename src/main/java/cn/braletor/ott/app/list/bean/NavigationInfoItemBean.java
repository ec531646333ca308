/*
 * Holds one navigation item, parsed as an element of NaviInfoBlockBean.indexContents; it extends
 * BaseListBean. Because contents holds more NavigationInfoItemBean objects, a pager item carries
 * its pages as items of the same type, and those can nest again. Every field is a plain value set
 * by the parser or a setter, with no validation. The names, images, corner marks and ids are kept
 * as text exactly as the answer gives them.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * One navigation item; viewtype picks its view holder, action and actionParams (a JSON object
 * with p1..p3) what a click opens, and contents the pages of a pager item (view type 6).
 */
public class NavigationInfoItemBean extends BaseListBean {
    /**
     * An int, so an answer that omits viewtype parses to 0.
     */
    private int viewtype;
    private String name;
    private String displayName;
    private String img;
    private String imgBack;
    private String topLeftCorner;
    private String topRightCorner;
    private String bottomLeftCorner;
    private String bottomRightCorner;
    /**
     * Held as text; Action.createAction maps such a name to its number and gives NONE for null or
     * an unknown name.
     */
    private String action;
    /**
     * Kept as unparsed JSON text, so reading p1..p3 needs a JSON parse of this string each time it
     * is used.
     */
    private String actionParams;
    private String actionUrl;
    private String contentId;
    private String epgId;
    private int position;
    private String navName;
    /**
     * Same type as the item itself, so pages can nest further; it stays null when the answer has
     * no contents.
     */
    private List<NavigationInfoItemBean> contents;

    public int getViewtype() { return viewtype; }
    public void setViewtype(int viewtype) { this.viewtype = viewtype; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImgBack() { return imgBack; }
    public void setImgBack(String imgBack) { this.imgBack = imgBack; }
    public String getTopLeftCorner() { return topLeftCorner; }
    public void setTopLeftCorner(String topLeftCorner) { this.topLeftCorner = topLeftCorner; }
    public String getTopRightCorner() { return topRightCorner; }
    public void setTopRightCorner(String topRightCorner) { this.topRightCorner = topRightCorner; }
    public String getBottomLeftCorner() { return bottomLeftCorner; }
    public void setBottomLeftCorner(String bottomLeftCorner) { this.bottomLeftCorner = bottomLeftCorner; }
    public String getBottomRightCorner() { return bottomRightCorner; }
    public void setBottomRightCorner(String bottomRightCorner) { this.bottomRightCorner = bottomRightCorner; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getActionParams() { return actionParams; }
    public void setActionParams(String actionParams) { this.actionParams = actionParams; }
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    public String getEpgId() { return epgId; }
    public void setEpgId(String epgId) { this.epgId = epgId; }
    public int getPosition() { return position; }
    public void setPosition(int position) { this.position = position; }
    public String getNavName() { return navName; }
    public void setNavName(String navName) { this.navName = navName; }
    public List<NavigationInfoItemBean> getContents() { return contents; }
    public void setContents(List<NavigationInfoItemBean> contents) { this.contents = contents; }

    /**
     * Leaves out the images, corner marks, actionParams, actionUrl, position, navName and
     * contents, so two items that print the same can still differ.
     */
    @Override
    public String toString() {
        return "NavigationInfoItemBean{viewtype=" + viewtype + ", name=" + name + ", displayName=" + displayName
                + ", action=" + action + ", contentId=" + contentId + ", epgId=" + epgId + "}";
    }
}
