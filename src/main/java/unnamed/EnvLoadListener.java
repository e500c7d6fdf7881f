package unnamed;

/**
 * Switches the app to one environment; EnvManager calls it for the environment chosen.
 */
public interface EnvLoadListener {
    void switchEnvironment();
}
