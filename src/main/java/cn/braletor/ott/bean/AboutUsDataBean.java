package cn.braletor.ott.bean;

/**
 * The cached about-us settings; the list page shows its service phone on errors.
 */
public class AboutUsDataBean {
    private String serviceTel;

    public String getServiceTel() { return serviceTel; }
    public void setServiceTel(String serviceTel) { this.serviceTel = serviceTel; }
}
