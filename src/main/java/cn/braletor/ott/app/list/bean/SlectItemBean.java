package cn.braletor.ott.app.list.bean;

/**
 * Holds one subject id, which is null until set.
 */
public class SlectItemBean {

    /**
     * @return the subjectid
     */
    public String getSubjectid() {
        return subjectid;
    }

    /**
     * @param subjectid
     *            the subjectid to set
     */
    public void setSubjectid(String subjectid) {
        this.subjectid = subjectid;
    }

    private String subjectid;

}
