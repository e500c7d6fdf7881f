/*
 * Plain holder for one share-grid entry, made of an icon resource id and a display name, bound by
 * the adapter.
 */
package unnamed;

public class ShareItem {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

}
