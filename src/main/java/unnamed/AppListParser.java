/*
 * SAX handler that builds an AppListInfo from an AppList document: one AppInfo per App element,
 * each optionally holding AppVersion entries from a VersionList. Three flags track nesting (inside
 * AppList, inside an App, inside versions), and endElement uses them to route each closing tag to
 * a field of the current version or the current app. Every start tag clears the shared text
 * buffer, so a field's value is the trimmed text seen since its own start tag. Read the result
 * with getAppList after the parse ends.
 */
package unnamed;

import android.text.TextUtils;

import com.obvivex.emmsdk.component.net.response.info.AppInfo;
import com.obvivex.emmsdk.component.net.response.info.AppListInfo;
import com.obvivex.emmsdk.component.net.response.info.AppVersion;

import java.util.ArrayList;

import org.xml.sax.Attributes;
import org.xml.sax.ext.DefaultHandler2;

public class AppListParser extends DefaultHandler2 {
    private static final String TAG = AppListParser.class.getSimpleName();
    /**
     * Holds the text gathered since the latest start tag, and only while inside AppList.
     */
    private StringBuffer textBuffer = new StringBuffer();
    private AppListInfo appList = null;
    private AppInfo currentApp = null;
    private AppVersion currentVersion;
    private boolean inAppList = false;
    private boolean inApp = false;
    /**
     * Set at each version start tag and cleared only when VersionList closes, so it stays true
     * between versions inside one VersionList.
     */
    private boolean inVersion;

