/*
 * Update result handed to UpdateCallback, filled from the server response.
 */
package unnamed;

public class UpdateInfo {
    public String downloadUrl;
    public String latestVersion;
    public int latestBuild;
    public int forceUpdate;
    public int checkCycle;
    public String description;
    public String fileHash;
}
