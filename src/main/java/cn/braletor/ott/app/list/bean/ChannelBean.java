package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * The channel list of an EPG: per channel whether the filter and search buttons are hidden (1) or shown (0).
 */
public class ChannelBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private int subjectId;
        private int isScreenShow;
        private int isSearchShow;

        public int getSubjectId() { return subjectId; }
        public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
        public int getIsScreenShow() { return isScreenShow; }
        public void setIsScreenShow(int isScreenShow) { this.isScreenShow = isScreenShow; }
        public int getIsSearchShow() { return isSearchShow; }
        public void setIsSearchShow(int isSearchShow) { this.isSearchShow = isSearchShow; }
    }
}
