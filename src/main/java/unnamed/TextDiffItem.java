/*
 * Diff item wrapping one string. Two items are the same item when their texts are equal or both
 * null. hasSameContent always returns true, so matching items never count as changed in content.
 */
package unnamed;

public class TextDiffItem implements DiffHelper.DiffItem
{
    private final String text;

    public TextDiffItem(String text)
    {
        this.text = text;
    }

    public String getText()
    {
        return text;
    }

    public TextDiffItem copy()
    {
        return new TextDiffItem(getText());
    }

    public boolean isSameText(TextDiffItem other)
    {
        return text == other.text || (text != null && text.equals(other.text));
    }

    public boolean hasSameContent(TextDiffItem other)
    {
        return true;
    }

    @Override
    public Object cloneForDiff()
    {
        return copy();
    }

    @Override
    public boolean isSameItem(Object other)
    {
        // The cast throws ClassCastException if the diff compares this item with a different item
        // type.
        return isSameText((TextDiffItem)other);
    }

    @Override
    public boolean isSameContent(Object other)
    {
        return hasSameContent((TextDiffItem)other);
    }
}
