package unnamed;

/**
 * What an AdsView shows for one ads position: its style (an AdsStyleType value), whether it is
 * shown, and the count, text or image that style needs.
 */
public class AdsViewObject {

    private int styleType;
    private boolean show;
    private int count;
    private String text;
    private String imageMediaId;
    private int defaultImageRes;

    /** Valid once it has a style; an invalid object leaves the AdsView as it was. */
    public boolean isValid() {
        return styleType > 0;
    }

    public boolean isVisible() {
        return show;
    }

    public void setShow(boolean show) {
        this.show = show;
    }

    public int getStyleType() {
        return styleType;
    }

    public void setStyleType(int styleType) {
        this.styleType = styleType;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getImageMediaId() {
        return imageMediaId;
    }

    public int getDefaultImageRes() {
        return defaultImageRes;
    }

    public void setDefaultImageRes(int defaultImageRes) {
        this.defaultImageRes = defaultImageRes;
    }
}
