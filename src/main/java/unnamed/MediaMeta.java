/*
 * Plain mutable record of one media item: its size, dimensions, name, MIME type, path, type code
 * and modification time.
 */
package unnamed;

public class MediaMeta
{

    public long size;

    public int width;

    public int height;

    public String name;

    public String mimeType;

    public String path;

    public int type;

    public long lastModified;

}
