/*
 * Holds a label's title, name, note and level, each set through its own setter.
 */
package emo.n.model;

public class LabelInfo {

    private String title;
    private String name;
    private String note;
    private int level;

    public void setLevel(int level) {
        this.level = level;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setTitle(String title) {
        this.title = title;

    }

    public void setNote(String note) {
        this.note = note;
    }

}
