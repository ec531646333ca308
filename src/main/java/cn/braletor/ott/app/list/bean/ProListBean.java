/*
 * Holds one poster, parsed as an element of PmBean.ListcontentBean.content; it extends
 * BaseListBean. Besides the two images (img and imgh) and the four corner marks, it keeps the
 * action name and URL and the epgId and contentId of the program. what, arg1 and arg2 are never
 * filled by parsing an answer in this class. They have setters but no getters here, so only code
 * that can reach the fields directly reads them.
 */
package cn.braletor.ott.app.list.bean;

/**
 * One program poster: its names, images, corner marks and the action a click opens. what, arg1
 * and arg2 are stamped on by the list adapter.
 */
public class ProListBean extends BaseListBean {
    private String displayName;
    private String img;
    private String imgh;
    private String topLeftCorner;
    private String topRightCorner;
    private String bottomLeftCorner;
    private String bottomRightCorner;
    /**
     * Action name text; Action.createAction maps it to a number and gives NONE for null or unknown
     * text.
     */
    private String action;
    private String actionUrl;
    private String epgId;
    private String contentId;
    /**
     * An int, so it reads 0 until the adapter stamps it; arg1 and arg2 stay null until then.
     */
    private int what;
    private String arg1;
    private String arg2;

    public String getDisplayName() { return displayName; }
    public void setDisplayName(String displayName) { this.displayName = displayName; }
    public String getImg() { return img; }
    public void setImg(String img) { this.img = img; }
    public String getImgh() { return imgh; }
    public void setImgh(String imgh) { this.imgh = imgh; }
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
    public String getActionUrl() { return actionUrl; }
    public void setActionUrl(String actionUrl) { this.actionUrl = actionUrl; }
    public String getEpgId() { return epgId; }
    public void setEpgId(String epgId) { this.epgId = epgId; }
    public String getContentId() { return contentId; }
    public void setContentId(String contentId) { this.contentId = contentId; }
    /**
     * Each call overwrites the earlier stamp, so a bean stamped again keeps only the last what,
     * arg1 and arg2.
     */
    public void setWhat(int what) { this.what = what; }
    public void setArg1(String arg1) { this.arg1 = arg1; }
    public void setArg2(String arg2) { this.arg2 = arg2; }
}
