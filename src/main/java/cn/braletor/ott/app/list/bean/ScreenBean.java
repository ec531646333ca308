/*
 * HttpRequest parses getFilterCondition answers into this type: a list of rows, each with a name
 * and its options, and each option with a name, a subjectId and a screen key.
 */
package cn.braletor.ott.app.list.bean;

import java.util.List;

/**
 * The filter rows of a channel: each row (e.g. 类型) has options carrying the screen key a search
 * filters by.
 */
public class ScreenBean {
    private List<DataBean> data;

    public List<DataBean> getData() { return data; }
    public void setData(List<DataBean> data) { this.data = data; }

    public static class DataBean {
        private String name;
        private List<ContentBean> content;

        public String getName() { return name; }
        public void setName(String name) { this.name = name; }
        public List<ContentBean> getContent() { return content; }
        public void setContent(List<ContentBean> content) { this.content = content; }

        public static class ContentBean {
            private String name;
            /**
             * An int, so an option whose answer omits subjectId parses to 0.
             */
            private int subjectId;
            /**
             * Kept as text and passed on unchanged; this class neither checks it nor builds it.
             */
            private String screenKey;

            public String getName() { return name; }
            public void setName(String name) { this.name = name; }
            public int getSubjectId() { return subjectId; }
            public void setSubjectId(int subjectId) { this.subjectId = subjectId; }
            public String getScreenKey() { return screenKey; }
            public void setScreenKey(String screenKey) { this.screenKey = screenKey; }
        }
    }
}
