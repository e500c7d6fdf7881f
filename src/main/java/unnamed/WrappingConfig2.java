package unnamed;

import java.util.List;

/** The apps a fence's app restriction wraps: those in the safe container and those in the sandbox. */
public class WrappingConfig2 {
    public List<WrappedApp> containerApps;
    public List<WrappedApp> sandboxApps;
}
