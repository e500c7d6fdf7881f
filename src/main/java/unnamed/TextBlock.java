/*
 * The contract the renderer uses for style blocks: getBuffer, setContent, getContent.
 */
package unnamed;

import android.text.SpannableStringBuilder;

public interface TextBlock {
    public SpannableStringBuilder getContent();
    public void setContent(SpannableStringBuilder content);
    public SpannableStringBuilder getBuffer();
}
