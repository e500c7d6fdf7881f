/*
 * Describes one JS API by name, version and download address, exposed through plain getters and
 * setters.
 */
package unnamed;

public class JsApiInfo {
    //接口名
    private String name;
    //接口版本
    private String version;
    //接口下载地址
    private String url;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
