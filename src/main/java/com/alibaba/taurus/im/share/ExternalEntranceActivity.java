/*
 * Accepts share intents from other apps and turns each shared text, link or file into a share sent
 * to contacts the user picks. onCreate first checks the login status, and if that fails it sends
 * the user to the home route. Otherwise it reads a launch flag by reflection, and when the flag is
 * false a pattern lock check runs before the intent is handled. handleIntent picks a branch by
 * MIME type prefix, turns stream URIs into file paths and drops any path inside this app's own
 * data directory. Each accepted item goes through shareContent, which adds the sending app's
 * details and opens the contact picker. When the picker finishes, the chosen contacts go into
 * SelectedContactHolder and the share dialog route is opened.
 */
package com.alibaba.taurus.im.share;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.dinggov.ui.BaseActivity;
import com.alibaba.taurus.contactselect.ContactSelectLauncher;
import com.alibaba.taurus.contactselect.models.ContactSelectModel;
import com.alibaba.taurus.im.share.bean.ChatContactBean;
import com.alibaba.taurus.im.share.bean.ExternalShareModel;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import unnamed.AppRuntime;
import unnamed.ServiceLocator;
import unnamed.PatternLockCallback;
import unnamed.PatternLock;
import unnamed.ResultStatus;
import unnamed.LogUtil;
import unnamed.TaskExecutor;
import unnamed.IMService;
import unnamed.SelectedContactHolder;
import unnamed.FileUtil;
import unnamed.ToastUtils5;
import unnamed.Router;

/**
 * 处理从外部app发起的chat分享的入口
 */
public class ExternalEntranceActivity extends BaseActivity {

    /**
     * The values are MIME type prefixes matched with startsWith, so a type such as "image/png"
     * matches IMAGE.
     */
    @interface ShareType {
        String IMAGE = "image/";
        String TEXT = "text/";
        String AUDIO = "audio/";
        String VIDEO = "video/";
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The finally block finishes this activity on every path out of onCreate, including when a
        // pattern lock check has only been started and its callbacks arrive later.
        try {
            // If getService returns null, the call to isSuccess throws. The outer catch logs that,
            // and the activity is then finished.
            ResultStatus resultStatus = ServiceLocator.getService(ResultStatus.class);
            if (!resultStatus.isSuccess()) {
                LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: not login!");
                Router.getInstance().build("/common/home.html").navigation(this);
                overridePendingTransition(0, 0);
                finish();
                return;
            }

            // HomeActivity.hasLaunched is read by reflection; a cold start goes through the pattern lock first
            boolean hasLaunched = true;
            // If the class or field can't be read, the exception is printed and hasLaunched stays
            // true, so the intent is handled at once.
            try {
                Class clazz = Class.forName("com.alibaba.taurus.activity.HomeActivity");
                hasLaunched = clazz.getField("hasLaunched").getBoolean(clazz);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (!hasLaunched) {
                verifyPatternLock();
            } else {
                handleIntent(getIntent());
            }
        } catch (Throwable t) {
            LogUtil.logException("Share", "ExternalEntrance", "handleExternalIntent:", t);
        } finally {
            finish();
        }
    }

    private void verifyPatternLock() {
        LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: codeLaunch!");

        PatternLock pattern = ServiceLocator.getService(PatternLock.class);
        // Verification runs only when the service exists and is enabled. In every other case the
        // intent is handled at once.
        if (pattern != null && pattern.isEnabled()) {
            pattern.verify(new PatternLockCallback() {
                @Override
                public void onSuccess() {
                    LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: pattern lock verify cancel!");
                    ExternalEntranceActivity.this.finish();
                }

                @Override
                public void onStep(int action, Activity anchorActivity) {
                    // The lock's own screen, passed in as anchorActivity, is closed before the
                    // shared content is handled.
                    if (anchorActivity != null) {
                        anchorActivity.finish();
                    }

                    ExternalEntranceActivity.this.handleIntent(ExternalEntranceActivity.this.getIntent());
                }

                @Override
                public void onFailure(int step) {
                    LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: pattern lock verify failed!");
                    // A failed check turns the pattern lock off and shares nothing.
                    pattern.disable();
                    ExternalEntranceActivity.this.finish();
                }
            });
        } else {
            handleIntent(getIntent());
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Errors are logged and not rethrown. Unlike onCreate there is no finally here, so this
        // activity is finished only when handleIntent reaches its own finish().
        try {
            handleIntent(getIntent());
        } catch (Throwable t) {
            LogUtil.logException("Share", "ExternalEntrance", "handleExternalIntent:", t);
        }
    }

    private void handleIntent(Intent intent) {
        // A null intent returns before the finish() at the end of this method, so on that path the
        // caller is left to finish the activity.
        if (intent == null) {
            LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: intent is null!");
            return;
        }

        // Debug builds log every extra. Bundle.getString gives null for values that are not
        // strings, so those values are logged as null.
        if (AppRuntime.isDebugMode()) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                Set<String> keys = bundle.keySet();
                for (String key : keys) {
                    LogUtil.logDebug("Share", "ExternalEntrance", "key:" + key + ", value:" + bundle.getString(key));
                }
            }
        }

