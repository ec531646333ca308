/*
 * Holds one menu entry as parsed from a menu answer; Mbean.DataBean.getContent lists these, and
 * the fields are plain values that nothing here checks.
 */
package cn.braletor.ott.app.list.bean;

/**
 * One menu (column) of a channel; imgDirection 1 shows its posters vertically.
 */
public class ListMenubean {
    private int subjectId;
    private String name;
    /**
     * An int, so an answer that omits it parses to 0, which is not the vertical value 1.
     */
    private int imgDirection;

    public int getSubjectId() { return subjectId; }
    public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public int getImgDirection() { return imgDirection; }
    public void setImgDirection(int imgDirection) { this.imgDirection = imgDirection; }
}
