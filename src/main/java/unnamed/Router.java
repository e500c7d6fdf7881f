package unnamed;

import android.app.Application;
import android.net.Uri;

import com.alibaba.android.arouter.facade.Postcard;
import com.alibaba.android.arouter.launcher.ARouter;

/**
 * The app's router: pages are named by path ("/common/home.html"), and a path is built into a
 * Postcard that carries the extras and navigates. It hands on to the router library, which the
 * Application sets up once through init.
 */
public class Router {
    private static final Router INSTANCE = new Router();

    private Router() {
    }

    public static Router getInstance() {
        return INSTANCE;
    }

    /** Sets up the router library for the app; call once, on the main thread, before any build. */
    public static void init(Application application) {
        ARouter.init(application);
    }

    public Postcard build(String path) {
        return ARouter.getInstance().build(path);
    }

    public Postcard build(Uri uri) {
        return ARouter.getInstance().build(uri);
    }

    public Postcard buildUri(Uri uri) {
        return ARouter.getInstance().build(uri);
    }
}
