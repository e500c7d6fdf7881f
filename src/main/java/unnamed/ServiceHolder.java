package unnamed;

/** Re-binds the vendor plugin services the EMM uses (after a plugin was installed or restarted). */
public final class ServiceHolder {

    private ServiceHolder() {
    }

    public static void refresh() {
        AppContextHolder.bindMdmService();
        AppContextHolder.bindHuaWeiService();
        AppContextHolder.bindMiuiService();
        AppContextHolder.bindSamsungService();
    }
}
