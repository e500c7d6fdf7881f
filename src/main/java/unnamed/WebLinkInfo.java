/*
 * Plain value object holding a link's URL, title and an intent flag value in public mutable
 * fields.
 */
package unnamed;

public class WebLinkInfo {
    public String url; // 链接地址
    public String title; // 链接标题
    public int intentFlag; // intent的flag值

    public WebLinkInfo(String url, String title, int intentFlag) {
        this.url = url;
        this.title = title;
        this.intentFlag = intentFlag;
    }
}
