/*
 * Keeps a single refresher bound to a player in a static field. The first getInstance call creates
 * it. Later calls ignore their argument and return the same instance. clearState empties the
 * static field, so the next call binds a new player.
 */
package emo.animatic;

/**
 * 单例的放映刷新器
 */
public class SingletonSlideShow extends LayoutRefresher {

    private AnimaticPlayer projector;

    private static SingletonSlideShow instance;

    private SingletonSlideShow(AnimaticPlayer presenter) {
        this.projector = presenter;
    }

    public static SingletonSlideShow getInstance(AnimaticPlayer presenter) {
        if (instance == null) {
            // Only the first caller's presenter is kept; later presenters are ignored until
            // clearState.
            instance = new SingletonSlideShow(presenter);
        }
        instance.refresh();
        return instance;
    }

    private void refresh() {

    }

    @Override
    public void clearState() {
        // Clearing the static field here lets any instance reset the shared one.
        instance = null;
        projector = null;
    }
}
