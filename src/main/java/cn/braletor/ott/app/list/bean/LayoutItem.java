package cn.braletor.ott.app.list.bean;

/**
 * The grid span of one list item: c columns by r rows of the 120-column grid.
 */
public class LayoutItem {
    private double c;
    private double r;

    public double getC() { return c; }
    public void setC(double c) { this.c = c; }
    public double getR() { return r; }
    public void setR(double r) { this.r = r; }

    @Override
    public String toString() {
        return "{c=" + c + ", r=" + r + "}";
    }
}
