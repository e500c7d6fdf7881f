/*
 * Decides, for each outgoing intent, whether to block it, pass it, or replace it with a rewritten
 * one, under a numeric share mode set by a call or a broadcast. filterIntent clears redirectIntent
 * and calls applyFilter, which sends chooser intents to handleChooserIntent and other intents to
 * matchIntentAction; both start with decideIntent. A 0 result anywhere makes filterIntent return
 * null. Rewrites are stored in the static redirectIntent, which filterIntent clones and clears.
 * queryMatchingApps consumes initialPackages and refills the shared matchedActivities list that
 * createChooserIntent reads.
 */
package unnamed;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.nq.sandboxImpl.jni.H;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class ShareIntentFilter {
    /**
     * Effective values are 0, 1, 2 and 3, because altShareMode turns anything else into 2. Mode 2
     * is the permissive one: checkUrl passes everything, and send-type intents that do not mention
     * sms pass.
     */
    private static int shareMode = 2;
    /**
     * Package names allowed as targets in mode 1. When it is null, targets are chosen by their
     * cs_app metadata instead. Only handleBroadcast fills it, and setEnableShare resets it to
     * null.
     */
    private static List whitelist = null;
    private static RejectNoticeHandler handler = new RejectNoticeHandler(Looper.getMainLooper());
    /**
     * Package name of the host context, used to let intents aimed at this app through. Several
     * methods fill it again while it is still null, because the static initializer swallows
     * failures.
     */
    private static String ownPackage = null;
    /**
     * Packages named by a chooser's EXTRA_INITIAL_INTENTS. When it is non-empty, queryMatchingApps
     * drops candidates outside it in modes 1 and 3, and then clears it.
     */
    private static List initialPackages = null;
    /**
     * Replacement intent produced during one filterIntent call. filterIntent resets it before
     * filtering and clears it after cloning, so the next call does not pick up a stale value.
     */
    private static Intent redirectIntent = null;
    /**
     * List reused across calls: queryMatchingApps refills and returns it, and createChooserIntent
     * reads it, so the query must run first.
     */
    private static List matchedActivities = null;

    static {
        // A failure here leaves ownPackage null, and later callers retry.
        try {
            ownPackage = H.getContext().getPackageName();
        } catch (Exception e) {
        }
    }

    /**
     * Also drops any package whitelist, so mode 1 falls back to filtering by cs_app metadata.
     */
    public static void setEnableShare(int i) {
        SandboxLog.logDebug("CoralShare", "setEnableShare: " + i);
        altShareMode(i);
        whitelist = null;
        if (ownPackage == null)
            ownPackage = H.getContext().getPackageName();
    }

    /**
     * Example: 3 stays 3, while 2, -1 and 7 all become 2.
     */
    private static void altShareMode(int i) {
        shareMode = 2;
        if (i == 0 || i == 1 || i == 3) {
            shareMode = i;
        }
    }

    /**
     * The shareFile extra is either a single character holding the mode, such as "0", or
     * "mode|pkg,pkg". For example, "1|com.a,com.b" gives mode 1 with whitelist [com.a, com.b].
     */
    public static void handleBroadcast(Intent intent) {
        String s = intent.getStringExtra("shareFile");
        SandboxLog.logDebug("CoralShare", "broadcastReceiverCallback: " + s);
        // A null extra, a non-numeric mode, or a value longer than one character with no second
        // '|' part all throw. The catch then resets to mode 2 with no whitelist; for example "12"
        // or "1|" end up there.
        try {
            if (s.length() == 1) {
                setEnableShare(Integer.parseInt(s));
                return;
            }
            // The first '|' part gives the mode and the second the comma-separated packages; any
            // further parts are ignored.
            String[] ss = s.split("\\|");
            int i = Integer.parseInt(ss[0]);
            List s1 = Arrays.asList(ss[1].split(","));
            SandboxLog.logDebug("CoralShare", "setEnableShare with whitelist: " + i);
            if (ownPackage == null)
                ownPackage = H.getContext().getPackageName();
            altShareMode(i);
            if (s1 != null) {
                SandboxLog.logDebug("CoralShare", "setEnableShare whitelist: " + s1.toString());
                if (whitelist == null)
                    whitelist = new ArrayList();
                else
                    whitelist.clear();
                whitelist.addAll(s1);
            } else
                whitelist = null;
        } catch (Exception e) {
            setEnableShare(2);
            e.printStackTrace();
        }
    }

    /**
     * Returns true when s contains any non-empty entry of the comma-separated URL list loaded from
     * local config. A null s, an empty list or a load failure all give false.
     */
    private static boolean isInWhitelistUrl(String s) {
        boolean result = false;
        try {
            if (s == null)
                return result;
            String[] urls = SandboxConfigManager.loadShareUrlsFromLocal(H.getContext()).split(",");
            for (String u : urls) {
                if (!TextUtils.isEmpty(u) && s.contains(u))
                    return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Returns true in mode 2 or when s matches no listed URL; otherwise it posts 10004 and returns
     * false. decideIntent passes it the extras Bundle in string form, so a match anywhere in the
     * extras blocks the intent.
     */
    public static boolean checkUrl(String s) {
        SandboxLog.logDebug("CoralShare", "checkUrl uri: " + s + " ==mEnableShare: " + shareMode);
        return shareMode == 2 ? true : !isInWhitelistUrl(s) ? true : sendMsgContinue();
    }

    /**
     * Returns false so it can serve as the blocking branch of checkUrl's expression.
     */
    private static boolean sendMsgContinue() {
        handler.sendEmptyMessage(10004);
        return false;
    }

    /**
     * Changes and returns the same intent, and acts only when the path of the data URI names an
     * existing file. Before N a file URI is built; from N on, a FileProvider URI is built with the
     * original authority. If that lookup throws, the original URI is kept but the APK MIME type is
     * still set.
     */
    private static Intent changeInstallApkPath(Intent intent) {
        SandboxLog.logDebug("CoralShare", "===changeInstallApkPath===");
        Uri uri = intent.getData();
        if (uri != null) {
            String realPath = uri.getPath();
            File temp = new File(realPath);
            if (temp.exists()) {
                String coralpath = H.JniGetCoralFileName(realPath);
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        uri = FileProvider.getUriForFile(H.getContext(), uri.getAuthority(), new File(coralpath));
                    } else {
                        uri = Uri.fromFile(new File(coralpath));
                    }
                } catch (Exception e) {
                }
                intent.setDataAndType(uri, "application/vnd.android.package-archive");
            }
        }
        return intent;
    }

    /**
     * Returns 1 to pass without further checks, 0 to block, and 2 to send the intent on to the
     * action checks in matchIntentAction. An exception also gives 2.
     */
    private static int decideIntent(Intent intent) {
        int result = 1;
        try {
            String s = intent.toString();
            if (intent.getAction() != null) {
                // The prefixes are searched in the intent's whole string form, not only its
                // action. So an intent with an app-defined action passes at once unless some other
                // field mentions one of them.
                if (!s.contains("android.intent") && !s.contains("android.media")
                        && !s.contains("android.print") && !s.contains("com.android.camera.action")) {
                    return result;
                } else if (intent.getAction().equals("android.intent.action.MAIN")) {
                    // A MAIN intent passes here only when it targets the home screen or this app's
                    // own package; any other MAIN intent goes on to the checks below.
                    if ((intent.getCategories() != null && intent.getCategories().contains("android.intent.category.HOME"))
                            || (intent.getPackage() != null && intent.getPackage().equals(ownPackage))
                            || (intent.getComponent() != null && intent.getComponent().getPackageName().equals(ownPackage)))
                        return result;
                } else if (intent.getAction().equals("android.intent.action.VIEW")) {
                    String type = intent.getType();
                    if (type != null) {
                        // An APK install is rewritten and reported as a pass. filterIntent still
                        // swaps in redirectIntent, because it looks at the return value only to
                        // detect 0.
                        if (type.equals("application/vnd.android.package-archive")) {
                            redirectIntent = changeInstallApkPath(intent);
                            return result;
                        }
                    }
                } else {
                    if (intent.getAction().equals("android.intent.action.DELETE")) {
                        return result;
                    }
                }
            }
            // Every intent not passed above has its extras screened by checkUrl, and a match
            // blocks it before the package check runs.
            Bundle bundle = intent.getExtras();
            if (bundle != null && !checkUrl(bundle.toString()))
                return 0;
            // Intents aimed at this app's package or component, or at a component in
            // com.android.systemui, pass.
            if ((ownPackage != null && intent.getPackage() != null && ownPackage.equals(intent.getPackage()))
                    || (intent.getComponent() != null && ownPackage != null && intent.getComponent().getPackageName() != null
                    && (ownPackage.equals(intent.getComponent().getPackageName()) || intent.getComponent()
                    .getPackageName().equals("com.android.systemui"))))
                return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 2;
    }

    /**
     * Expects EXTRA_OUTPUT to hold a Uri. The file at that path is deleted and recreated empty,
     * and then EXTRA_OUTPUT is replaced by a file URI for the path returned by
     * H.JniGetCoralFileName. If any step before putExtra fails, the extra keeps its old value.
     */
    private static Intent changeToSandboxFile(Intent intent) {
        try {
            SandboxLog.logDebug("CoralShare", "===changeToSandboxFile===");
            Bundle bundle = intent.getExtras();
            Object output = bundle.get(MediaStore.EXTRA_OUTPUT);
            Uri uri = (Uri) output;
            String originalPath = uri.getPath();
            File originalFile = new File(originalPath);
            if (originalFile.exists())
                originalFile.delete();
            originalFile.createNewFile();
            String newName = H.JniGetCoralFileName(originalPath);
            try {
                uri = Uri.fromFile(new File(newName));
            } catch (Exception e) {
                SandboxLog.logWarning("CoralShare", "===changeToSandboxFile===exception: " + e);
            }
            intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return intent;
    }

    // Returns 0 to block the intent, 1 to let it pass and 2 when redirectIntent replaces it.
    private static int matchIntentAction(Intent intent, int type, boolean activities) {
        try {
            SandboxLog.logDebug("CoralShare", "matchIntentAction: " + intent.toString() + "  type: " + type + "   isChooser: " + activities);
            // A 0 or 1 from decideIntent ends the check here; only 2 reaches the action checks.
            int result = decideIntent(intent);
            if (result == 1 || result == 0)
                return result;
            String action = intent.getAction();
            SandboxLog.logDebug("CoralShare", "===matchIntentAction===action:" + action);
            if (action != null) {
                // Telephony intents are blocked with 10016 when calls are disabled. Allowed ones
                // fall through to the final return of 1.
                if ("android.intent.action.CALL".equals(intent.getAction()) || "android.intent.action.CALL_BUTTON".equals(intent.getAction()) || "android.intent.action.DIAL".equals(intent.getAction()) || ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null && intent.getData().toString().startsWith("tel:"))) {
                    SandboxLog.logDebug("CoralShare", "====enable call===" + NetworkConfig.isCallEnabled());
                    if (!NetworkConfig.isCallEnabled()) {
                        handler.sendEmptyMessage(10016);
                        return 0;
                    }
                } else if ("android.intent.action.VIEW".equals(intent.getAction()) && intent.getData() != null && intent.getData().toString().startsWith("file://")) {
                    if (shareMode == 2) {
                        String converted = PathMapper.mapPath(intent.getDataString());
                        SandboxLog.logDebug("CoralShare", "====modify data===" + converted);
                        Uri data = Uri.parse(converted);
                        intent.setData(data);
                        return 1;
                    }
                } else if (action.contains("android.media.action.IMAGE_CAPTURE") || action.contains("android.media.action.VIDEO_CAPTURE") || action.contains("android.media.action.VIDEO_CAMERA")) {
                    SandboxLog.logDebug("CoralShare", "====enable camera===" + NetworkConfig.isCameraEnabled());
                    if (!NetworkConfig.isCameraEnabled()) {
                        handler.sendEmptyMessage(10005);
                        return 0;
                    } else {
                        redirectIntent = changeToSandboxFile(intent);
                    }
                } else if ("android.intent.action.PICK".equals(intent.getAction()) && (MediaStore.Images.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()) || MediaStore.Video.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()) || MediaStore.Audio.Media.EXTERNAL_CONTENT_URI.equals(intent.getData()) || MediaStore.Images.Media.INTERNAL_CONTENT_URI.equals(intent.getData()) || MediaStore.Video.Media.INTERNAL_CONTENT_URI.equals(intent.getData()) || MediaStore.Audio.Media.INTERNAL_CONTENT_URI.equals(intent.getData()) || (intent.getType() != null && (intent.getType().contains("image/") || intent.getType().contains("video/") || intent.getType().contains("audio/")))) || "android.intent.action.GET_CONTENT".equals(intent.getAction()) || "android.intent.action.OPEN_DOCUMENT".equals(intent.getAction())) {
                    SandboxLog.logDebug("CoralShare", "====enable media store===" + NetworkConfig.isMediaStoreEnabled());
                    if (!NetworkConfig.isMediaStoreEnabled()) {
                        handler.sendEmptyMessage(10017);
                        return 0;
                    }
                } else if (intent.getAction().equals("android.intent.action.PICK")) {
                    String intentString = intent.toString();
                    if (intentString.contains("contacts")) {
                        if (!NetworkConfig.isContactsEnabled()) {
                            handler.sendEmptyMessage(10020);
                            return 0;
                        }
                    }
                } else if (action.equals("android.intent.action.INSERT_OR_EDIT") || action.equals("android.intent.action.INSERT") || action.equals("android.intent.action.EDIT")) {
                    if (!NetworkConfig.isContactsEnabled()) {
                        handler.sendEmptyMessage(10020);
                        return 0;
                    }
                } else if (action.equals("android.intent.action.GET_CONTENT")) {
                    if (!NetworkConfig.isContactsEnabled()) {
                        handler.sendEmptyMessage(10020);
                        return 0;
                    }
                } else {
                    // When the intent string or its extras mention sms or mms, the SMS setting
                    // decides alone; without such a mention, mode 2 passes. Example: SENDTO with
                    // data sms:123 while SMS is disabled posts 10018 and returns 0.
                    if (action.equals("android.intent.action.SEND") || action.equals("android.intent.action.SEND_MULTIPLE") || action.equals("android.intent.action.SENDTO") || action.equals("android.intent.action.VIEW")) {
                        SandboxLog.logDebug("CoralShare", "===matchSms===");
                        String intentString = intent.toString();
                        Bundle bundle = intent.getExtras();
                        boolean hasSmsString = (intentString.contains("sms") || intentString.contains("mms")) ? true : false;
                        boolean hasSmsExtra = false;
                        if (bundle != null) {
                            String extraString = bundle.toString();
                            if (extraString.contains("sms") || extraString.contains("mms")) {
                                hasSmsExtra = true;
                            }
                        }
                        boolean hasSms = hasSmsString || hasSmsExtra;
                        int ret = hasSms ? (NetworkConfig.isSmsEnabled() ? 1 : 0) : 2;
                        if (ret == 0) {
                            handler.sendEmptyMessage(10018);
                            return ret;
                        } else if (ret == 1) {
                            return ret;
                        } else if (shareMode == 2)
                            return 1;
                    }
                    // A data URI that contains any configured inner scheme, compared trimmed and
                    // case-insensitively, passes in every mode.
                    if (intent.getData() != null && intent.getData().toString() != null) {
                        String url = intent.getData().toString();
                        List<String> innerSchemes = SandboxConfigManager.getInnerSchemeWhiteList(H.getContext());
                        if (innerSchemes != null) {
                            SandboxLog.logDebug("CoralShare", "SANDBOX_INNER_SCHEMES:" + TextUtils.join(",", innerSchemes) + " *** url:" + url);
                            for (String str : innerSchemes) {
                                SandboxLog.logDebug("CoralShare", "SANDBOX_INNER_SCHEME:" + str + " *** url:" + url);
                                if (url.trim().toLowerCase().contains(str.trim().toLowerCase())) {
                                    SandboxLog.logDebug("CoralShare", "SANDBOX_INNER_SCHEME return ALLOW");
                                    return 1;
                                }
                            }
                        }
                    }
                    // Mode 0 blocks everything that reaches this point.
                    if (type == 0) {
                        handler.sendEmptyMessage(10004);
                        return 0;
                    }
                    // Modes 1 and 3 resolve the permitted targets. One target gives a direct
                    // explicit intent, several give a chooser, and none blocks the intent. Mode 2
                    // skips this step and reaches the final pass.
                    if (type == 1 || type == 3) {
                        List l = queryMatchingApps(intent, type, activities);
                        if (l != null && l.size() > 0) {
                            if (l.size() == 1) {
                                // The copy carries the action, data, type, clip data, extras and
                                // categories, and is aimed at the single allowed activity.
                                redirectIntent = new Intent(intent.getAction());
                                redirectIntent.setDataAndType(intent.getData(), intent.getType());
                                redirectIntent.setClipData(intent.getClipData());
                                ActivityComponent component = (ActivityComponent) l.get(0);
                                redirectIntent.setComponent(new ComponentName(component.packageName, component.className));
                                if (intent.getExtras() != null)
                                    redirectIntent.putExtras(intent.getExtras());
                                Set<String> cats = intent.getCategories();
                                if (cats != null) {
                                    Iterator catIterator = cats.iterator();
                                    while (catIterator.hasNext()) {
                                        String cat = (String) catIterator.next();
                                        redirectIntent.addCategory(cat);
                                    }
                                }
                                redirectIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                // From N on, these flags grant the target access to content URIs
                                // in the data and clip data.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                    redirectIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                                    redirectIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                                }
                                return 2;
                            } else {
                                // l is the same list as matchedActivities, which
                                // createChooserIntent reads.
                                redirectIntent = createChooserIntent(intent, "沙箱应用列表");
                                return 2;
                            }
                        } else {
                            handler.sendEmptyMessage(10004);
                            return 0;
                        }
                    }
                }
            } else {
                // With no action, the target package comes from the explicit package, or else from
                // the component.
                String pkgName = intent.getPackage();
                if (pkgName == null) {
                    ComponentName componentName = intent.getComponent();
                    if (componentName != null) {
                        pkgName = componentName.getPackageName();
                    }
                }
                SandboxLog.logDebug("CoralShare", "===pkgName===" + pkgName);
                String metaSecurityLogin;
                if (pkgName != null) {
                    PackageManager mPackageManager = H.getContext().getPackageManager();
                    // For an unknown package this throws, and the catch turns the result into a
                    // pass.
                    ApplicationInfo ai = mPackageManager.getApplicationInfo(pkgName, PackageManager.GET_META_DATA);
                    if (ai != null && ai.metaData != null) {
                        metaSecurityLogin = ai.metaData.getString("cs_app");
                        // Outside mode 2, a target without cs_app metadata is blocked with 10004.
                        if (metaSecurityLogin == null && shareMode != 2) {
                            handler.sendEmptyMessage(10004);
                            return 0;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Collects the package names of EXTRA_INITIAL_INTENTS into initialPackages, then judges the
     * wrapped EXTRA_INTENT as coming from a chooser. A chooser with no extras or no EXTRA_INTENT
     * passes unchanged.
     */
    private static int handleChooserIntent(Intent intent, int type) {
        Bundle extras = intent.getExtras();
        if (extras != null) {
            Parcelable[] array = intent.getParcelableArrayExtra(Intent.EXTRA_INITIAL_INTENTS);
            if (array != null) {
                if (initialPackages == null)
                    initialPackages = new ArrayList();
                else
                    initialPackages.clear();
                PackageManager mPackageManager = H.getContext().getPackageManager();
                for (int j = 0; j < array.length; j++) {
                    // An initial intent without a component throws here and is skipped, so only
                    // packages whose application info resolves are recorded.
                    if (array[j] instanceof Intent) {
                        ComponentName initialComponent = ((Intent) array[j]).getComponent();
                        try {
                            ApplicationInfo initialApplicationInfo = mPackageManager.getApplicationInfo(initialComponent.getPackageName(), PackageManager.GET_META_DATA);
                            if (initialApplicationInfo != null)
                                initialPackages.add(initialComponent.getPackageName());
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } else {
                SandboxLog.logDebug("CoralShare", "Intent.EXTRA_INITIAL_INTENTS null");
            }
            Intent extra_in = (Intent) extras.get(Intent.EXTRA_INTENT);
            if (extra_in != null) {
                SandboxLog.logDebug("CoralShare", "extra_in: " + extra_in.toString());
                // Passing true makes queryMatchingApps ignore the wrapped intent's explicit
                // package and component.
                return matchIntentAction(extra_in, type, true);
            } else {
                SandboxLog.logDebug("CoralShare", "Intent.EXTRA_INTENT null");
                return 1;
            }
        } else
            return 1;
    }

    private static int applyFilter(Intent intent, int type) {
        String intentString = intent.toString();
        try {
            if (ownPackage == null || ownPackage.equals(""))
                ownPackage = H.getContext().getPackageName();
            // A chooser is recognised by CHOOSER appearing in the intent's string form together
            // with either of the two action prefixes.
            if ((intentString.contains("android.intent.action") || intentString.contains("com.huawei.intent.action")) && intentString.contains("CHOOSER")) {
                return handleChooserIntent(intent, type);
            } else {
                int match = matchIntentAction(intent, type, false);
                // A result of 1 and any exception both end at the final return of 1.
                if (match == 2 || match == 0)
                    return match;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Returns null to block, a clone of redirectIntent when one was produced, or else the caller's
     * intent, which some checks change in place. An exception returns the input instead of
     * blocking.
     */
    public static Intent filterIntent(Intent intent) {
        if (intent == null)
            return null;
        Intent i = intent;
        try {
            SandboxLog.logDebug("CoralShare", "intentFilter: " + shareMode + "," + intent.toString());
            if (intent.getExtras() != null)
                SandboxLog.logDebug("CoralShare", "extras:" + intent.getExtras());
            // Reset before filtering so that a replacement left over from an earlier call is not
            // reused.
            redirectIntent = null;
            int applied = applyFilter(intent, shareMode);
            if (applied == 0)
                return null;
            if (redirectIntent != null) {
                // A clone is returned so the static field can be cleared right away.
                i = (Intent) redirectIntent.clone();
                redirectIntent = null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Builds a reduced copy of the intent with only its action, data, type and flags. It keeps the
     * resolved activities that the mode allows, adding them to the shared matchedActivities list
     * and returning that list.
     */
    private static List queryMatchingApps(Intent intent, int match, boolean activities) {
        try {
            SandboxLog.logDebug("CoralShare", "====appFilter===");
            Intent cpIntent = new Intent(intent.getAction());
            cpIntent.setDataAndType(intent.getData(), intent.getType());
            cpIntent.addFlags(intent.getFlags());
            String pkg = intent.getPackage();
            ComponentName name = intent.getComponent();
            // For a chooser, the explicit package and component are dropped so that every handler
            // of the action is queried. Otherwise the explicit target limits the query.
            if (!activities) {
                if (pkg != null)
                    cpIntent.setPackage(intent.getPackage());
                if (name != null)
                    cpIntent.setComponent(intent.getComponent());
            }
            if (matchedActivities == null)
                matchedActivities = new ArrayList();
            else
                matchedActivities.clear();
            PackageManager mPackageManager = H.getContext().getPackageManager();
            List<ResolveInfo> listApps = mPackageManager.queryIntentActivities(cpIntent, 0);
            if (!listApps.isEmpty()) {
                for (ResolveInfo mResolveInfo : listApps) {
                    String packageName = mResolveInfo.activityInfo.packageName;
                    String className = mResolveInfo.activityInfo.name;
                    // Mode 0 keeps nothing, and mode 2 keeps every resolved activity.
                    if (match != 0) {
                        if (match == 1) {
                            ApplicationInfo applicationInfo;
                            // Example: with whitelist [com.a], resolved com.a and com.b, and empty
                            // initialPackages, only com.a is kept, so matchIntentAction builds a
                            // direct intent to it.
                            if (whitelist != null) {
                                if (!whitelist.contains(packageName) || (initialPackages != null && initialPackages.size() > 0 && !initialPackages.contains(packageName))) {
                                    continue;
                                }
                            } else {
                                // Without a whitelist, an app must declare cs_app metadata and,
                                // when a chooser supplied initial packages, be one of them.
                                applicationInfo = mPackageManager.getApplicationInfo(packageName, PackageManager.GET_META_DATA);
                                if (applicationInfo != null) {
                                    Bundle bundle = applicationInfo.metaData;
                                    if (bundle == null || bundle.getString("cs_app") == null || bundle.getString("cs_app") != null && initialPackages != null && initialPackages.size() > 0 && !initialPackages.contains(packageName)) {
                                        continue;
                                    }
                                }
                            }
                        } else if (match == 3) {
                            // Mode 3 drops any package or class name containing bluetooth, and
                            // anything outside a non-empty initialPackages.
                            if (packageName.contains("bluetooth") || className.contains("bluetooth") || (initialPackages != null && initialPackages.size() > 0 && !initialPackages.contains(packageName))) {
                                continue;
                            }
                        }
                        SandboxLog.logDebug("CoralShare", "appFilter packageName: " + packageName);
                        ActivityComponent mActivityComponent = new ActivityComponent(packageName, className);
                        matchedActivities.add(mActivityComponent);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // initialPackages applies to one query only, so it is emptied even after an exception.
        if (initialPackages != null) {
            initialPackages.clear();
        }
        return matchedActivities;
    }

    /**
     * Wraps one explicit intent per matched activity in a system chooser. The first becomes the
     * chooser's target and the rest go in EXTRA_INITIAL_INTENTS; for example, three matches give a
     * target plus two initial intents. An exception returns null.
     */
    private static Intent createChooserIntent(Intent intent, CharSequence title) {
        SandboxLog.logDebug("CoralShare", "createChooserIntent");
        Intent chooserIntent = null;
        try {
            if (matchedActivities != null && matchedActivities.size() > 0) {
                List intents = new ArrayList();
                Iterator matchIterator = matchedActivities.iterator();
                while (matchIterator.hasNext()) {
                    ActivityComponent a = (ActivityComponent) matchIterator.next();
                    Intent t = new Intent(intent.getAction());
                    t.setDataAndType(intent.getData(), intent.getType());
                    if (intent.getExtras() != null)
                        t.putExtras(intent.getExtras());
                    t.addFlags(intent.getFlags());
                    t.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    t.setComponent(new ComponentName(a.packageName, a.className));
                    intents.add(t);
                }
                // remove(0) takes the target out of the list so it is not repeated among the
                // initial intents.
                chooserIntent = Intent.createChooser((Intent) intents.remove(0), title);
                chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, (Parcelable[]) intents.toArray(new Parcelable[0]));
            } else {
                SandboxLog.logDebug("CoralShare", "mMatchList: null");
                // With no matches, the chooser wraps an empty intent.
                chooserIntent = Intent.createChooser(new Intent(), title);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chooserIntent;
    }

    /**
     * Package and class name of one resolved activity, used to build explicit ComponentNames.
     */
    static final class ActivityComponent {
        public String packageName;
        public String className;

        public ActivityComponent(String packageName, String className) {
            this.packageName = packageName;
            this.className = className;
        }
    }
}
