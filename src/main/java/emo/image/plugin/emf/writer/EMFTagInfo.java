package emo.image.plugin.emf.writer;

/** The values the graphics hands to the tag writer for the next record. */
public class EMFTagInfo {

    private int intValue;
    private int[] intValues;
    private Object object;

    public int getIntValue() {
        return intValue;
    }

    public void setIntValue(int intValue) {
        this.intValue = intValue;
    }

    public int[] getIntValues() {
        return intValues;
    }

    public void setIntValues(int[] intValues) {
        this.intValues = intValues;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
