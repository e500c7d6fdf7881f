package unnamed;

/** A running app-list query of the app store screens. */
public class AppListQueryTask {
}
