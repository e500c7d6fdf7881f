/*
 * Holds a debug-only test screen whose buttons each start one action: opening URLs or mini apps
 * through MPNebula, calling contact, account and organization services, routing deep links,
 * switching between the daily and online environments, or picking a document to preview.
 * Environment switching writes one config file into a mock directory and logs out, and the label
 * at start-up reads that same directory back to show which config is in place. Document preview
 * runs from the system picker through onActivityResult, which resolves the returned URI to a local
 * file, copying content into the cache directory when no readable path exists, before handing it
 * to GovDocManager.
 */
package com.alibaba.taurus.activity;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalk.userbase.AccountInterface;
import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.android.dingtalk.userbase.NameInterface;
import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;
import com.alibaba.dinggov.bundle.account.AccountService;
import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.taurus.docinterface.Document;
import com.alipay.mobile.framework.LauncherApplicationAgent;
import com.mpaas.nebula.adapter.api.MPNebula;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppRuntime;
import unnamed.ApiCallback;
import unnamed.ErrorResult;
import unnamed.DataListener2;
import unnamed.DingtalkBase;
import unnamed.GovDocManager;
import unnamed.MaskHelper;
import unnamed.OrgQuery;
import unnamed.OrganizationStaffApi;
import unnamed.PagedResult;
import unnamed.ResourceIds9;
import unnamed.Router;
import unnamed.ServiceLocator;
import unnamed.SessionManager;
import unnamed.TaskExecutor;
import unnamed.ToastUtil2;

