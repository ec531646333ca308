package cn.braletor.ott.bean;

/**
 * A menu entry as the menu view shows it: the column id and its name.
 */
public class Menu {
    private String id;
    private String name;

    public String getId() { return id; }
    public void setId(String id) { this.id = id; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
}
