package unnamed;

import static org.junit.Assert.assertEquals;

import com.obvivex.emmsdk.component.net.response.info.AppStraItem;

import org.junit.Test;
import org.xml.sax.InputSource;

import java.io.StringReader;

import javax.xml.parsers.SAXParserFactory;

/**
 * The server's app strategy reply: each App rule is filed under the list it stands in (package rules and
 * class rules apart), with the action the client must take.
 */
public class AppStraParserTest {

    @Test
    public void rulesAreFiledUnderTheirListsWithTheirActions() throws Exception {
        String xml = "<AppliStra><DownVersion>7</DownVersion><Item>"
                + "<StraName>work</StraName><StraID>12</StraID><Period>3</Period>"
                + "<WhiteList><App Type=\"1\"><PkgName>com.example.mail</PkgName><Name>Mail</Name>"
                + "<ExcuteAction>0</ExcuteAction></App></WhiteList>"
                + "<BlackList><App Type=\"1\"><PkgName>com.example.game</PkgName><Name>Game</Name>"
                + "<ExcuteAction>2</ExcuteAction><ExcuteDescribe>uninstall</ExcuteDescribe></App>"
                + "<App Type=\"2\"><Level>1</Level><Class>5</Class><ExcuteAction>1</ExcuteAction></App></BlackList>"
                + "</Item></AppliStra>";
        AppStraParser parser = new AppStraParser();
        SAXParserFactory factory = SAXParserFactory.newInstance();
        factory.setNamespaceAware(true);
        org.xml.sax.XMLReader reader = factory.newSAXParser().getXMLReader();
        reader.setContentHandler(parser);
        reader.parse(new InputSource(new StringReader(xml)));

        AppStraConfig config = parser.getStraConfig();
        assertEquals("7", config.downVersion);
        assertEquals(1, config.items.size());
        AppStraItem item = config.items.get(0);
        assertEquals(12, item.straId);
        assertEquals(3, item.period);
        assertEquals(1, item.whiteList.appPkgList.size());
        assertEquals("com.example.mail", item.whiteList.appPkgList.get(0).pkgName);
        assertEquals(0, item.whiteList.appTypeList.size());
        assertEquals("com.example.game", item.blackList.appPkgList.get(0).pkgName);
        assertEquals(2, item.blackList.appPkgList.get(0).excuteAction);
        assertEquals("uninstall", item.blackList.appPkgList.get(0).excuteDes);
        assertEquals(5, item.blackList.appTypeList.get(0).sClass);
        assertEquals(1, item.blackList.appTypeList.get(0).excuteAction);
    }
}
