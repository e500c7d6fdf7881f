package unnamed;

import com.obvivex.emmsdk.component.net.response.info.DeviceStatus;
import com.obvivex.emmsdk.component.net.response.info.EraseConfirm;
import com.obvivex.emmsdk.component.net.response.info.NextActionInfo;
import com.obvivex.emmsdk.component.net.response.info.OperInfo;
import com.obvivex.emmsdk.component.net.response.info.PushInfo;
import com.obvivex.emmsdk.component.net.response.info.ReplyInfo;
import com.obvivex.emmsdk.component.net.response.info.UserInfo;

import org.xml.sax.Attributes;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.DefaultHandler;

import java.io.ByteArrayInputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

/**
 * Reads the EMM server's answer (the UTF-8 XML text RequestClient hands AccountRequestProcessor)
 * into a ReplyInfo. The answer mirrors a request: a Response element with the operation's Result,
 * FlowNum, Uid and TimeZone, the next queued command (NextCommand, NextFlowNum), and one section
 * per kind of data. The account sections (UserInfo, PushInfo, DeviceStatus, EraseConfirm) carry one
 * element per field, named as the field (ShortUdid, PwdDuration, pnServer...). The app strategy
 * (AppliStra) and the app categories (Categories) are read by their own parsers, AppStraParser and
 * CategoryParser, over the same text; a section that is absent leaves its ReplyInfo field null.
 */
public final class ReplyParser {

    public ReplyInfo parse(int command, byte[] data) throws Exception {
        ReplyInfo replyInfo = new ReplyInfo();
        replyInfo.type = command;

        SectionHandler sections = new SectionHandler(replyInfo);
        run(data, sections);

        AppStraParser straParser = new AppStraParser();
        run(data, straParser);
        replyInfo.appStra = straParser.getStraConfig();

        CategoryParser categoryParser = new CategoryParser();
        run(data, categoryParser);
        ArrayList<ResultInfo> categories = categoryParser.getCategories();
        if (categories != null && !categories.isEmpty()) {
            replyInfo.appCategorieList = categories;
        }
        return replyInfo;
    }

    private static void run(byte[] data, DefaultHandler handler) throws Exception {
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        SAXParser parser = factory.newSAXParser();
        XMLReader reader = parser.getXMLReader();
        reader.setContentHandler(handler);
        reader.setDTDHandler(handler);
        reader.setErrorHandler(handler);
        reader.setEntityResolver(new EntityResolver() {
            @Override
            public InputSource resolveEntity(String publicId, String systemId) {
                return new InputSource(new StringReader(""));
            }
        });
        reader.parse(new InputSource(new ByteArrayInputStream(data)));
    }

    /** Fills the envelope and the account sections; elements of other sections are skipped. */
    private static final class SectionHandler extends DefaultHandler {
        private final ReplyInfo replyInfo;
        private final StringBuilder text = new StringBuilder();
        /** The account section being read, or null outside one. */
        private Object section;
        private String sectionName;

        SectionHandler(ReplyInfo replyInfo) {
            this.replyInfo = replyInfo;
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes) {
            text.setLength(0);
            if (section != null) {
                return;
            }
            Object opened = null;
            if ("UserInfo".equals(localName)) {
                opened = replyInfo.userInfo = new UserInfo();
            } else if ("PushInfo".equals(localName)) {
                opened = replyInfo.pushInfo = new PushInfo();
            } else if ("DeviceStatus".equals(localName)) {
                opened = replyInfo.deviceStatus = new DeviceStatus();
            } else if ("EraseConfirm".equals(localName)) {
                opened = replyInfo.eraseConfirm = new EraseConfirm();
            }
            if (opened != null) {
                section = opened;
                sectionName = localName;
            }
        }

        @Override
        public void characters(char[] ch, int start, int length) {
            text.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName) {
            String value = text.toString().trim();
            text.setLength(0);
            if (section != null) {
                if (localName.equals(sectionName)) {
                    section = null;
                    sectionName = null;
                } else {
                    setField(section, localName, value);
                }
                return;
            }
            switch (localName) {
                case "Result":
                    oper().result = NumberParser.toInt(value);
                    break;
                case "FlowNum":
                    oper().flowNum = NumberParser.toInt(value);
                    break;
                case "Uid":
                    oper().uid = value;
                    break;
                case "TimeZone":
                    oper().timeZone = NumberParser.toInt(value);
                    break;
                case "NextCommand":
                    next().excuteFlag = NumberParser.toInt(value);
                    break;
                case "NextFlowNum":
                    next().nextFlowNum = NumberParser.toInt(value);
                    break;
                case "AppConfInfo":
                    replyInfo.appConfInfo = value;
                    break;
                default:
            }
        }

        private OperInfo oper() {
            if (replyInfo.operInfo == null) {
                replyInfo.operInfo = new OperInfo();
            }
            return replyInfo.operInfo;
        }

        private NextActionInfo next() {
            if (replyInfo.nextActionInfo == null) {
                replyInfo.nextActionInfo = new NextActionInfo();
            }
            return replyInfo.nextActionInfo;
        }

        /** Sets the public field named as the element (text or int); other elements are skipped. */
        private static void setField(Object target, String name, String value) {
            try {
                Field field = target.getClass().getField(name);
                if (field.getType() == int.class) {
                    field.setInt(target, NumberParser.toInt(value));
                } else if (field.getType() == String.class) {
                    field.set(target, value);
                }
            } catch (NoSuchFieldException | IllegalAccessException e) {
                Logger8.debug("ReplyParser", "skipped " + name);
            }
        }
    }
}
