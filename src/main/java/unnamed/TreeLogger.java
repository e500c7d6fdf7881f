package unnamed;

import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * The debug log facade: its settings (getConfig) and the trees planted in it.
 */
public class TreeLogger {

    private static final Config CONFIG = new Config();
    private static final List<Tree> TREES = Collections.synchronizedList(new ArrayList<Tree>());

    public static Config getConfig() {
        return CONFIG;
    }

    /** Adds a tree; planting the same tree twice keeps one. */
    public static void plant(Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        if (!TREES.contains(tree)) {
            TREES.add(tree);
        }
    }

    /** The log settings; each setter returns the config so calls can be chained. */
    public static class Config {
        private boolean enabled;
        private boolean showThreadInfo;
        private String tagPrefix;
        private String pattern;
        private int level = Log.VERBOSE;

        public Config setEnabled(boolean enabled) {
            this.enabled = enabled;
            return this;
        }

        public Config setShowThreadInfo(boolean showThreadInfo) {
            this.showThreadInfo = showThreadInfo;
            return this;
        }

        public Config setTagPrefix(String tagPrefix) {
            this.tagPrefix = tagPrefix;
            return this;
        }

        public Config setPattern(String pattern) {
            this.pattern = pattern;
            return this;
        }

        public Config setLevel(int level) {
            this.level = level;
            return this;
        }
    }
}