        // The IM connection check is scheduled before dispatch, whatever the share type is.
        ensureServiceStarted();
        if (!TextUtils.isEmpty(intent.getType())) {
            intent.getType();
            LogUtil.logError("Share", "ExternalEntrance", "ExternalEntranceActivity" + intent.getType());
            // Text is checked first, so "text/plain" goes to handleTextIntent and never reaches
            // the stream branches.
            if (intent.getType().startsWith(ShareType.TEXT)) {
                handleTextIntent(intent);
            } else if (intent.getType().startsWith(ShareType.IMAGE)) {
                ClipData clip = intent.getClipData();
                // Only the first ClipData item is used. If it has both text and a URI,
                // shareContent runs twice, and each run opens its own contact picker.
                if (clip != null && clip.getItemCount() > 0) {
                    ClipData.Item item = clip.getItemAt(0);
                    if (item != null && !TextUtils.isEmpty(item.getText())) {
                        shareContent(item.getText().toString(), item.getText().toString(), true);
                    }

                    if (item != null && item.getUri() != null && !item.getUri().toString().equals("")) {
                        String pathTemp = FileUtil.getRealPath(item.getUri(), this);
                        // The URI has to resolve to a non-empty real path outside the app's data
                        // directory, or the item is skipped without a message.
                        if (pathTemp != null && !pathTemp.equals("") && !isPrivateAppFile(pathTemp)) {

                            String fileName = ToastUtils5.getFileName(pathTemp);
                            shareContent(fileName, pathTemp, false);
                        }
                    }
                }
            } else if (intent.getType().startsWith(ShareType.AUDIO)) {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    if (!imageUri.getPath().contains("external/audio/media")) {
                        if (!isPrivateAppFile(imageUri.getPath())) {
                            String fileName = ToastUtils5.getFileName(imageUri.getPath());
                            shareContent(fileName, imageUri.getPath(), false);
                        }
                    } else {
                        String img_path = FileUtil.getRealPath(imageUri, this);
                        if (img_path != null && !isPrivateAppFile(img_path)) {
                            String fileName = ToastUtils5.getFileName(img_path);
                            shareContent(fileName, img_path, false);
                        }
                    }

                }
            } else if (intent.getType().startsWith(ShareType.VIDEO)) {
                // Follows the same rules as the audio branch, except that the media segment
                // checked is "external/video/media".
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                if (imageUri != null) {
                    if (!imageUri.getPath().contains("external/video/media")) {
                        if (!isPrivateAppFile(imageUri.getPath())) {
                            String fileName = ToastUtils5.getFileName(imageUri.getPath());
                            shareContent(fileName, imageUri.getPath(), false);
                        }
                    } else {
                        String img_path = FileUtil.getRealPath(imageUri, this);
                        if (img_path != null && !isPrivateAppFile(img_path)) {
                            String fileName = ToastUtils5.getFileName(img_path);
                            shareContent(fileName, img_path, false);
                        }
                    }
                }
            } else {
                Uri imageUri = intent.getParcelableExtra(Intent.EXTRA_STREAM);
                // A null stream URI is mapped to "" and so falls to the default case, which shares
                // nothing. A content URI is resolved to a real path, and a file URI's path is used
                // as it is.
                switch (imageUri == null ? "" : imageUri.getScheme()) {
                    case ContentResolver.SCHEME_CONTENT:
                        String pathTemp = FileUtil.getRealPath(imageUri, this);
                        if (pathTemp != null && !pathTemp.equals("") && !isPrivateAppFile(pathTemp)) {
                            String fileName = ToastUtils5.getFileName(pathTemp);
                            shareContent(fileName, pathTemp, false);
                        }
                        break;
                    case ContentResolver.SCHEME_FILE:
                        String pathTemp1 = imageUri.getPath();
                        if (pathTemp1 != null && !pathTemp1.equals("") && !isPrivateAppFile(pathTemp1)) {
                            String fileName = ToastUtils5.getFileName(pathTemp1);
                            shareContent(fileName, pathTemp1, false);
                        }
                        break;
                    default:
                        break;
                }
            }
        } else {
            //普通的跳转传参
            Bundle bundle = intent.getExtras();
            // An intent with no MIME type is not a share, so its extras are passed on unchanged to
            // the home route.
            Router.getInstance().build("/common/home.html").with(bundle).navigation(this);
        }

