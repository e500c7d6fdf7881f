package emo.n.model;

/**
 * to save objects.
 * 
 * @see Element2
 */
public class ChildList {

    /**
     * children.
     */
    private Element2[] children;

    /**
     * The array is stored as given. Null is allowed, and ObjectGroup.draw treats it as empty.
     */
    public void setChildren(Element2[] children) {
        this.children = children;
    }

    public Element2[] getChildren() {
        return children;
    }
}
