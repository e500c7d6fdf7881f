package emo.n.model;

/**
 * Node of a named tree holding child nodes and triggers. parent is transient, so Java
 * serialization does not keep it.
 */
public class TreeNode {

    /**
     * expanded flag, default true.
     */
    private boolean expanded = true;

    /**
     * parent of the child.
     */
    private transient TreeNode parent;

    /**
     * name of the tree.
     */
    private String name;

    /**
     * children of the group.
     */
    private TreeNode[] children;

    /**
     * triggers of the group.
     */
    private Trigger[] items;

    public TreeNode(TreeNode root, String name) {
        this.parent = root;
        this.name = name;
    }

    public void setItems(Trigger[] items) {
        this.items = items;
    }

    public void setChildren(TreeNode[] children) {
        this.children = children;
    }
}
