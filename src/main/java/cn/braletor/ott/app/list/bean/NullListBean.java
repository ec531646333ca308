/*
 * Marker bean with no fields, which inherits Serializable through BaseListBean.
 */
package cn.braletor.ott.app.list.bean;

public class NullListBean extends BaseListBean {
}
