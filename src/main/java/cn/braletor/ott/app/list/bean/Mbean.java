/*
 * HttpRequest parses getListMenuData answers into this type: data wraps the channel name and the
 * channel's list of ListMenubean menus.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * The menus of a channel and the channel's name.
 */
public class Mbean {
    /**
     * Stays null when the answer carries no data object, so reading the menus needs a null check
     * here first.
     */
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private String name;
        private List<ListMenubean> content;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<ListMenubean> getContent() { return content; }
        public void setContent(List<ListMenubean> content) { this.content = content; }
    }
}
