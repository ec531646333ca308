package cn.braletor.ott.bean;

/**
 * What a page reports to the multi-screen service: the page's action name, the object and
 * sub-object ids it shows and a text describing it.
 */
public class MultiScreenMsgBean {
    private String nickname;
    private long objId;
    private long objsubId;
    private String objinfo;

    public String getNickname() { return nickname; }
    public void setNickname(String nickname) { this.nickname = nickname; }
    public long getObjId() { return objId; }
    public void setObjId(long objId) { this.objId = objId; }
    public long getObjsubId() { return objsubId; }
    public void setObjsubId(long objsubId) { this.objsubId = objsubId; }
    public String getObjinfo() { return objinfo; }
    public void setObjinfo(String objinfo) { this.objinfo = objinfo; }
}
