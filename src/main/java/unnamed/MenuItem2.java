package unnamed;

/**
 *  菜单数据类, 用于菜单填充，包含了菜单的基本属性（id, name）
 */
public  final class MenuItem2 {
    public final int menuId;
    public final int menuResourceId;
    public final String menuName;
    public final Object extra;
    public final int priority;
    public boolean showRedDot;
    public  boolean enabled = true;

    public MenuItem2(int menuId, int resourceId) {
        this(menuId, resourceId, null);
    }

    public MenuItem2(int menuId, int resourceId, boolean showDot) {
        this(menuId, resourceId, null, null, showDot, 0);
    }

    public MenuItem2(int menuId, String title) {
        this(menuId, 0, title);
    }

    public MenuItem2(int menuId, int resourceId, String title) {
        this(menuId, resourceId, title, null);
    }

    public MenuItem2(int menuId, int resourceId, String title,
                     Object extra) {
        this(menuId, resourceId, title, extra, false, 0);
    }

    public MenuItem2(int menuId, int resourceId, String title,
            Object extra, boolean showDot, int priority) {
        this.menuId = menuId;
        this.menuResourceId = resourceId;
        this.menuName = title;
        this.extra = extra;
        this.showRedDot = showDot;
        this.priority = priority;
    }

    public boolean hasResourceId(){
        return menuResourceId > 0;
    }

    @Override
    public boolean equals(Object o) {
        if (o == null) {
            return false;
        }

        if (o instanceof MenuItem2) {
            MenuItem2 item = (MenuItem2) o;
            if (item.menuId == this.menuId) {
                return true;
            }
        }

        return super.equals(o);
    }

    @Override
    public int hashCode() {
        return menuId;
    }
}
