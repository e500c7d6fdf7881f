/*
 * Describes one downloadable native library: whether it is enabled, its download URL, the expected
 * file hash, its ABI details, its zip size, and the local path it is saved to. DynamicSoDownloader
 * uses the path both as the destination file and as the key that groups concurrent downloads.
 */
package unnamed;

public class DynamicSoInfo{
    private boolean enabled;
    private String hash;
    private String url;

    private String targetAbi;
    private String name;
    private String abi;
    private long zipSize;

    private String path;

    /**
     * Builds a lookup key by passing name, a colon and abi to TextHelper.concat.
     */
    public static String buildKey(String name, String abi) {
        return TextHelper.concat(name, ":", abi);
    }

    /**
     * 获取文件Hash值
     */
    public String getHash() { return hash; }

    /**
     * 获取下载地址
     */
    public String getUrl() {return url; }

    public String getTargetAbi() { return targetAbi; }

    /**
     * 保存路径
     */
    public String getPath() {return path; }

    public boolean isEnabled() {return enabled; }

    @Override
    public String toString() {
        // Used for logging. zipSize is turned into a string because concat takes strings here.
        return TextHelper.concat("name:", name, " hash:", hash, " abi:", abi, " url:", url, " zip size:", String.valueOf(zipSize));
    }
}
