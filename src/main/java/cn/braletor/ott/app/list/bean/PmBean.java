/*
 * HttpRequest parses both getListProgramData and getFitlerData answers into this type, so one bean
 * shape serves column pages and filter results. data holds the subject id, epgId and name;
 * listcontent holds one page of ProListBean posters and the total. newblocks and newcontent carry
 * the navigation blocks as two parallel lists, so block i's layout belongs to content i.
 */
package cn.braletor.ott.app.list.bean;

import cn.braletor.ott.bean.NavigationBlock;

import java.util.List;

/**
 * One page of programs of a column, a filter or a search, with the total; a column's first page
 * also carries its navigation blocks (newblocks, paired by index with newcontent).
 */
public class PmBean {
    private DataBean data;

    public DataBean getData() { return data; }
    public void setData(DataBean data) { this.data = data; }

    public static class DataBean {
        private int subjectId;
        private String epgId;
        private String name;
        private ListcontentBean listcontent;
        /**
         * Read together with newcontent by index, so both lists need the same length and order for
         * each layout to land on its own block.
         */
        private List<NavigationBlock> newblocks;
        private List<NaviInfoBlockBean> newcontent;

        public int getSubjectId() { return subjectId; }
        public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
        public String getEpgId() { return epgId; }
        public void setEpgId(String epgId) { this.epgId = epgId; }
        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public ListcontentBean getListcontent() { return listcontent; }
        public void setListcontent(ListcontentBean listcontent) { this.listcontent = listcontent; }
        public List<NavigationBlock> getNewblocks() { return newblocks; }
        public void setNewblocks(List<NavigationBlock> newblocks) { this.newblocks = newblocks; }
        public List<NaviInfoBlockBean> getNewcontent() { return newcontent; }
        public void setNewcontent(List<NaviInfoBlockBean> newcontent) { this.newcontent = newcontent; }
    }

    public static class ListcontentBean {
        /**
         * The total for the whole column, filter or search, not the size of content, which holds a
         * single page.
         */
        private int total;
        private List<ProListBean> content;

        public int getTotal() { return total; }
        public void setTotal(int total) { this.total = total; }
        public List<ProListBean> getContent() { return content; }
        public void setContent(List<ProListBean> content) { this.content = content; }
    }
}
