/*
 * SAX handler that reads a Categories document into a list of ResultInfo objects, one per Category
 * element. Each category's id is stored in code and its name in message. A start tag clears the
 * shared buffer, characters are gathered only inside Categories, and the Category close adds the
 * filled object to the list. The text field holds only the latest chunk and is never used to build
 * results.
 */
package unnamed;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class CategoryParser extends DefaultHandler2 {
    private String text = "";
    private StringBuffer textBuffer = new StringBuffer();
    private ResultInfo category = null;
    private ArrayList<ResultInfo> categories = null;
    private boolean inCategories = false;
    private boolean inCategory = false;

    @Override
    public final void startDocument() {
        try {
            super.startDocument();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void startElement(String uri, String localName, String qName, Attributes attr) {
        // Resetting on each start tag keeps the id text and the name text apart.
        this.textBuffer.delete(0, this.textBuffer.length());
        if (localName.equals("Categories")) {
            this.categories = new ArrayList<ResultInfo>();
            this.inCategories = true;
        } else if (localName.equals("Category")) {
            this.category = new ResultInfo();
            this.inCategory = true;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (this.inCategories) {
            // Field tags count only inside a Category. Outside one, only the Categories close is
            // acted on.
            if (this.inCategory) {
                if (localName.equals("id")) {
                    // id and name are both read from the whole buffer.
                    this.category.code = NumberParser.toInt(this.textBuffer.toString().trim());
                } else if (localName.equals("name")) {
                    this.category.message = this.textBuffer.toString().trim();
                } else if (localName.equals("Category")) {
                    // A category joins the list at its closing tag, after its id and name are
                    // read.
                    this.categories.add(this.category);
                    this.inCategory = false;
                }
            } else if (localName.equals("Categories")) {
                this.inCategories = false;
            }
            this.text = "";
        }
    }

    @Override
    public final void endDocument() {
        try {
            super.startDocument();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        if (this.inCategories) {
            this.text = new String(ch, start, length);
            this.textBuffer.append(this.text);
        }
    }

    /**
     * Returns null when the document had no Categories element.
     */
    public final ArrayList<ResultInfo> getCategories() {
        return this.categories;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
