package unnamed;

/**
 * A folder of the album: its type (0 pictures, 1 videos), its id ("ALL", "ALL_VIDEO" or the
 * MediaStore bucket), the name shown, the cover picture and how many items it holds.
 */
public class AlbumFolder {
    private final int folderType;
    private final String id;
    private final String name;
    private final String coverUrl;
    private final int imageCount;

    public AlbumFolder(int folderType, String id, String name, String coverUrl, int imageCount) {
        this.folderType = folderType;
        this.id = id;
        this.name = name;
        this.coverUrl = coverUrl;
        this.imageCount = imageCount;
    }

    public int getFolderType() {
        return folderType;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public int getImageCount() {
        return imageCount;
    }
}
