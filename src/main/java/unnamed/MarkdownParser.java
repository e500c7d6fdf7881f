/*
 * Wraps non-empty text as the single Text child of a new commonmark Document without parsing any
 * markdown syntax; empty or null input returns null.
 */
package unnamed;

import android.text.TextUtils;

import org.commonmark.node.Document;
import org.commonmark.node.Node;
import org.commonmark.node.Text;

public class MarkdownParser {
    public static Node parseMarkdown(String markdownText) {
        Node node;
        if(TextUtils.isEmpty(markdownText)) {
            node = null;
        } else {
            Node document = new Document();

            Text text = new Text(markdownText);

            document.appendChild(text);

            node = document;
        }

        return node;
    }
}
