/*
 * Data for one play-history entry in RecordAdapter. The six-argument constructor makes a single
 * record and leaves isAll false. The four-argument constructor makes an entry that may be the "all
 * records" one, and leaves vid, sName and action null.
 */
package cn.braletor.ott.app.list.bean;

public class RecordItemBean
{
	private String vid;
	private String vName;
	private String sName;
	private String epgId;
	private int duration;
	/**
	 * RecordAdapter reads this flag to choose the item's layout, height, background and click
	 * target.
	 */
	private boolean isAll;
	private String action;
	
	public RecordItemBean(String vid,String vName,String sName,String epgId,int duration,String action)
	{
		this.vid = vid;
		this.vName = vName;
		this.epgId = epgId;
		this.duration = duration;
		this.sName = sName;
		this.action = action;
	}

	/**
	 * A bean from this constructor passes a null action to the adapter's click report, because
	 * action is never set here.
	 */
	public RecordItemBean(String vName,String epgId,int duration, boolean isAll) {
		this.vName = vName;
		this.epgId = epgId;
		this.duration = duration;
		this.isAll = isAll;
	}

	public String getVid()
	{
		return vid;
	}

	public void setVid(String vid)
	{
		this.vid = vid;
	}

	public String getvName()
	{
		return vName;
	}

	public void setvName(String vName)
	{
		this.vName = vName;
	}

	public String getEpgId()
	{
		return epgId;
	}

	public void setEpgId(String epgId)
	{
		this.epgId = epgId;
	}

	public int getDuration()
	{
		return duration;
	}

	public void setDuration(int duration)
	{
		this.duration = duration;
	}

	public boolean isAll()
	{
		return isAll;
	}

	public void setAll(boolean isAll)
	{
		this.isAll = isAll;
	}

	public String getsName()
	{
		return sName;
	}

	public void setsName(String sName)
	{
		this.sName = sName;
	}

	public String getAction()
	{
		return action;
	}

	public void setAction(String action)
	{
		this.action = action;
	}
	
	
}
