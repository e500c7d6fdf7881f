package emo.n.model;

/**
 * a trigger with a label.
 */
public class LabeledElement extends Trigger {

    private String label;

    /**
     * text goes to Trigger; code is kept as the label.
     */
    public LabeledElement(String text, String code) {
        super(text);
        this.label = code;
    }
}