    @Override
    public void startDocument() {
        try {
            super.startDocument();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attr) {
        // Resetting here keeps each leaf element's text separate from the text of the element
        // before it.
        this.textBuffer.delete(0, this.textBuffer.length());
        if (localName.equals("AppList")) {
            this.appList = new AppListInfo();

            // TotalCount is optional: a missing or empty value leaves totalCount at its
            // AppListInfo default. A non-numeric value makes Integer.valueOf throw, which ends the
            // parse.
            String value = attr.getValue("TotalCount");
            if (!TextUtils.isEmpty(value)) {
                this.appList.totalCount = Integer.valueOf(value);
            }

            this.inAppList = true;
        } else if (localName.equals("App")) {
            this.currentApp = new AppInfo();
            this.inApp = true;
        } else if (localName.equals("VersionList")) {
            // Relies on an App start tag having set currentApp, so the list belongs to the app
            // being parsed.
            this.currentApp.appVersionList = new ArrayList<AppVersion>();
        } else if (localName.equals("version")) {
            this.currentVersion = new AppVersion();
            this.inVersion = true;
        }
    }

    @Override
    public void endElement(String uri, String localName, String qName) {
        // Closing tags seen outside an AppList are ignored.
        if (this.inAppList) {
            if (this.inApp) {
                // While inVersion is set, names shared with app fields (AppId, AppUUID, Version,
                // UpdateDate, Description) fill currentVersion instead. This keeps version data
                // from overwriting the app's own fields.
                if (this.inVersion) {
                    if (localName.equals("AppId")) {
                        // This parseInt has no guard, so a non-numeric AppId throws and ends the
                        // parse.
                        this.currentVersion.appId = Integer.parseInt(this.textBuffer.toString().trim());
                    } else if (localName.equals("AppUUID")) {
                        this.currentVersion.appUUID = this.textBuffer.toString().trim();
                    } else if (localName.equals("Version")) {
                        this.currentVersion.version = this.textBuffer.toString().trim();
                    } else if (localName.equals("OSVersion")) {
                        this.currentVersion.osVersion = this.textBuffer.toString().trim();
                    } else if (localName.equals("UpdateDate")) {
                        this.currentVersion.updateDate = this.textBuffer.toString().trim();
                    } else if (localName.equals("Description")) {
                        this.currentVersion.description = this.textBuffer.toString().trim();
                    } else if (localName.equals("version")) {
                        // A version joins the app's list only at its closing tag, after all its
                        // child fields are set.
                        this.currentApp.appVersionList.add(this.currentVersion);
                    } else if (localName.equals("VersionList")) {
                        // Only the VersionList close switches routing back to app-level fields.
                        this.inVersion = false;
                    }
                } else if (localName.equals("AppId")) {
                    // AppId, Type, WifiDownload and ShowWrapperIcon are parsed without a try
                    // block, so bad text ends the parse. Fields wrapped in try blocks instead log
                    // the error and keep their earlier value.
                    this.currentApp.appId = Integer.parseInt(this.textBuffer.toString().trim());
                } else if (localName.equals("AppUUID")) {
                    this.currentApp.appUUID = this.textBuffer.toString().trim();
                } else if (localName.equals("Title")) {
                    this.currentApp.title = this.textBuffer.toString().trim();
                } else if (localName.equals("Icon")) {
                    this.currentApp.icon = this.textBuffer.toString().trim();
                } else if (localName.equals("Category")) {
                    this.currentApp.category = this.textBuffer.toString().trim();
                } else if (localName.equals("Type")) {
                    this.currentApp.type = Integer.parseInt(this.textBuffer.toString().trim());
                } else if (localName.equals("Rating")) {
                    this.currentApp.rating = this.textBuffer.toString().trim();
                } else if (localName.equals("CreateDate")) {
                    this.currentApp.createDate = this.textBuffer.toString().trim();
                } else if (localName.equals("UpdateDate")) {
                    this.currentApp.updateDate = this.textBuffer.toString().trim();
                } else if (localName.equals("Status")) {
                    this.currentApp.status = NumberParser.toInt(this.textBuffer.toString().trim());
                } else if (localName.equals("Developer")) {
                    this.currentApp.developer = this.textBuffer.toString().trim();
                } else if (localName.equals("Version")) {
                    this.currentApp.version = this.textBuffer.toString().trim();
                } else if (localName.equals("VersionCode")) {
                    try {
                        // A malformed VersionCode is logged, and versionCode keeps whatever value
                        // it already had.
                        this.currentApp.versionCode = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e1) {
                        Logger8.error(TAG, "exception:" + e1);
                    }
                } else if (localName.equals("Class")) {
                    try {
                        this.currentApp.appClass = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e2) {
                        Logger8.error(TAG, "exception:" + e2);
                    }

                } else if (localName.equals("IsInputKnox")) {
                    try {
                        this.currentApp.inKnox = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e3) {
                        Logger8.error(TAG, "exception:" + e3);
                    }

                } else if (localName.equals("IsUemContainer")) {
                    try {
                        // The container flag is stored only when DeviceOwnerManager reports the
                        // device as not locked for the app context; otherwise the field keeps its
                        // default. Errors thrown by that check are logged as well.
                        if (!DeviceOwnerManager.getInstance().isLocked(AppContextHolder.getContext())) {
                            this.currentApp.inUemContainer = Integer.parseInt(this.textBuffer.toString().trim());
                        }
                    } catch (Exception e5) {
                        Logger8.error(TAG, "exception:" + e5);
                    }
                } else if (localName.equals("ShowIconOnSysDesktop")) {
                    try {
                        this.currentApp.showIconOnSysDesktop = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e6) {
                        Logger8.error(TAG, "exception:" + e6);
                    }
                } else if (localName.equals("AllowDemotion")) {
                    try {
                        this.currentApp.allowDemotion = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e7) {
                        Logger8.error(TAG, "exception:" + e7);
                    }
                } else if (localName.equals("Size")) {
                    this.currentApp.size = NumberParser.toInt(this.textBuffer.toString().trim());
                } else if (localName.equals("RequiredOS")) {
                    this.currentApp.requiredOS = this.textBuffer.toString().trim();
                } else if (localName.equals("Description")) {
                    this.currentApp.description = this.textBuffer.toString().trim();
                } else if (localName.equals("NewFeature")) {
                    this.currentApp.newFeature = this.textBuffer.toString().trim();
                } else if (localName.equals("Image")) {
                    // Each Image element appends one entry, so screenshots build up in document
                    // order. This requires screenShots to already exist on a new AppInfo.
                    this.currentApp.screenShots.add(this.textBuffer.toString().trim());
                } else if (localName.equals("Url")) {
                    this.currentApp.url = this.textBuffer.toString().trim();
                } else if (localName.equals("Filehash")) {
                    this.currentApp.fileHash = this.textBuffer.toString().trim();
                } else if (localName.equals("PackageName")) {
                    this.currentApp.packageName = this.textBuffer.toString().trim();
                } else if (localName.equals("WifiDownload")) {
                    this.currentApp.wifiDownload = Integer.parseInt(this.textBuffer.toString().trim());
                } else if (localName.equals("AppConfig")) {
                    this.currentApp.appConfig = this.textBuffer.toString().trim();
                } else if (localName.equals("ShowWrapperIcon")) {
                    this.currentApp.showSandboxMark = Integer.parseInt(this.textBuffer.toString().trim());
                } else if (localName.equals("DomainType")) {
                    try {
                        this.currentApp.domainType = Integer.parseInt(this.textBuffer.toString().trim());
                    } catch (Exception e8) {
                        Logger8.error(TAG, "exception:" + e8);
                    }

                } else if (localName.equalsIgnoreCase("DistributeMode")) {
                    try {
                        this.currentApp.must = NumberParser.toInt(this.textBuffer.toString().trim());
                    } catch (Exception e9) {
                        Logger8.error(TAG, "exception:" + e9);
                    }

                } else if (localName.equals("App")) {
                    // The app is added only when its closing tag arrives, after all its fields are
                    // filled. Clearing inApp sends later closing tags to the AppList-level branch.
                    this.appList.appInfoList.add(this.currentApp);
                    this.inApp = false;
                } else if (localName.equals("PreventUninstall")) {
                    try {
                        // Text "1" means uninstall is prevented, so enableUninstall becomes false.
                        // Any other text gives true, for example "0" or an empty element.
                        boolean flag = this.textBuffer.toString().trim().equals("1") ? false : true;
                        this.currentApp.enableUninstall = flag;
                    } catch (Exception e10) {
                        Logger8.error(TAG, "exception:" + e10);
                    }

                }
            } else if (localName.equals("AppList")) {
                this.inAppList = false;
            }
        }
    }

    @Override
    public void endDocument() {
        try {
            super.endDocument();
        } catch (Throwable ex) {
            throw sneakyThrow(ex);
        }
    }

    @Override
    public void characters(char[] ch, int start, int length) {
        // Text is appended because a single element's text may come in several characters calls.
        if (this.inAppList) {
            String text = new String(ch, start, length);
            this.textBuffer.append(text);
        }
    }

    /**
     * Returns null when no AppList start tag was parsed.
     */
    public final AppListInfo getAppList() {
        return this.appList;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
