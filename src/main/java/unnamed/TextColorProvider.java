package unnamed;

/**
 * Use to customize text color.
 * @see DefaultTextColorProvider
 */
public interface TextColorProvider {
    /**
     * Each value is used as a color int, for example passed to TextView.setTextColor.
     */
    int getTextColor();
    int getHeaderTextColor();
    int getQuoteTextColor();
    int getCodeTextColor();
    int getLinkColor();
}
