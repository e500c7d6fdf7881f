/*
 * Tree holding the current array snapshot of planted trees, replaced whole by Timber.plant.
 */
package unnamed;

public class ForestTree extends Tree {
    private volatile Tree[] trees = new Tree[0];

    public void setTrees(Tree[] trees) {
        this.trees = trees;
    }
}
