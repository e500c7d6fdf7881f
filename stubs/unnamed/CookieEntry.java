// Stand-in for the network library's request cookie type (its name reached the code as
// unnamed.CookieEntry; HttpRequestInfo.getCookies lists them). No caller reads a cookie, so it
// carries no members.
package unnamed;

public interface CookieEntry {
}
