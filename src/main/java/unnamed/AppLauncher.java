package unnamed;

/**
 * Opens web content: a mini app by its id, or a page by its URL.
 */
public interface AppLauncher {
    void startApp(String appId);

    void startUrl(String url);
}
