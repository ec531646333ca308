/*
 * Model for one grid cell: its position, how many columns and rows it spans, its view type, a data
 * string and two image URLs. The constructors differ only in the defaults they set. Most of them
 * label data with the position counted from one and use view type 0. One takes image and
 * reflection URLs and leaves data empty. Only the constructor that takes data sets view type 1.
 */
package cn.braletor.ott.app.list.bean;

public class ItemBean {

    private int viewType;

    public int getViewType() {
        return viewType;
    }

    public void setViewType(int viewType) {
        this.viewType = viewType;
    }

    /**
     * Position, column span and row span are stored as given, with no check for negative or zero
     * values.
     */
    private int position;// 位置
    private int colSpan;// 所占列数
    private int rolSpan;// 所占行数
    private String data;// 数据

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getColSpan() {
        return colSpan;
    }

    public void setColSpan(int colSpan) {
        this.colSpan = colSpan;
    }

    public int getRolSpan() {
        return rolSpan;
    }

    public void setRolSpan(int rolSpan) {
        this.rolSpan = rolSpan;
    }

    private String imageUrl;
    private String reflectionImageUrl;

    /**
     * data is built from the position counted from one, so position 0 gives "movie_1" and position
     * 4 gives "movie_5".
     */
    public ItemBean(int position, int colSpan, int rolSpan) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        data = "movie_" + (position + 1);
        this.viewType = 0;

    }

    public ItemBean(int position, String imageUrl, int colSpan, int rolSpan) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        data = "movie_" + (position + 1);
        this.viewType = 0;
        this.imageUrl = imageUrl;

    }

    public ItemBean(int position, int colSpan, int rolSpan, int viewType) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        data = "movie_" + (position + 1);
        this.viewType = viewType;

    }

    public ItemBean(int position, String imageUrl, int colSpan, int rolSpan, int viewType) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        data = "movie_" + (position + 1);
        this.viewType = viewType;
        this.imageUrl = imageUrl;

    }

    /**
     * Unlike the other image constructors, this one sets data to an empty string instead of a
     * "movie_" label.
     */
    public ItemBean(int position, String imageUrl, String reflectionImageUrl, int colSpan,
                    int rolSpan, int viewType) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        data = "";
        this.viewType = viewType;
        this.imageUrl = imageUrl;
        this.reflectionImageUrl = reflectionImageUrl;
    }

    /**
     * This is the only constructor that sets view type 1 and takes the data string from the
     * caller.
     */
    public ItemBean(int position, int colSpan, int rolSpan, String data) {
        this.position = position;
        this.colSpan = colSpan;
        this.rolSpan = rolSpan;
        this.data = data;
        this.viewType = 1;

    }

    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getReflectionImageUrl() {
        return reflectionImageUrl;
    }

    public void setReflectionImageUrl(String reflectionImageUrl) {
        this.reflectionImageUrl = reflectionImageUrl;
    }

}
