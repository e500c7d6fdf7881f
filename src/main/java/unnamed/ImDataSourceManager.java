/*
 * Process-wide factory for the emotion-related data sources. getInstance creates the instance once
 * under the class lock and registers three data source classes, each under its simple class name.
 * The getters look a source up by that same name and cast it to the interface the caller needs.
 */
package unnamed;

public class ImDataSourceManager extends DataSourceFactory {

    /**
     * Reads and writes of this field go through the synchronized getInstance.
     */
    static ImDataSourceManager instance;

    private ImDataSourceManager() {
    }

    public static synchronized ImDataSourceManager getInstance() {
        if (instance == null) {
            instance = new ImDataSourceManager();
            // register local data source
            instance.registerDataSource(EmotionPackageDataSource.class.getSimpleName(), EmotionPackageDataSource.class);
            instance.registerDataSource(EmotionPackageDao.class.getSimpleName(),EmotionPackageDao.class);
            instance.registerDataSource(CustomEmotionDataSource.class.getSimpleName(), CustomEmotionDataSource.class);
        }
        return instance;
    }

    public EmotionPackageSource getPrimarySource() {
        // The cast succeeds only if the class registered under this name implements
        // EmotionPackageSource; otherwise it throws ClassCastException.
        return ((EmotionPackageSource) this.getDataSource(EmotionPackageDataSource.class.getSimpleName()));
    }

    public InstalledPackageSource getSecondarySource(){
        return ((InstalledPackageSource) this.getDataSource(EmotionPackageDao.class.getSimpleName()));
    }

    public EmotionDataSource getEmotionSource() {
        return ((EmotionDataSource) this.getDataSource(CustomEmotionDataSource.class.getSimpleName()));
    }
}
