package unnamed;

/** An app a fence puts in the safe container or the sandbox. */
public class WrappedApp {
    public String appId;
    public String packageName;
}
