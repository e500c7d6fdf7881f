/*
 * SAX handler that pulls the text content of an AppConfInfo element out of an XML document. Each
 * start tag clears the shared text buffer, and characters are collected only once an AppConfInfo
 * start has been seen. The matching end tag copies the buffer into the value returned by
 * getAppConfig.
 */
package unnamed;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class AppConfigParser extends DefaultHandler2 {
    private StringBuffer textBuffer = new StringBuffer();
    private String appConfig = null;
    private boolean inAppConfig = false;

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
        // Because the buffer is cleared on every start tag, it holds only the text seen since the
        // most recent start tag, even inside AppConfInfo.
        this.textBuffer.delete(0, this.textBuffer.length());
        if (localName.equals("AppConfInfo")) {
            // The empty string marks that the element was found even if it has no text. If the
            // document has no AppConfInfo element, getAppConfig stays null.
            this.appConfig = "";
            this.inAppConfig = true;
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (this.inAppConfig &&
                localName.equals("AppConfInfo")) {
            this.appConfig = this.textBuffer.toString();
        }
    }

    @Override
    public final void endDocument() {
        try {
            super.endDocument();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public final void characters(char[] ch, int start, int length) {
        // Text outside AppConfInfo is dropped. Text inside it is appended because one element's
        // text can arrive over several characters calls.
        if (this.inAppConfig) {
            String text = new String(ch, start, length);
            this.textBuffer.append(text);
        }
    }

    public final String getAppConfig() {
        return this.appConfig;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
