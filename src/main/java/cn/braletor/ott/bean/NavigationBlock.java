package cn.braletor.ott.bean;

/**
 * One navigation block of a column: its id, whether it has a title (nameType 0) and its layout,
 * whose layoutJson is {"layout":[{"c":..,"r":..},...]}.
 */
public class NavigationBlock {
    private int blockId;
    private int nameType;
    private Layout layout;

    public int getBlockId() { return blockId; }
    public void setBlockId(int blockId) { this.blockId = blockId; }
    public int getNameType() { return nameType; }
    public void setNameType(int nameType) { this.nameType = nameType; }
    public Layout getLayout() { return layout; }
    public void setLayout(Layout layout) { this.layout = layout; }

    public static class Layout {
        private String layoutJson;

        public String getLayoutJson() { return layoutJson; }
        public void setLayoutJson(String layoutJson) { this.layoutJson = layoutJson; }
    }
}
