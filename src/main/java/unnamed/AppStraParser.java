/*
 * SAX handler that turns an AppliStra document into an AppStraConfig. Each Item element gets its
 * basic fields plus white-list and black-list rules. An App element's Type attribute selects a
 * package rule (1) or a type rule (2). Flags record whether parsing is inside AppliStra, inside a
 * WhiteList or BlackList, and inside an open rule. endElement matches fixed item-level names first
 * and hands any other tag to a rule helper, with list code 2 for white and 1 for black.
 */
package unnamed;

import com.obvivex.emmsdk.component.net.response.info.AppPkgRule;
import com.obvivex.emmsdk.component.net.response.info.AppStraItem;
import com.obvivex.emmsdk.component.net.response.info.AppTypeRule;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public final class AppStraParser extends DefaultHandler2 {
    private String text = "";
    private AppStraConfig straConfig = null;
    private boolean inAppliStra = false;
    private boolean inWhiteList = false;
    private boolean inBlackList = false;
    private boolean inPkgRule = false;
    private boolean inTypeRule = false;
    /**
     * Cleared on every start tag. The first characters call after a start tag replaces text, and
     * later calls append to it, which joins text split across calls.
     */
    private boolean hasText = false;
    private AppStraItem currentItem = null;
    private AppPkgRule currentPkgRule = null;
    private AppTypeRule currentTypeRule = null;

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
        this.hasText = false;
        if (localName.equals("AppliStra")) {
            this.straConfig = new AppStraConfig();
            this.inAppliStra = true;
        } else if (localName.equals("Item")) {
            this.currentItem = new AppStraItem();
        } else if (localName.equals("WhiteList")) {
            this.inWhiteList = true;
        } else if (localName.equals("BlackList")) {
            this.inBlackList = true;
        } else if (localName.equals("App")) {
            // The Type attribute must be present: parseInt(null) throws NumberFormatException. A
            // type other than 1 or 2 opens no rule, so that App's child tags are ignored.
            if (Integer.parseInt(attr.getValue("Type")) == 1) {
                this.currentPkgRule = new AppPkgRule();
                this.inPkgRule = true;
            } else if (Integer.parseInt(attr.getValue("Type")) == 2) {
                this.currentTypeRule = new AppTypeRule();
                this.inTypeRule = true;
            }
        }
    }

    @Override
    public final void endElement(String uri, String localName, String qName) {
        if (this.inAppliStra) {
            // Item-level names are tested first. Only names not in this chain, such as PkgName,
            // Level or ExcuteAction, reach the rule helpers.
            if (localName.equals("DownVersion")) {
                // String fields keep their raw text; only numeric fields are trimmed before
                // NumberParser.toInt.
                this.straConfig.downVersion = this.text;
            } else if (localName.equals("StraName")) {
                this.currentItem.straName = this.text;
            } else if (localName.equals("StraID")) {
                this.currentItem.straId = NumberParser.toInt(this.text.trim());
            } else if (localName.equals("Period")) {
                this.currentItem.period = NumberParser.toInt(this.text.trim());
            } else if (localName.equals("ValidDay")) {
                this.currentItem.vaildDay = this.text;
            } else if (localName.equals("OnNetBeg")) {
                this.currentItem.netStart = this.text;
            } else if (localName.equals("OnNetEnd")) {
                this.currentItem.netEnd = this.text;
            } else if (localName.equals("WhiteList")) {
                this.inWhiteList = false;
            } else if (localName.equals("BlackList")) {
                this.inBlackList = false;
            } else if (localName.equals("Item")) {
                // The item is added at its closing tag, by which time its white-list and
                // black-list rules are already attached.
                this.straConfig.items.add(this.currentItem);
            } else if (localName.equals("AppliStra")) {
                this.inAppliStra = false;
            } else if (this.inWhiteList) {
                if (this.inPkgRule) {
                    parsePkgRuleElement(localName, 2);
                } else if (this.inTypeRule) {
                    parseTypeRuleElement(localName, 2);
                }
            } else if (this.inBlackList) {
                if (this.inPkgRule) {
                    parsePkgRuleElement(localName, 1);
                } else if (this.inTypeRule) {
                    parseTypeRuleElement(localName, 1);
                }
            }
            // Clearing after each handled close stops one element's text from carrying into the
            // next field read.
            this.text = "";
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
        // Text outside AppliStra is ignored.
        if (this.inAppliStra) {
            if (this.hasText) {
                this.text = (this.text + new String(ch, start, length));
            } else {
                this.text = new String(ch, start, length);
            }
            this.hasText = true;
        }
    }

    /**
     * Fills currentTypeRule from its child tags. At the App close it clears inTypeRule and adds
     * the rule to the current item's white list (2) or black list (1); any other code drops the
     * rule. The item's whiteList and blackList objects must already exist.
     */
    private void parseTypeRuleElement(String localName, int listType) {
        if (localName.equals("Level")) {
            this.currentTypeRule.level = NumberParser.toInt(this.text.trim());
        } else if (localName.equals("Class")) {
            this.currentTypeRule.sClass = NumberParser.toInt(this.text.trim());
        } else if (localName.equals("ExcuteAction")) {
            this.currentTypeRule.excuteAction = NumberParser.toInt(this.text.trim());
        } else if (localName.equals("ExcuteDescribe")) {
            this.currentTypeRule.excuteDes = this.text;
        } else if (localName.equals("App")) {
            this.inTypeRule = false;
            switch (listType) {
                case 2:
                    this.currentItem.whiteList.appTypeList.add(this.currentTypeRule);
                    break;
                case 1:
                    this.currentItem.blackList.appTypeList.add(this.currentTypeRule);
                    break;
                default:
            }
        }
    }

    /**
     * Works the same way as parseTypeRuleElement, but for package rules, whose fields are PkgName,
     * Name, ExcuteAction and ExcuteDescribe.
     */
    private void parsePkgRuleElement(String localName, int listType) {
        if (localName.equals("PkgName")) {
            this.currentPkgRule.pkgName = this.text;
        } else if (localName.equals("Name")) {
            this.currentPkgRule.name = this.text;
        } else if (localName.equals("ExcuteAction")) {
            this.currentPkgRule.excuteAction = NumberParser.toInt(this.text.trim());
        } else if (localName.equals("ExcuteDescribe")) {
            this.currentPkgRule.excuteDes = this.text;
        } else if (localName.equals("App")) {
            this.inPkgRule = false;
            switch (listType) {
                case 2:
                    this.currentItem.whiteList.appPkgList.add(this.currentPkgRule);
                    break;
                case 1:
                    this.currentItem.blackList.appPkgList.add(this.currentPkgRule);
                    break;
                default:
            }
        }
    }

    /**
     * Returns null when no AppliStra element was parsed.
     */
    public final AppStraConfig getStraConfig() {
        return this.straConfig;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
