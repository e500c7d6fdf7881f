package unnamed;

/**
 * How a space link message shows in a chat: its file icon, title and description.
 */
public class SpaceLinkItemModel {
    private int iconResId;
    private String title;
    private String description;

    public int getIconResId() {
        return iconResId;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }
}
