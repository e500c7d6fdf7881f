/*
 * Stores a target element and a page frame, each set through its own setter.
 */
package emo.n.model;

public class ObjectHolder {

    private Element2 target;

    private PageFrame frame;

    public void setTarget(Element2 target) {
        this.target = target;
    }

    public void setFrame(PageFrame frame) {
        this.frame = frame;
    }

}
