/*
 * Carries one play or subscription record as plain fields with no checks; toString prints the ids,
 * names, epgId, action, videoType and the playback position.
 */
package cn.braletor.ott.bean;

/**
 * A play record or a subscription record: the video (vid, vname), the series or tag name (sname),
 * where playback got to, and the action that reopens it.
 */
public class RecordBean {
    /**
     * vid and sid are ints, so a missing id parses to 0 and cannot be told apart from an id of 0.
     */
    private int vid;
    private String vname;
    private String sname;
    private String epgId;
    /**
     * Action name text, which Action.createAction maps to a number, giving NONE when the name is
     * unknown.
     */
    private String action;
    private String videoType;
    /**
     * toString prints these as currentPos/duration; for example, currentPos 120 and duration 600
     * give 120/600. No unit is fixed by this class.
     */
    private long duration;
    private long currentPos;
    private int childType;
    private int sid;
    private String period;

    public int getVid() { return vid; }
    public void setVid(int vid) { this.vid = vid; }
    public String getVname() { return vname; }
    public void setVname(String vname) { this.vname = vname; }
    public String getSname() { return sname; }
    public void setSname(String sname) { this.sname = sname; }
    public String getEpgId() { return epgId; }
    public void setEpgId(String epgId) { this.epgId = epgId; }
    public String getAction() { return action; }
    public void setAction(String action) { this.action = action; }
    public String getVideoType() { return videoType; }
    public void setVideoType(String videoType) { this.videoType = videoType; }
    public long getDuration() { return duration; }
    public void setDuration(long duration) { this.duration = duration; }
    public long getCurrentPos() { return currentPos; }
    public void setCurrentPos(long currentPos) { this.currentPos = currentPos; }
    public int getChildType() { return childType; }
    public void setChildType(int childType) { this.childType = childType; }
    public int getSid() { return sid; }
    public void setSid(int sid) { this.sid = sid; }
    public String getPeriod() { return period; }
    public void setPeriod(String period) { this.period = period; }

    /**
     * Leaves out childType, sid and period, so records that differ only in those fields print
     * alike.
     */
    @Override
    public String toString() {
        return "RecordBean{vid=" + vid + ", vname=" + vname + ", sname=" + sname + ", epgId=" + epgId
                + ", action=" + action + ", videoType=" + videoType + ", currentPos=" + currentPos + "/" + duration + "}";
    }
}
