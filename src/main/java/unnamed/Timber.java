/*
 * Static logging entry point that holds the shared LogConfigImpl and the list of planted trees,
 * mirrored into the ForestTree as an array.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/**
 * 通过getConfig() 返回的LogConfig进行配置
 */
public class Timber {

    private static final List<Tree> trees = new ArrayList<>();
    private static final Tree forest = new ForestTree();

    private static final LogConfigImpl config = LogConfigImpl.getInstance();

    private Timber() {
        throw new AssertionError("No instances.");
    }

    public static LogConfig getConfig() {
        return config;
    }

    /**
     * Add a new logging tree.
     */
    public static void plant(Tree tree) {
        if (tree == null) {
            throw new NullPointerException("tree == null");
        }
        if (tree == forest) {
            throw new IllegalArgumentException("Cannot plant Timber into itself.");
        }
        // Each plant rebuilds the array while holding the list lock, so the forest's volatile
        // field always holds a complete snapshot; planting the same tree twice adds it twice.
        synchronized (trees) {
            trees.add(tree);
            ((ForestTree) forest).setTrees(trees.toArray(new Tree[trees.size()]));
        }
    }

}
