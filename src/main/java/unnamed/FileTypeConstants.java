/*
 * Holds the type labels "file" and "folder" as static, non-final strings.
 */
package unnamed;

public class FileTypeConstants {
    public static String fileType = "file";
    public static String folderType = "folder";

    public FileTypeConstants() {
    }
}