public class TestActivity extends GovDingBizBaseActivity implements View.OnClickListener {
    /**
     * Container that MaskHelper draws over when test7 is pressed.
     */
    private FrameLayout flContainer;
    /**
     * Shared input: open_url and open_url_inner read its text as a URL, open_tinyapp reads it as
     * an app id.
     */
    private EditText urlEditText;
    /**
     * Kept as a field so the test2 branch can rewrite this button's own label with the uid.
     */
    private Button test2Button;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Outside debug mode the activity finishes at once and binds no views, so every field
        // stays null and no listener is registered.
        if (!AppRuntime.isDebugMode()) {
            this.finish();
        } else {
            this.flContainer = (FrameLayout) this.findViewById(ResourceIds9.id.fl_1);
            this.urlEditText = (EditText) this.findViewById(ResourceIds9.id.url_edit_text);
            // Returning false leaves the long press unconsumed, so the field's default long-press
            // handling still runs.
            this.urlEditText.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return false;
                }
            });

            TextView envLabel = (TextView) this.findViewById(ResourceIds9.id.env_label_text);
            // The env_label_string pattern gets two values: the environment AppRuntime reports and
            // the one inferred from the mock config directory by showPermissionDialog.
            envLabel.setText(String.format(this.getResources().getString(ResourceIds9.string.env_label_string), AppRuntime.getEnvType(), this.showPermissionDialog()));
            // Every button below routes to this activity's onClick, which tells them apart by view
            // id.
            this.findViewById(ResourceIds9.id.env_switch_daily).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.env_switch_online).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.open_url).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.open_tinyapp).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test1).setOnClickListener(this);
            this.test2Button = (Button) this.findViewById(ResourceIds9.id.test2);
            this.test2Button.setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test3).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test4).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test5).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test6).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.scan_debug_h5).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.scan_debug2).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test7).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test8).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.test9).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.doc_preview_btn).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.mini_program).setOnClickListener(this);
            this.findViewById(ResourceIds9.id.open_url_inner).setOnClickListener(this);
        }

    }

    @Override
    public int getLayoutId() {
        return ResourceIds9.layout.activity_test;
    }

    @Override
    public void onClick(View v) {
        // All five service lookups run on every click, before the branch is chosen, whichever
        // button was pressed.
        ContactInterface contactInterface = (ContactInterface) DingtalkBase.getInstance().getServiceImpl(ContactInterface.class.getName());
        AccountInterface accountInterface = (AccountInterface) DingtalkBase.getInstance().getServiceImpl(AccountInterface.class.getName());
        NameInterface nameInterface = (NameInterface) DingtalkBase.getInstance().getServiceImpl(NameInterface.class.getName());
        AccountService accountService = ServiceLocator.getService(AccountService.class);

        OrganizationStaffApi staffApi = ServiceLocator.getService(OrganizationStaffApi.class);

        // Filled only in the test3 branch.
        List<Long> ids = new ArrayList<Long>();


        if (v.getId() == ResourceIds9.id.open_url) {
            MPNebula.startUrl(this.urlEditText.getText().toString());
        } else if (v.getId() == ResourceIds9.id.open_tinyapp) {
            //小程序
            MPNebula.startApp(this.urlEditText.getText().toString());
        } else if (v.getId() == ResourceIds9.id.test1) {
            //获取当前用户信息
            contactInterface.getCurrentUserProfileExtentionObject();

        } else if (v.getId() == ResourceIds9.id.test2) {
            //2.获取登录用户uid
            long uid = accountInterface.getCurrentAuthUid();
            // For example, a uid of 1000 makes the label read the same prefix followed by "(uid:
            // 1000)".
            this.test2Button.setText("2.获取登录用户uid(uid: " + uid + ")");
        } else if (v.getId() == ResourceIds9.id.test3) {
            //批量获取用户信息
            ids.add(16127L);
            ids.add(578L);
            // Asks for the profiles of the two fixed ids; the answer comes back through
            // DataListener2, either as the list in onDataReceived or as two strings in
            // onException.
            contactInterface.getUserProfileList(ids, new DataListener2<List<UserProfileObject>>() {
                @Override
                public void onDataReceived(List<UserProfileObject> o) {
                    handleProfiles(o);
                }

                public void handleProfiles(List<UserProfileObject> userProfileObjects) {
                    int size = userProfileObjects.size();
                }

                @Override
                public void onProgress(Object o, int p) {
                }

                @Override
                public void onException(String s, String msg) {
                    int size = s.length();
                }
            });
        } else if (v.getId() == ResourceIds9.id.test4) {
            // The query builder sets the tenant to 57 and turns on the base-info, leaf,
            // supervisor, org-name-line and staff-count options; the result arrives in onSuccess
            // as a PagedResult or in onFailure as an ErrorResult.
            ServiceLocator.getService(OrganizationStaffApi.class).queryOrganizations(new OrgQuery.Builder()
                    .withTenantId(57L).withBaseInfo(true).withLeaf(true).withSupervisor(true).withOrgNameLine(true)
                    .withRelateOrgStaffCount(true).build(), 1, 20, new ApiCallback<PagedResult<Organization>>() {
                @Override
                public void onFailure(ErrorResult baseErrorMessage) {
                    baseErrorMessage.getErrorCode();
                }

                @Override
                public void onSuccess(PagedResult<Organization> organizationPageResult) {
                    organizationPageResult.getList();
                }
            });
        } else if (v.getId() == ResourceIds9.id.test5) {
            // Sent as an ACTION_VIEW intent, so the system resolves whichever activity declares
            // this scheme and host.
            String url = "dinggov://dinggovclient/action/meeting/detail?id=178";
            Intent intent = new Intent(Intent.ACTION_VIEW,
                    Uri.parse(url));
            this.startActivity(intent);

        } else if (v.getId() == ResourceIds9.id.test6) {
            // Unlike test5, this URL goes straight to Router, with this activity as the navigation
            // context, instead of through the system intent resolver.
            String url = "dingtaurus://dinggovclient/action/meeting/detail?id=178";
            Router.getInstance().build(Uri.parse(url)).navigation(this);
        } else if (v.getId() == ResourceIds9.id.test7) {
            MaskHelper.showMask(this, this.flContainer, "contactDetail");
        } else if (v.getId() == ResourceIds9.id.test8) {

        } else if (v.getId() == ResourceIds9.id.test9) {
            MPNebula.startUrl("file:///android_asset/test.html");
        } else if (v.getId() == ResourceIds9.id.env_switch_daily) {
            // true selects the daily environment and daily.config; the online button passes false.
            this.switchEnvironment(true);
        } else if (v.getId() == ResourceIds9.id.env_switch_online) {
            this.switchEnvironment(false);
        }else if (v.getId() == ResourceIds9.id.doc_preview_btn) {
            // Opens the system document picker; request code 42 is the number onActivityResult
            // checks to recognise the result.
            Intent intent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            // Filter to only show results that can be "opened", such as a
            // file (as opposed to a list of contacts or timezones)
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("application/*");
            startActivityForResult(intent, 42);
        } else if(v.getId() == ResourceIds9.id.mini_program){
           Bundle bundle =  new Bundle();
            LauncherApplicationAgent.getInstance().getMicroApplicationContext().startApp(null, "YOUR_MINI_PROGRAM_APP_ID", bundle);
        } else if(v.getId() == ResourceIds9.id.open_url_inner){
            // Loads the typed URL in this app's WebviewActivity, passed under the "URL" extra that
            // WebviewActivity reads.
            Intent intent = new Intent(this,WebviewActivity.class);
            intent.putExtra("URL", urlEditText.getText().toString());
            startActivity(intent);
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 42 with RESULT_OK is handled, so a cancelled picker, which returns
        // RESULT_CANCELED, is ignored.
        if (requestCode == 42 && resultCode == Activity.RESULT_OK) {
            // The URI of the file selected by the user.
            Uri uri = data.getData();
            Log.d(TestActivity.class.getSimpleName(),"onActivityResult uri: " + uri.toString());
            // The Document gets only a filePath, and if the URI cannot be resolved to a file the
            // method returns before anything is opened.
            Document document = new Document();
            File file = getFileFromUri(uri,this);
            if (file == null) {
                return;
            }
            document.filePath = file.getAbsolutePath();

            GovDocManager.getInstance().getService().open(this, document);
        }
    }

    /**
     * The steps run in order: record the environment name, replace the mock config, end both
     * sessions, show the toast, then call registerFinishReceiver on the main thread 1500 ms later.
     */
    private void switchEnvironment(final boolean isDaily) {
        AppRuntime.setEnvType(isDaily ? "daily" : "online");
        this.copyConfigFile(isDaily);
        SessionManager.getInstance().logout();
        DingtalkBase.getInstance().getDDContext().logout(this);
        ToastUtil2.showToast("环境已切换成功，即将重启应用");
        TaskExecutor.getMainHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                TestActivity.this.registerFinishReceiver();
            }
        }, 1500L);
    }

    /**
     * Copies the daily or online config from the assets into the mock config directory,
     * replacing whatever config was there before.
     */
    private void copyConfigFile(boolean isDaily) {
        // For example, isDaily true copies the daily.config asset to
        // /sdcard/mpaas/mock/cur/daily.config.
        String fileName = isDaily ? "daily.config" : "online.config";


        AssetManager assetManager = this.getAssets();
        // try-with-resources closes the asset stream on every path; any IOException is only
        // logged, so switchEnvironment goes on to log out even when the copy failed.
        try (InputStream inputStream = assetManager.open(fileName)) {
            File sourceDir = new File("/sdcard/mpaas/mock/cur/");
            // An existing directory is emptied first so that one config file remains;
            // showPermissionDialog depends on this, since it reports daily only when the directory
            // holds a single file.
            if (!sourceDir.exists()) {
                sourceDir.mkdirs();
            } else {
                File[] files = sourceDir.listFiles();
                if (files != null) {
                    for (File curFile : files) {
                        curFile.delete();
                    }
                }
            }

            File copyFile = new File(sourceDir.getAbsolutePath() + File.separator + fileName);
            copyFile.createNewFile();
            // Each pass writes only the length bytes just read, so the last partial 1 KB chunk is
            // copied without padding.
            byte[] buffer = new byte[1024];

            try (FileOutputStream outputStream = new FileOutputStream(copyFile)) {
                int length;
                while ((length = inputStream.read(buffer)) != -1) {
                    outputStream.write(buffer, 0, length);
                }
            }
        } catch (IOException e) {
            Log.e(TestActivity.class.getSimpleName(), "copyConfigFile failed:", e);
        }

    }

    /**
     * Returns "daily" only when the directory exists, lists exactly one entry and that entry's
     * name starts with "daily". For example, a lone daily.config gives "daily", while daily.config
     * beside online.config, an empty directory or no directory all give "online".
     */
    private String showPermissionDialog() {
        File sourceDir = new File("/sdcard/mpaas/mock/cur/");
        if (sourceDir.exists()) {
            File[] files = sourceDir.listFiles();
            if (files != null && files.length == 1) {
                for (File file : files) {
                    if (file.getName().startsWith("daily")) {
                        return "daily";
                    }
                }
            }
        }
        return "online";
    }

    private void registerFinishReceiver() {
    }

    /**
     * A content URI goes through the content resolver, and a file URI maps straight to its path;
     * any other scheme, or a null URI, returns null.
     */
    public static File getFileFromUri(Uri uri, Context context){
        File file = null;
        if (uri != null) {
            switch (uri.getScheme()) {
                case "content":
                    file = getFileFromContentUri(uri, context);
                    break;
                case "file":
                    file = new File(uri.getPath());
                    break;
            }
        }
        return file;
    }

    /**
     * Get a file from ContentProvider URI
     *
     * @param contentUri Starts with content://
     * @return file or null
     */
    private static File getFileFromContentUri(Uri contentUri, Context context) {
        File file = null;
        if (contentUri != null) {
            String fileName;
            String filePath;
            // DATA is the MediaStore column that can hold an absolute path on storage;
            // DISPLAY_NAME is kept as the name for a cached copy.
            String[] filePathColumn = {MediaStore.Images.Media.DATA,  MediaStore.MediaColumns.DISPLAY_NAME};
            ContentResolver contentResolver = context.getContentResolver();
            Cursor cursor = contentResolver.query(contentUri, filePathColumn, null, null, null);
            if (cursor != null) {
                filePath = null;
                fileName = null;
                // Only the first row is read, and a column the provider lacks gives index -1,
                // which leaves that value null instead of throwing.
                if (cursor.moveToFirst()) {
                    int columnIndex = cursor.getColumnIndex(filePathColumn[0]);
                    filePath = columnIndex >= 0 ? cursor.getString(columnIndex) : null;
                    int columnDisplayName = cursor.getColumnIndex(filePathColumn[1]);
                    fileName = columnDisplayName >= 0 ? cursor.getString(columnDisplayName) : null;
                }
                // The cursor is closed once both values are read, before any file checks run.
                cursor.close();

                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                }

                // No usable local file: copy the content into the cache directory instead
                if (file == null || !file.exists() || file.length() <= 0 || TextUtils.isEmpty(filePath)) {
                    filePath = getPathFromUri(context, contentUri, fileName);
                }
                // A successful copy replaces file with the cached copy; if the copy yields no
                // path, file keeps whatever the cursor path produced, which may be null.
                if (!TextUtils.isEmpty(filePath)) {
                    file = new File(filePath);
                }
            }
        }
        return file;
    }

    /**
     * Copies the content of the given uri to a file in the cache directory and returns its path.
     *
     * @param uriPath uri
     * @return path
     */
    public static String getPathFromUri(Context context, Uri uriPath, String fileName) {
        // A URI without an authority returns null at once, and any exception while opening or
        // copying is logged and also yields null.
        if(uriPath.getAuthority() != null){
            String path = null;
            InputStream in = null;
            try {
                in = context.getContentResolver().openInputStream(uriPath);
                File copyFile = writeStreamToCache(context, in, fileName);
                // If openInputStream gives null, writeStreamToCache returns null and getPath
                // throws; the catch above logs that, and path stays null.
                path = copyFile.getPath();
            } catch (Exception e) {
                Log.e(TestActivity.class.getSimpleName(),"getPathFromInputStreamUri:", e);
            } finally {
                // The input stream is closed here on every path, since writeStreamToCache closes
                // only its output.
                try {
                    if (in != null) {
                        in.close();
                    }
                } catch (Exception e) {
                    Log.e(TestActivity.class.getSimpleName(), "getPathFromInputStreamUri: ", e);
                }
            }

            return path;

        }
        return null;
    }
    /**
     * Copies an InputStream to a file in the cache directory under the given filename.
     * @param in InputStream
     * @param fileName filename
     * @return the file, or null if the stream is null
     * @throws IOException IOException
     */
    private static File writeStreamToCache(Context context, InputStream in, String fileName) throws IOException {
        File copyFile = null;
        if (in == null) {
            return copyFile;
        }
        OutputStream output = null;
        try {
            final byte[] buffer = new byte[8 * 1024];
            File cacheDir = context.getCacheDir();
            copyFile = new File(cacheDir, fileName);
            // The name comes from the provider, so "../x" would resolve outside the cache.
            // Comparing canonical paths against the cache path plus a trailing separator rejects
            // that, and the separator also stops a sibling directory such as "cache2" from passing
            // a "cache" prefix test.
            String cacheDirPath = cacheDir.getCanonicalPath() + File.separator;
            if (!copyFile.getCanonicalPath().startsWith(cacheDirPath)) {
                throw new IOException("File name resolves outside the cache directory: " + fileName);
            }
            // Any earlier file with the same name is removed, so each pick replaces its cached
            // copy.
            if(copyFile.exists()){
                copyFile.delete();
            }
            output = new FileOutputStream(copyFile);

            int read;
            while ((read = in.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }

            output.flush();
        } finally {
            // A failure while closing is printed, not thrown, so the written file is still
            // returned.
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }
        return copyFile;
    }
}
