/*
 * Single method that turns one URL string into a rewritten URL string.
 */
package unnamed;

/**
 * @description URL重写
 */
public interface UrlRewriter2 {

    public String rewrite(String originalUrl);
}