        finish();
    }

    /**
     * Both paths are made canonical, which resolves ".." and symbolic links, before they are
     * compared. The separator is added to the prefix so that, for a data directory of "/d/app",
     * "/d/app/x" matches and "/d/app2/x" doesn't. If either path can't be resolved, the method
     * returns true, so the file is treated as private and not shared.
     */
    private boolean isPrivateAppFile(String path) {
        try {
            String dataDir = new File(getApplicationInfo().dataDir).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.equals(dataDir) || target.startsWith(dataDir + File.separator);
        } catch (IOException e) {
            LogUtil.logException("Share", "ExternalEntrance", "isPrivateAppFile:", e);
            return true;
        }
    }

    private void handleTextIntent(Intent intent) {
        // The title comes from the subject, then from EXTRA_TITLE, and finally from the text
        // itself. An empty text is only logged, and nothing is shared.
        String title = intent.getStringExtra(Intent.EXTRA_SUBJECT);
        if (TextUtils.isEmpty(title)) {
            title = intent.getStringExtra(Intent.EXTRA_TITLE);
        }

        String content = intent.getStringExtra(Intent.EXTRA_TEXT);
        if (TextUtils.isEmpty(title)) {
            title = content;
        }

        if (TextUtils.isEmpty(content)) {
            LogUtil.logError("Share", "ExternalEntrance", "handleExternalIntent: content is null!");
        } else {
            shareContent(title, content, true);
        }
    }

    /**
     * dLink holds either a text or link (isLinkModel true) or a local file path (false). The
     * source app fields stay null when the sending app can't be identified.
     */
    private void shareContent(String dLinkTitle, String dLink, boolean isLinkModel) {
        ExternalShareModel shareModel = new ExternalShareModel(dLinkTitle, dLink);
        SourceAppInfo sourceAppInfo = getSourceAppInfo();
        shareModel.sourceAppName = sourceAppInfo.appName;
        shareModel.sourceAppPackageName = sourceAppInfo.packageName;
        shareModel.appIcon = sourceAppInfo.appIcon;

        selectContacts(shareModel, isLinkModel);
    }

    private void selectContacts(ExternalShareModel shareModel, boolean isLinkModel) {
        ContactSelectLauncher.Builder builder = new ContactSelectLauncher.Builder();
        // The picker allows up to 20 picks and supports choosing several contacts, but it opens in
        // single-select mode.
        builder.setMaxSelectCount(20)
            .setDefaultMultiSelect(false)
            .setSupportMultiChoose(true)
            .setSelectType(6)
            .setEventHandler(event -> {
                // Only EVENT_SELECT_FINISH is reported as handled. Every other event returns
                // false.
                boolean handled = false;

                if (TextUtils.equals(event.name, "EVENT_SELECT_FINISH")) {
                    // Each selected model becomes one ChatContactBean, with its staff and
                    // conversation copied over when they are not null. A model that has neither
                    // still adds an empty bean.
                    List<ContactSelectModel> contactSelectModels = (List<ContactSelectModel>) event.value;

                    List<ChatContactBean> conversations = new ArrayList<>();
                    for (int i = 0; i < contactSelectModels.size(); i++) {
                        ChatContactBean bean = new ChatContactBean();
                        if (contactSelectModels.get(i).getStaff() != null) {
                            bean.setStaff(contactSelectModels.get(i).getStaff());
                        }
                        if (contactSelectModels.get(i).getConversation() != null) {
                            bean.setConversation(contactSelectModels.get(i).getConversation());
                        }
                        conversations.add(bean);
                    }

                    // The selected list is stored in the singleton holder. The route itself
                    // carries only the share model and the two flags.
                    SelectedContactHolder.getInstance().setSelectedContacts(conversations);

                    Router.getInstance().build("/share/share_dialog.html").withParcelable("shareModel", shareModel)
                        .withBoolean("isOutSideShareIn", true).withBoolean("isLinkModel", isLinkModel).navigation(AppRuntime.getApplication());

                    handled = true;
                }

                return handled;
            });

        // Both the picker launch and the later navigation use the application context, which
        // doesn't depend on this activity still being alive.
        builder.build().launch(AppRuntime.getApplication());
    }

    private void ensureServiceStarted() {
        IMService imService = ServiceLocator.getService(IMService.class);
        if (imService != null) {
            // After a 1000 ms delay on the main thread, a connection starts only if the IM service
            // isn't logged in by then. Nothing is scheduled when the service is missing.
            TaskExecutor.getMainHandler().postDelayed(() -> {
                if (!imService.isLogin()) {
                    imService.connectIM();
                }
            }, 1000L);
        }
    }

    private SourceAppInfo getSourceAppInfo() {
        SourceAppInfo sourceAppInfo = new SourceAppInfo();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP_MR1) {
            Uri referrer = getReferrer();
            if (referrer != null) {
                String sourcePackageName = getReferrer().getHost();
                if (!TextUtils.isEmpty(sourcePackageName)) {
                    PackageManager packageManager = getPackageManager();
                    try {
                        ApplicationInfo applicationInfo = packageManager.getApplicationInfo(sourcePackageName, PackageManager.GET_META_DATA);
                        sourceAppInfo.appName = applicationInfo.loadLabel(packageManager);
                        sourceAppInfo.packageName = applicationInfo.packageName;
                        sourceAppInfo.appIcon = applicationInfo.loadIcon(packageManager);
                    } catch (PackageManager.NameNotFoundException e) {
                        LogUtil.logException("Share", "ExternalEntrance", "parseSourceAppInfo:", e);
                    }
                }
            }
        }

        return sourceAppInfo;
    }

    /**
     * A plain holder for the sending app's label, icon and package name. Any field the lookup
     * couldn't fill stays null.
     */
    static class SourceAppInfo {
        Drawable appIcon;
        CharSequence appName;
        String packageName;
    }
}
