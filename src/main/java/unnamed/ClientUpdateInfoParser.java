package unnamed;

import com.obvivex.emmsdk.component.net.response.info.ClientUpdateInfo;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

/**
 * SAX handler of the server's answer to the client-update query (ClientUpdateRequest): each
 * element named as a ClientUpdateInfo field sets that field. getClientUpdateInfo is null when the
 * answer holds none of them.
 */
public final class ClientUpdateInfoParser extends DefaultHandler {
    private final StringBuilder text = new StringBuilder();
    private ClientUpdateInfo info;

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes) {
        text.setLength(0);
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        text.append(ch, start, length);
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        String value = text.toString().trim();
        text.setLength(0);
        switch (localName) {
            case "lastedVersion":
                info().lastedVersion = value;
                break;
            case "lastedBuild":
                info().lastedBuild = NumberParser.toInt(value);
                break;
            case "desc":
                info().desc = value;
                break;
            case "url":
                info().url = value;
                break;
            case "forceUpdate":
                info().forceUpdate = NumberParser.toInt(value);
                break;
            case "checkCycle":
                info().checkCycle = NumberParser.toInt(value);
                break;
            case "fileHash":
                info().fileHash = value;
                break;
            default:
                break;
        }
    }

    private ClientUpdateInfo info() {
        if (info == null) {
            info = new ClientUpdateInfo();
        }
        return info;
    }

    public ClientUpdateInfo getClientUpdateInfo() {
        return info;
    }
}
