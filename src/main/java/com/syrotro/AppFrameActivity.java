/*
 * Hosts a document engine inside an Android Activity and builds the title bar, toolbar, popup
 * panels and find/replace action mode around the view that engine supplies. onCreate either hands
 * .pdf paths to PDFActivity, or creates the engine, wires the title-bar views and calls openFile.
 * openFile resolves the intent (new-file templates, content URIs copied into the temp directory,
 * http streams, or extras from a calling app) and passes a path to the engine. The engine answers
 * through callbacks: openCompleted sets mAppType and the toolbar, appViewCreated records the
 * opened file and picks the read/edit/sign mode, and onAppActionPerformed reacts to numbered
 * actions. User commands become performAction(id, value) calls, and getActionValue reads engine
 * state back. Closing goes through CloseFile, an optional save prompt, uploadFile and finish,
 * while setReturnData fills in the result for a calling app.
 */
package com.syrotro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.RectF;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.ParcelFileDescriptor;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.Checkable;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import com.syrotro.net.DownLoadListener;
import com.syrotro.net.DownloadFile;
import com.syrotro.net.UploadFile;
import com.syrotro.net.UploadListener;
import com.syrotro.office.IYozoApplication;
import com.syrotro.office.R;
import com.syrotro.ui.control.ChartAttributeCtl;
import com.syrotro.ui.control.FontColorCtl;
import com.syrotro.ui.control.FreeTableAttributeCtl;
import com.syrotro.ui.control.FunctionPanelCtl;
import com.syrotro.ui.control.IFrameAction;
import com.syrotro.ui.control.InsertCtl;
import com.syrotro.ui.control.PGFormatAttributeCtl;
import com.syrotro.ui.control.SSFormatAttributeCtl;
import com.syrotro.ui.control.ShapeAttributeCtl;
import com.syrotro.ui.control.SignAttributeCtl;
import com.syrotro.ui.control.TableDialogCtl;
import com.syrotro.ui.control.WPTextAttributeCtl;
import com.syrotro.ui.pdf.PDFActivity;
import com.syrotro.ui.widget.BookmarkDialog;
import com.syrotro.ui.widget.CompoundToolButton;
import com.syrotro.ui.widget.FontSizeDialog;
import com.syrotro.ui.widget.MyPagerAdapter;
import com.syrotro.ui.widget.RadioToolButton;
import com.syrotro.ui.widget.SelectSavePathDialog;
import com.syrotro.ui.widget.TabView;
import com.syrotro.ui.widget.ToolButton;
import com.syrotro.ui.widget.ToolRadioGroup;
import com.syrotro.ui.widget.ViewAnimatorEx;
import com.syrotro.ui.widget.WidgetUtil;

import emo.main.FileHelper;
import emo.main.MainApp;
import emo.main.SystemConfig;
import emo.main.YozoApplication;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.Locale;
import java.util.Vector;

public class AppFrameActivity extends Activity implements DialogInterface.OnDismissListener,
        DialogInterface.OnShowListener, View.OnClickListener, View.OnKeyListener, View.OnTouchListener,
        CompoundButton.OnCheckedChangeListener, IAppActionInterface, IYozoApplication.AppActionListener,
        IYozoApplication.OpenCallback, IFrameAction, ToolRadioGroup.OnCheckedChangeListener {

    /**
     * Intent actions that request a blank document. getNewFileInfo compares against them, and
     * openFile also builds one from the File_Type extra (0, 1, 2) when a caller asks for a new
     * file.
     */
    public static final String ACTION_CREATE_SS = "CREATE_SS";
    public static final String ACTION_CREATE_WP = "CREATE_WP";
    public static final String ACTION_CREATE_PG = "CREATE_PG";
    /**
     * True until edit mode is first selected. onCheckedChanged then disables undo and redo once,
     * so they start greyed out until the engine reports through actions 29 and 30 that they apply.
     */
    private boolean firstEdit = true;
    private YozoApplication mYozoApplication = null;
    /**
     * Document kind reported by openCompleted. The code treats 0 as spreadsheet (.xls checks in
     * checkSaveStatus), 1 as word processing (.doc) and 2 as presentation (.ppt). It holds 1 until
     * the engine finishes opening.
     */
    private int mAppType = 1;
    // view
    private View mTitleBar;
    private View mSave;
    private View mMore;
    private View mSubmit;
    private View mClose;
    private TextView mTitleText;
    private View mWpBarRevise;
    private ImageView mImageAppBack;
    /**
     * Set in onClick only when the phone close button was pressed. setReturnData then reports
     * ViewStatus with a "_Type" suffix, for example "Read_Type" instead of "Read".
     */
    private boolean closeFlag;
    /**
     * Raised by the submit button and reported as OpReturn "Submit" by setReturnData, which clears
     * it again so a later close reports "Closed".
     */
    private boolean submitFlag;
    private ToolRadioGroup mViewSwitcher;
    private RelativeLayout allLayout;
    private ImageButton mPGPlayer;
    private View tPGPlayer;
    private Button mWpRevise;
    // menu
    private View exitFullScreen = null;
    /**
     * Search options passed as the first two arguments of every find and replace action. Index 1
     * follows the case-sensitive checkbox and index 2 the whole-word checkbox. Index 0 is not
     * written in this class.
     */
    boolean[] findFlag = new boolean[]{false, false, false};
    // toolbar
    private View mToolBar;
    private ViewAnimator mToolbarAni;
    private ActionMode mActionMode;
    // 批注
    private Button mBtnSplit;
    private ToolButton mBtnUndo;
    private ToolButton mBtnRedo;
    private EditText mSearchEdit;
    private EditText mReplaceEdit;
    private Dialog optionDialog = null;
    private Dialog insertDialog = null;
    private Dialog moreDialog = null;
    private Dialog fontSizeDialog = null;
    /**
     * Type of a blank document being created: 0, 1 or 2 as mapped in getNewFileInfo, and -1 when
     * the file is not new. initActionBar uses it instead of the title's extension.
     */
    private int isNewFileType = -1;
    private boolean isNewFile;
    /**
     * Start mode requested by the caller. appViewCreated switches on it to pick which mode buttons
     * stay visible. CloseFile and uploadFile treat 0 as "no save prompt and no upload".
     */
    private int startType = 0;
    /**
     * -2 means the caller gave no Revise_Status. Values above 1 make the revise button show
     * display/hide labels instead of enter/quit labels. Any value other than -2 is forwarded as
     * action 396 in openFile.
     */
    private int reviseStatus = -2;
    /**
     * From the Can_Write extra. When false, appViewCreated hides both sign buttons and openFile
     * forces startType to 0.
     */
    private boolean canWrite = true;
    private boolean showReviseButton = true;
    private boolean saveAsFlag = false;
    private boolean isOA = false;
    // 加载时是否要隐藏批注
    private boolean hideInk;
    /**
     * From the Update_Text extra. When true and the engine reports application type 1,
     * setReturnData adds the InsertText and DeleteText lists read through action 406.
     */
    private boolean updateText = false;
    /**
     * Path reported back to the caller and used by uploadFile. CloseFile refreshes it from the
     * engine, but only when the engine returns a path longer than two characters.
     */
    private String openFilePath;
    /**
     * Timestamp snapshot taken in appViewCreated. A later mismatch, like a path mismatch with
     * firstFileName, counts as a modification in setReturnData and uploadFile.
     */
    private long lastModified;
    /**
     * Absolute path of the file as first opened. A null value makes setReturnData report status 3
     * because no file view was ever created.
     */
    private String firstFileName;
    /**
     * Kept in a field so the retry button of the upload-failure dialog can call doUpload on the
     * same upload object again.
     */
    private UploadFile upload;
    private String downloadURL_OA = null;
    private String uploadURL_OA = null;
    private String documentFrom = null;
    private String xPara = null;
    private String xToken = null;
    private LinearLayout mLLAppBack;
    /**
     * Target of the Resave_Pdf_Path extra. When set for document types 1 and 2, a save from the
     * close prompt is followed by an export to this path when action 372 arrives.
     */
    private String resave_pdf_path = null;
    /**
     * Set by the close prompt's save button to record whether the save should be followed by the
     * extra export.
     */
    private boolean isNeedResavePdf = false;
    /**
     * Stops action 372 from starting the export a second time. The export's own completion then
     * reaches the toast branch. The save button resets it so each save can export again.
     */
    private boolean isNeedResaveClose = false;
    /**
     * Fades out the exit-full-screen control. onTouch shows the control again and re-posts this
     * runnable 2000 ms later, so the control hides two seconds after the last touch.
     */
    private Runnable hideExitFullScreen = new Runnable() {
        @Override
        public void run() {
            if (exitFullScreen != null) {
                Animation animation = AnimationUtils.loadAnimation(AppFrameActivity.this,
                        R.anim._phone_fade_out);
                exitFullScreen.setAnimation(animation);
                exitFullScreen.setVisibility(View.INVISIBLE);
            }
        }
    };
    /**
     * Created on first use to keep labels supplied by the caller for the close (ID_CLOSED) and
     * submit (ID_SUBMIT) buttons.
     */
    private Hashtable<String, String> buttonText;
    private TextView closeText;
    private String mTitle;
    /**
     * Set through setUploadURL and returned to the caller as the UploadURL extra in setReturnData.
     */
    private String uploadURL;

    /**
     * Builds one cell of the "more" menu: a square image button with the given id above a caption.
     * Clicks reach onClick, which routes ids such as button_saveas or button_close to
     * onToolbarClick, and button_about to processToolbarClickEvent.
     */
    private void addItem(GridLayout gridLayout, int i, String str, int itemId) {
        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        linearLayout.setGravity(Gravity.CENTER_HORIZONTAL);
        ImageButton imageButton = new ImageButton(this);
        imageButton.setId(itemId);
        int margin = getResources().getDimensionPixelSize(R.dimen._phone_popup_menu_triangle_margin_right);
        imageButton.setPadding(margin, margin, margin, margin);
        imageButton.setImageResource(i);
        imageButton.setBackgroundResource(R.drawable.toolbar_button_bg);
        imageButton.setOnClickListener(this);
        linearLayout.addView(imageButton);
        TextView textView = new TextView(this);
        textView.setGravity(Gravity.CENTER);
        textView.setText(str);
        linearLayout.addView(textView);
        gridLayout.addView(linearLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams((int) getResources().getDimensionPixelSize(R.dimen._phone_popup_menu_item_width),
                (int) getResources().getDimensionPixelSize(R.dimen._phone_popup_menu_item_width));
        layoutParams.setMargins(margin, margin, margin, margin);
        imageButton.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        layoutParams2.bottomMargin = margin;
        textView.setLayoutParams(layoutParams2);

    }

    /**
     * Back handling. When the toolbar is visible (and the PINGAN flag is off) the file is closed.
     * Otherwise, for a presentation that is playing, back only ends playback, and a second back
     * then closes the file.
     */
    private void exitApp() {
        if ((mToolBar.getVisibility() == View.VISIBLE) && (!SystemConfig.PINGAN)) {
            CloseFile();
        } else {
            if (mAppType == 2) {
                if (mYozoApplication.isPlay()) {
                    mYozoApplication.endPlay();
                } else {
                    CloseFile();
                }
            } else
                CloseFile();
        }
    }

    /**
     * Sends action 59 with the case and whole-word flags and the search text, then reads the same
     * action id back as an Integer match count. A null answer counts as 0 matches.
     */
    private int findAll(String str) {
        performAction(59, new Object[]{findFlag[1], findFlag[2], str});
        final Object object = getActionValue(59);
        if (object != null) {
            return (Integer) object;
        } else {
            return 0;
        }
    }

    /**
     * Moves to the next match through action 61, using the same argument layout as findAll.
     */
    private void findNext(String str) {
        performAction(61, new Object[]{findFlag[1], findFlag[2], str});
    }

    /**
     * Moves to the previous match through action 62, using the same argument layout as findAll.
     */
    private void findPrevious(String str) {
        performAction(62, new Object[]{findFlag[1], findFlag[2], str});
    }

    /**
     * Reads the "_data" column of the first row that matches the selection. It returns null when
     * the provider returns no cursor or no rows. The finally block closes the cursor on every
     * path, including the early null return.
     */
    private String getDataColumn(Context context, Uri uri, String str,
                                 String[] strArr) {
        String[] strArr2 = new String[]{"_data"};
        Cursor query = null;
        try {
            query = context.getContentResolver().query(uri, strArr2, str, strArr, null);
            if (query == null || !query.moveToFirst()) {
                return null;
            }
            return query.getString(query.getColumnIndexOrThrow("_data"));
        } finally {
            if (query != null)
                query.close();
        }
    }

    /**
     * Turns a picker URI into a file-system path. Example: external-storage document id
     * "primary:Download/a.doc" gives the external storage directory + "/Download/a.doc", while ids
     * on other volumes give null. Download ids are parsed as a number and looked up under
     * public_downloads. Media ids pick the image, video or audio table from their prefix. Other
     * document providers fall through and return null.
     */
    private String getFileFromUri(Context context, Uri uri) {
        String path = null;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && DocumentsContract.isDocumentUri(context, uri)) {
            if (isExternalStorageDocument(uri)) {
                String[] split = DocumentsContract.getDocumentId(uri).split(":");
                if ("primary".equalsIgnoreCase(split[0])) {
                    path = Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return path;
            } else if (isDownloadsDocument(uri)) {
                return getDataColumn(context, ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(DocumentsContract.getDocumentId(uri))), null, null);
            } else {
                if (isMediaDocument(uri)) {
                    String[] split2 = DocumentsContract.getDocumentId(uri).split(":");
                    String str = split2[0];
                    Uri uri2 = null;
                    if ("image".equals(str)) {
                        uri2 = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                    } else if ("video".equals(str)) {
                        uri2 = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                    } else if ("audio".equals(str)) {
                        uri2 = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                    }
                    return getDataColumn(context, uri2, "_id=?", new String[]{split2[1]});
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            // Plain content URIs go through getDataColumn, except the photos provider, whose last
            // path segment is returned as the path.
            return isGooglePhotosUri(uri) ? uri.getLastPathSegment() : getDataColumn(context, uri, null, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        return path;
    }

    /**
     * Maps an extension to a type number without regard to case. Example: "Report.DOCX" gives 3,
     * ".ppt/.pptx" give 2, ".xls/.xlsx" give 1, ".ofd" gives 33 and anything else gives 0. Used
     * only as a fallback when FileHelper.getFileType returns 0.
     */
    private int getMSFileType(String filePath) {
        int MSType = 0;
        if (filePath.toLowerCase().endsWith(".doc") || filePath.toLowerCase().endsWith(".docx")) {
            MSType = 3;
        } else if (filePath.toLowerCase().endsWith(".ppt") || filePath.toLowerCase().endsWith(".pptx")) {
            MSType = 2;
        } else if (filePath.toLowerCase().endsWith(".xls") || filePath.toLowerCase().endsWith(".xlsx")) {
            MSType = 1;
        } else if (filePath.toLowerCase().endsWith(".ofd")) {
            MSType = 33;
        }
        return MSType;
    }

    /**
     * Returns the template string array for a create action. openFile reads element 0 as the title
     * and element 1 as the path. As a side effect it marks the file as new and sets isNewFileType.
     * Any other action, including null, returns null and leaves both fields as they were.
     */
    private String[] getNewFileInfo(String intent_action) {
        String[] newFileInfo = null;
        if (ACTION_CREATE_WP.equals(intent_action)) {
            isNewFile = true;
            isNewFileType = 1;
            newFileInfo = getResources().getStringArray(R.array.wp_default_template);
        } else if (ACTION_CREATE_SS.equals(intent_action)) {
            isNewFile = true;
            isNewFileType = 0;
            newFileInfo = getResources().getStringArray(R.array.ss_default_template);
        } else if (ACTION_CREATE_PG.equals(intent_action)) {
            isNewFile = true;
            isNewFileType = 2;
            newFileInfo = getResources().getStringArray(R.array.pg_default_template);
        }
        return newFileInfo;
    }

    /**
     * Picks the frame theme. New files use isNewFileType. Otherwise the type comes from the
     * lower-cased text after the last dot in mTitle: for example "x/deck.PPS" gives "pps" and so
     * 2. A title with no dot or an unknown extension gives -1, which setFrameTheme maps to the
     * default style. mTitle must be non-null.
     */
    private void initActionBar(boolean isNew) {
        int fileType = -1;
        if (isNew) {
            fileType = isNewFileType;
        } else {
            int last = mTitle.length();
            int index = mTitle.lastIndexOf(".");
            if (index != -1) {
                String ss = mTitle.substring(index + 1, last).toLowerCase();
                if ("doc".equals(ss) || "dot".equals(ss) || "docx".equals(ss)) {
                    fileType = 1;
                } else if ("ppt".equals(ss) || "pot".equals(ss) || "pps".equals(ss)
                        || "pptx".equals(ss)) {
                    fileType = 2;
                } else if ("xls".equals(ss) || "xlt".equals(ss) || "xlsx".equals(ss)) {
                    fileType = 0;
                }
            }
        }
        setTitleFileName(mTitle);
        setFrameTheme(fileType);
    }

    /**
     * Runs after openFile in onCreate because it reads isOA and showReviseButton, which openFile
     * sets from the intent extras.
     */
    private void initToolbar() {
        mToolbarAni = (ViewAnimator) findViewById(R.id._phone_application_toolbar);
        mPGPlayer = (ImageButton) mToolbarAni.findViewById(R.id.button_ppt_play);
        mPGPlayer.setOnClickListener(this);

        if (isOA) {
            mWpBarRevise = mTitleBar.findViewById(R.id.title_bar_revise);
            mWpBarRevise.setOnClickListener(this);

        }
        mWpRevise = (Button) mToolbarAni.findViewById(R.id.button_word_revise);
        if (!showReviseButton) {
            mWpBarRevise.setVisibility(View.GONE);
            mWpRevise.setVisibility(View.GONE);
        }
        mWpRevise.setOnClickListener(this);
        mBtnSplit = (Button) findViewById(R.id.sign_split);
        mBtnSplit.setSelected(false);
        // The split button is shown unless the device model starts with the literal checked here.
        // On such devices onCheckedChanged clicks it automatically when entering sign mode.
        if (mBtnSplit != null && !Build.MODEL.startsWith("EBEN"))
            mBtnSplit.setVisibility(View.VISIBLE);
        CheckBox cbCaseSensitive = (CheckBox) mToolbarAni
                .findViewById(R.id.cb_case_sensitive);
        CheckBox cbWholeWord = (CheckBox) mToolbarAni
                .findViewById(R.id.cb_whole_word);
        cbCaseSensitive.setOnCheckedChangeListener(this);
        cbWholeWord.setOnCheckedChangeListener(this);
    }

    /**
     * Each of these four helpers compares the URI authority with one fixed provider authority.
     * Because equals is called on the literal, a null authority gives false.
     */
    private boolean isDownloadsDocument(Uri uri) {
        return "com.android.providers.downloads.documents".equals(uri.getAuthority());
    }

    private boolean isExternalStorageDocument(Uri uri) {
        return "com.android.externalstorage.documents".equals(uri.getAuthority());
    }

    private boolean isGooglePhotosUri(Uri uri) {
        return "com.google.android.apps.photos.content".equals(uri.getAuthority());
    }

    private boolean isMediaDocument(Uri uri) {
        return "com.android.providers.media.documents".equals(uri.getAuthority());
    }

    /**
     * Runs a search from the search field after hiding the keyboard, and does nothing for empty
     * text. Spreadsheets only count matches. Word documents count and then jump to the first
     * match. Presentations jump to the next match and then query action 60.
     */
    private void onSearch() {
        hideSoftInput();
        String str = mSearchEdit.getText().toString();
        if (str.length() == 0) {
            return;
        }

        // 多次查找
        switch (mAppType) {
            case 0:
                findAll(str);
                break;
            case 1:
                findAll(str);
                findNext(str);
                break;
            case 2:
                findNext(str);
                ((Integer) getActionValue(60)).intValue();
                break;
            default:
                break;
        }

    }

    /**
     * Same dispatch as onSearch, but it keeps the match count to enable or disable the first three
     * action-mode menu items. It needs an active mActionMode whose custom view holds
     * btn_expand_replace, i.e. the search bar layout.
     */
    private void onSearchEben() {
        hideSoftInput();

        CompoundToolButton btnExpand = (CompoundToolButton) mActionMode
                .getCustomView().findViewById(R.id.btn_expand_replace);

        String str = mSearchEdit.getText().toString();
        if (str.length() == 0) {
            return;
        }

        int nfoundTimes = 0;
        switch (mAppType) {
            case 0:
                nfoundTimes = findAll(str);
                break;
            case 1:
                nfoundTimes = findAll(str);
                findNext(str);
                break;
            case 2:
                findNext(str);
                nfoundTimes = (Integer) getActionValue(60);
                break;
            default:
                break;
        }

        // With no matches while the replace section is expanded, the search field is re-enabled so
        // the user can type a different term.
        if (nfoundTimes <= 0 && btnExpand.isChecked()) {
            mSearchEdit.setEnabled(true);
        }

        mActionMode.getMenu().getItem(0).setEnabled(nfoundTimes > 0);
        mActionMode.getMenu().getItem(1).setEnabled(nfoundTimes > 0);
        mActionMode.getMenu().getItem(2).setEnabled(nfoundTimes > 0);
    }

    /**
     * Downloads a document into USER_TEMP_PATH under fileName, then opens it. Cancel and failure
     * show a toast and finish the activity through closeFile. On success the title and theme are
     * set from the file, and the engine opens it in view mode 0. If the downloaded file cannot be
     * read, nothing further happens.
     */
    private void openOAWebFile(final IYozoApplication.OpenCallback openCallback, String download_url, final String fileName) {

        final String user_temp_path = SystemConfig.USER_TEMP_PATH;

        DownloadFile downloadFile = new DownloadFile(this, new DownLoadListener() {
            @Override
            public void onCancel() {
                Toast.makeText(AppFrameActivity.this, "下载已取消！", Toast.LENGTH_SHORT).show();
                closeFile();
            }

            @Override
            public void onFailure(int errorNo, String strMsg) {
                Toast.makeText(AppFrameActivity.this, "网络异常，下载失败！", Toast.LENGTH_SHORT).show();
                closeFile();
            }

            @Override
            public void onSuccess() {
                //打开文件
                File file = new File(user_temp_path + "/" + fileName);
                if (file.exists() && file.canRead()) {
                    mTitle = fileName;
                    initActionBar(false);
                    int appType;
                    // FileHelper detects the type first; the extension mapping is only a fallback
                    // for a result of 0.
                    appType = FileHelper.getFileType(file);
                    if (appType == 0) {
                        appType = getMSFileType(fileName);
                    }

                    final String path = file.getAbsolutePath();
                    int theme;
                    theme = appType;
                    setFrameTheme(theme);
                    int viewMode = 0;
                    mYozoApplication.openFile(openCallback, path, path, false,
                            theme, viewMode, null, -1, -1, false);
                }
            }
        }, download_url, user_temp_path, fileName);
        downloadFile.startDownload();
    }

    /**
     * If sign mode is checked on the current layout (phone or tablet button), action 337 is sent.
     * onClick calls this before the more menu, save and submit, and CloseFile calls it too, so
     * pending ink is dealt with first.
     */
    private void packIsf() {
        if (SystemConfig.IS_PHONE) {
            RadioToolButton btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_sign_phone);
            if (btn != null) {
                if (btn.isChecked()) {
                    performAction(337, null);
                }
            }
        } else {
            RadioToolButton btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_sign);
            if (btn != null) {
                if (btn.isChecked()) {
                    performAction(337, null);
                }
            }
        }
    }

    /**
     * Convenience overload that anchors the panel to the object-format button.
     */
    private void panelPopup(View content) {
        panelPopup(content, R.id.button_object_format);
    }

    /**
     * Shows a panel in a dialog anchored to anchorViewId, and does nothing for null content. It
     * sends action 356 and hides the keyboard first. Phones in landscape get the phone dialog size
     * and no arrow, other layouts get the normal size. The dismiss listener clears optionDialog in
     * onDismiss.
     */
    private void panelPopup(View content, int anchorViewId) {
        if (content == null) {
            return;
        }

        performAction(356, null);
        hideSoftInput();

        optionDialog = new Dialog(this, R.style._no_title_transparent_dialog_nofullscreen);
        optionDialog.setCanceledOnTouchOutside(true);
        optionDialog.setContentView(R.layout._eben_dialog_main_frame_match_parent);

        ViewGroup dialogContainer = (ViewGroup) optionDialog.findViewById(R.id.dialog_container);
        dialogContainer.addView(content);

        WindowManager.LayoutParams wlp = optionDialog.getWindow().getAttributes();
        if (SystemConfig.IS_PHONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            optionDialog.findViewById(R.id.dialog_arrow).setVisibility(View.GONE);
            wlp.width = getResources().getDimensionPixelSize(R.dimen.phone_dialog_width);
            wlp.height = getResources().getDimensionPixelSize(R.dimen.phone_dialog_height);
        } else {
            wlp.width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
            wlp.height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        }
        optionDialog.getWindow().setAttributes(wlp);

        DialogPositionHelper helper = new DialogPositionHelper(this, anchorViewId);
        helper.setup(optionDialog);
        optionDialog.setOnDismissListener(this);
        optionDialog.show();
    }

    /**
     * Builds the pen-attribute panel. SignAttributeCtl is given the current document type and
     * drives the tab pages inflated from the listed layouts.
     */
    private View processSignAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);

        SignAttributeCtl ctl = new SignAttributeCtl(this, this, content, this);
        ctl.setApplicationType(mAppType);

        String[] title = {getString(R.string._phone_sign_toolbar_button_pen_attribute)};
        int[] resId = {
                R.layout.phone_panel_sign_pen_shape,
                R.layout.phone_panel_sign_color
        };

        TabView tabView = new TabView(this, ctl, title, resId);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Handles title-bar, toolbar and search-bar commands. Action 335 with 0 is sent before any
     * branch, so even the expand button, which returns right after it, triggers that action.
     */
    private void processToolbarClickEvent(int id) {
        performAction(335, 0);
        if (id == R.id._phone_searchbar_btn_expand) {
            return;
        }

        if (id == R.id.button_about) {
            View about = LayoutInflater.from(this).inflate(R.layout._phone_dialog_about, null);
            TextView tv = (TextView) about.findViewById(R.id._product_version);
            tv.setText("Version:" + SystemConfig.getVersion());
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(about);
            AlertDialog dlg = builder.create();
            dlg.show();
            if (moreDialog != null)
                moreDialog.dismiss();
        } else if (id == R.id.button_help) {

            if (moreDialog != null)
                moreDialog.dismiss();
            final Dialog dlg = new Dialog(this, R.style.style_notitle);
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            dlg.setContentView(R.layout.dialog_viewpager);
            ImageView im1 = new ImageView(this);
            im1.setLayoutParams(lp);
            ImageView im2 = new ImageView(this);
            im2.setLayoutParams(lp);
            ImageView im3 = new ImageView(this);
            im3.setLayoutParams(lp);
            ImageView im4 = new ImageView(this);
            im4.setLayoutParams(lp);
            ImageView im5 = new ImageView(this);
            im5.setLayoutParams(lp);
            final List<ImageView> imageItem = new ArrayList<ImageView>();
            imageItem.add(im1);
            imageItem.add(im2);
            imageItem.add(im3);
            imageItem.add(im4);
            imageItem.add(im5);
            MyPagerAdapter adapter = new MyPagerAdapter(imageItem, dlg, this);
            ViewPager vp = (ViewPager) dlg.findViewById(R.id.viewpager);
            vp.setAdapter(adapter);
            dlg.show();
            vp.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int i, float v, int i1) {

                }

                @Override
                public void onPageSelected(int i) {
                    if (i == imageItem.size() - 1) {
                        dlg.cancel();
                        return;
                    }
                }

                @Override
                public void onPageScrollStateChanged(int i) {

                }
            });

        } else if (id == R.id._phone_searchbar_btn_search) {
            onSearch();
        } else if (id == R.id._phone_searchbar_btn_previous) {
            String str = mSearchEdit.getText().toString();
            if (str.length() > 0) {
                findPrevious(str);
            }
        } else if (id == R.id.button_find) {
            mActionMode = startActionMode(new FindReplaceActionModeCallback());
            if (moreDialog != null)
                moreDialog.dismiss();
        } else if (id == R.id._phone_searchbar_btn_next) {
            String str = mSearchEdit.getText().toString();
            if (str.length() > 0) {
                findNext(str);
            }
        } else if (id == R.id._phone_replacebar_btn_replace_one) {
            replaceNext(mSearchEdit.getText().toString(), mReplaceEdit.getText().toString());
        } else if (id == R.id._phone_replacebar_btn_replace_all) {
            // The confirmation text is assembled as msg1 + quoted search text + msg2 + quoted
            // replacement. Only the confirm button runs replaceAll.
            hideSoftInput();
            final String findContent = mSearchEdit.getText().toString();
            final String replaceContent = mReplaceEdit.getText().toString();
            String msg1 = getResources().getString(R.string._phone_replace_msg1);
            String msg2 = getResources().getString(R.string._phone_replace_msg2);
            final Dialog dialog = new Dialog(this, R.style._no_title_transparent_dialog_nofullscreen);
            View aver = LayoutInflater.from(this).inflate(R.layout._phone_autoreplaceall, null);
            TextView text = (TextView) aver.findViewById(R.id.phone_auto_replaceall);
            text.setText(msg1 + "\"" + findContent + "\"" + msg2 + '\"' + replaceContent + "\"\n");
            Button btn1 = (Button) aver.findViewById(R.id._auto_replaceall_sure);
            Button btn2 = (Button) aver.findViewById(R.id._auto_replaceall_cancel);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replaceAll(findContent, replaceContent);
                    dialog.dismiss();
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContentView(aver);
        } else if (id == R.id.toolbar_btn_sign) {
            // isEdit toggles on each press. Action 373 is sent when the toggle turns on and action
            // 336 when it turns off.
            isEdit = !isEdit;
            if (isEdit) {
                performAction(373, null);
            } else {
                performAction(336, null);
            }

        } else if (id == R.id.toolbar_btn_tools) {
            showObjectFormatDialog();
        } else if (id == R.id.toolbar_btn_insert) {
            showInsertDialog();
        } else if (id == 245) {
            ViewAnimatorEx content = new ViewAnimatorEx(this);
            FunctionPanelCtl ctl = new FunctionPanelCtl(this, this, content);
            String[] title = getResources().getStringArray(R.array._phone_dialog_ss_function_text);
            int[] resId = {
                    R.layout._phone_dialog_ss_function_rencent_list,
                    R.layout._phone_dialog_ss_function_type
            };

            TabView tabView = new TabView(this, ctl, title, resId);
            tabView.setId(R.id._phone_dialog_ss_function_type);
            content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

            panelPopup(content);

        } else if (id == R.id.button_ppt_play || id == R.id.title_bar_play) {
            // Playback hides both bars and forces landscape. Action 340 in onAppActionPerformed
            // shows the bars again and returns to portrait.
            mTitleBar.setVisibility(View.GONE);
            mToolBar.setVisibility(View.GONE);

            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            mYozoApplication.startPlay();
        } else if (id == R.id.button_word_revise) {
            // Action 397 toggles revision, then action 396 reads the new state for the label. When
            // reviseStatus > 1 the labels are hide/display, otherwise quit/enter.
            performAction(397, 0);
            Boolean rv = (Boolean) getActionValue(396);

            if (reviseStatus > 1) {
                if (rv)
                    mWpRevise.setText(MainApp
                            .getResourceString(R.string.a0000_revise_hide));
                else
                    mWpRevise.setText(MainApp
                            .getResourceString(R.string.a0000_revise_display));
            } else {
                if (rv)
                    mWpRevise.setText(MainApp
                            .getResourceString(R.string.a0000_revise_quit));
                else
                    mWpRevise.setText(MainApp
                            .getResourceString(R.string.a0000_revise_enter));
            }
        } else if (id == R.id.title_bar_revise) {
            performAction(397, 0);
            Boolean revise = (Boolean) getActionValue(396);
            TextView revise_text = (TextView) mTitleBar.findViewById(R.id.title_bar_revise_text);
            if (revise) {
                revise_text.setText(MainApp.getResourceString(R.string.a0000_revise_hide));
            } else {
                revise_text.setText(MainApp.getResourceString(R.string.a0000_revise_display));

            }
        } else if (id == R.id.toolbar_btn_undo) {
            performAction(29, 0);
        } else if (id == R.id.toolbar_btn_redo) {
            performAction(30, 0);
        }
    }

    /**
     * Replace-all through action 64. The arguments are the two search flags, then the search text
     * and the replacement.
     */
    private void replaceAll(String findContent, String replaceContent) {
        hideSoftInput();
        performAction(64, new Object[]{findFlag[1], findFlag[2],
                findContent, replaceContent});
    }

    /**
     * Replaces the current match through action 63, with the same argument layout as replaceAll.
     */
    private void replaceNext(String findContent, String replaceContent) {
        performAction(63, new Object[]{findFlag[1], findFlag[2],
                findContent, replaceContent});
    }

    /**
     * For spreadsheets, cell editing is stopped first, and the save is dropped if the engine still
     * reports table editing. checkSaveStatus may open the save-path dialog instead, in which case
     * action 141 is not sent. closeAfterSave travels with action 141.
     */
    private void saveFile(boolean closeAfterSave) {
        if (mAppType == 0) {
            mYozoApplication.stopEdit();
            final boolean tableEditFlag = mYozoApplication.getTableEditFlag();
            if (tableEditFlag)
                return;
        }
        if (checkSaveStatus())
            performAction(141, closeAfterSave);
    }

    /**
     * Builds the activity result for a calling app and does so only in OA mode. nModify is 3 when
     * no file view was created, 0 when the path or timestamp changed, 1 when the engine still
     * reports unsaved changes, and 2 otherwise. Example: a file saved to disk gets a new
     * timestamp, so 0, "Modifyed" and SignStatus "Done".
     */
    private void setReturnData() {
        int nModify = 2;

        if (isOA()) {
            Uri uri = null;
            if (mYozoApplication != null) {
                String filePath = mYozoApplication.getFilePath();
                File file = new File(filePath);
                boolean isModify = !file.getAbsolutePath().equals(firstFileName) || file.lastModified() != lastModified;
                boolean needAlertSave = mYozoApplication.needAlertSave();
                nModify = firstFileName == null ? 3 : isModify ? 0 : (needAlertSave ? 1 : 2);
                uri = Uri.fromFile(file);
            }

            Intent intent = new Intent();
            intent.setData(uri);
            Bundle bundle = new Bundle();
            bundle.putString("OpReturn", submitFlag ? "Submit" : "Closed");
            submitFlag = false;
            bundle.putString("UriReturn", openFilePath);

            // Both 0 and 1 count as modified, so unsaved edits are reported even though the file
            // on disk is unchanged.
            bundle.putString("DocStatus", nModify == 0 || nModify == 1 ? "Modifyed" : "Unmodified");
            if (closeFlag) {//点击关闭时
                bundle.putString("ViewStatus", mYozoApplication.getViewMode() == 1 ? "Edit_Type"
                        : mYozoApplication.getViewMode() == 0 ? "Read_Type" : "Write_Type");

            } else {
                bundle.putString("ViewStatus", mYozoApplication.getViewMode() == 1 ? "Edit"
                        : mYozoApplication.getViewMode() == 0 ? "Read" : "Write");

            }

            bundle.putString("SignStatus", nModify == 0 ? "Done" : "None");
            if (updateText && mYozoApplication
                    .getApplicationType() == 1) {

                Object[] text = (Object[]) getActionValue(406);
                if (text != null) {
                    ArrayList<String> insertText = (ArrayList<String>) text[0];
                    ArrayList<String> deleteText = (ArrayList<String>) text[1];
                    bundle.putStringArrayList("InsertText", insertText);
                    bundle.putStringArrayList("DeleteText", deleteText);
                }
            }
            bundle.putString("UploadURL", uploadURL);//返回上传的URL
            bundle.putInt("FileStatus", nModify);
            bundle.putString("FilePath", mYozoApplication.getFilePath());
            intent.putExtras(bundle);
            // -1 is the value of RESULT_OK. The same status is also broadcast as FILE_CLOSE_STATUS
            // so receivers that did not start this activity can see it.
            setResult(-1, intent);
            Intent mIntent = new Intent("FILE_CLOSE_STATUS");
            Bundle mBundle = new Bundle();
            mBundle.putInt("FILE_STATUS", nModify);
            mIntent.putExtras(mBundle);
            sendBroadcast(mIntent);
        }
    }

    /**
     * Enables or disables the nine text-format toolbar controls together. It is used when the
     * engine reports status 4 through action 358.
     */
    private void setToolbarButtonEnabled(boolean enabled) {
        int[] buttons = new int[]{
                R.id.button_font_bold,
                R.id.button_font_italic,
                R.id.button_font_underline,
                R.id.button_font_strike,
                R.id.button_hor_align_left,
                R.id.button_hor_align_center,
                R.id.button_hor_align_right,
                R.id.button_text_color,
                R.id.button_text_size,
        };

        View toolbar = findViewById(R.id._phone_application_toolbar);
        for (int button : buttons) {
            toolbar.findViewById(button).setEnabled(enabled);
        }
    }

    /**
     * Mirrors the engine's format state on the toolbar. align 0, 1 and 2 check left, center and
     * right, and any other value (the callers use -1) clears the group.
     */
    private void setToolbarButtonState(
            boolean bIsBold, boolean bIsItalic, boolean bIsUnderline, boolean bIsStrike,
            int align, int color, float fontSize) {
        View toolbar = findViewById(R.id._phone_application_toolbar);
        ((Checkable) toolbar.findViewById(R.id.button_font_bold)).setChecked(bIsBold);
        ((Checkable) toolbar.findViewById(R.id.button_font_italic)).setChecked(bIsItalic);
        ((Checkable) toolbar.findViewById(R.id.button_font_underline)).setChecked(bIsUnderline);
        ((Checkable) toolbar.findViewById(R.id.button_font_strike)).setChecked(bIsStrike);
        RadioGroup group = (RadioGroup) toolbar.findViewById(R.id.radio_group_hor_align);
        switch (align) {
            case 0:
                group.check(R.id.button_hor_align_left);
                break;
            case 1:
                group.check(R.id.button_hor_align_center);
                break;
            case 2:
                group.check(R.id.button_hor_align_right);
                break;
            default:
                group.clearCheck();
                break;
        }
        toolbar.findViewById(R.id.font_color_view).setBackgroundColor(color);
        ((TextView) toolbar.findViewById(R.id.button_text_size)).setText(
                FontSizeDialog.getFontSizeText(fontSize));
    }

    /**
     * Shows the font size picker anchored to the size button. Its dismissal clears fontSizeDialog
     * through onDismiss.
     */
    private void showFontSizeDialog() {
        fontSizeDialog = new FontSizeDialog(this, this);
        fontSizeDialog.setCanceledOnTouchOutside(true);
        WindowManager.LayoutParams wlp = fontSizeDialog.getWindow().getAttributes();
        wlp.width = getResources().getDimensionPixelSize(R.dimen.fontsize_dialog_width);
        wlp.height = getResources().getDimensionPixelSize(R.dimen.fontsize_dialog_height);
        fontSizeDialog.getWindow().setAttributes(wlp);

        DialogPositionHelper helper = new DialogPositionHelper(this, R.id.button_text_size);
        helper.setup(fontSizeDialog);
        fontSizeDialog.setOnDismissListener(this);
        fontSizeDialog.show();
    }

    /**
     * Builds the insert dialog's tabs from two parallel resource arrays. It uses one entry fewer
     * than the page-id array holds, and a shorter list (one entry fewer again) when some tabs are
     * dropped.
     */
    private void showInsertDialog() {
        insertDialog = new Dialog(this, R.style._no_title_transparent_dialog_nofullscreen);
        insertDialog.setOnDismissListener(this);

        TypedArray indicatorArr = getResources().obtainTypedArray(R.array._phone_tabview_insert_indicators1);
        TypedArray pageIdsArr = getResources().obtainTypedArray(R.array._phone_tabview_insert_pageids);
        String[] title;
        int[] resId;

        // Sizes both lists from the page-id array. Example: 5 page ids give 4 full entries and 3
        // short entries.
        final int maxLen = pageIdsArr.length() - 1;
        title = new String[maxLen];
        resId = new int[maxLen];
        String[] title1 = new String[maxLen - 1];
        int[] resId1 = new int[maxLen - 1];

        Boolean canInsertImage = (Boolean) getActionValue(215);
        for (int i = 0; i < maxLen; ++i) {
            title[i] = indicatorArr.getString(i);
            resId[i] = pageIdsArr.getResourceId(i, 0);

            if (i < 3) {
                title1[i] = indicatorArr.getString(i);
                resId1[i] = pageIdsArr.getResourceId(i, 0);
            }

            // Spreadsheets replace the third tab with the entry two positions further on.
            if (mAppType == 0 && i == 2) {
                title[i] = indicatorArr.getString(i + 2);
                resId[i] = pageIdsArr.getResourceId(i + 2, 0);
            } else if (SystemConfig.FULL_VERSION == 1 && mAppType != 3 || canInsertImage != null && !canInsertImage.booleanValue() && i == 2) {
                // 使用缩短的标签页列表
                title1[i] = indicatorArr.getString(i + 1);
                resId1[i] = pageIdsArr.getResourceId(i + 1, 0);
                title = title1;
                resId = resId1;
                break;
            }
        }

        // The typed arrays must be recycled once the ids and strings are copied out.
        indicatorArr.recycle();
        pageIdsArr.recycle();

        ViewAnimatorEx content = new ViewAnimatorEx(this);
        InsertCtl ctl = new InsertCtl(this, this, content);

        TabView tabView = new TabView(this, ctl, title, resId);
        tabView.setId(R.id._phone_tabview_insert);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        insertDialog.setContentView(R.layout._eben_dialog_main_frame_match_parent);
        ViewGroup container = (ViewGroup) insertDialog.findViewById(R.id.dialog_container);
        container.addView(content);

        DialogPositionHelper helper = new DialogPositionHelper(this, R.id.button_insert_object);
        helper.setup(insertDialog);

        WindowManager.LayoutParams wlp = insertDialog.getWindow().getAttributes();
        if (SystemConfig.IS_PHONE && getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            insertDialog.findViewById(R.id.dialog_arrow).setVisibility(View.GONE);
            wlp.width = getResources().getDimensionPixelSize(R.dimen.phone_dialog_width);
            wlp.height = getResources().getDimensionPixelSize(R.dimen.phone_dialog_height);
        } else {
            wlp.width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
            wlp.height = getResources().getDimensionPixelSize(R.dimen.dialog_height);
        }
        insertDialog.getWindow().setAttributes(wlp);
        insertDialog.show();
    }

    /**
     * Builds the "more" grid for the current state. Save As appears unless in OA mode without the
     * Save_As_File extra. Word documents in read mode get revise on/off items; outside read mode
     * and not in OA they get go-to-page and optionally PDF export. Presentations get go-to-page
     * outside read mode. About and Close are added last for every type.
     */
    private void showMenuMore() {
        moreDialog = new Dialog(this, R.style._no_title_transparent_dialog_nofullscreen);
        moreDialog.setContentView(R.layout._eben_dialog_main_frame_wrap_content);
        GridLayout container = (GridLayout) getLayoutInflater().inflate(R.layout._eben_menu_more, null);
        RadioToolButton btn;
        if (!isOA || saveAsFlag) {
            addItem(container, R.drawable._eben_menu_saveas, "另存为", R.id.button_saveas);
        }
        if (mAppType == 1) {
            if (!isOA) {
                if (SystemConfig.IS_PHONE) {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read_phone);
                } else {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read);
                }

                if (btn != null && btn.isChecked()) {
                    // When reviseStatus > 1 the revise items carry display/hide resource labels;
                    // otherwise they carry the literal enter/exit labels.
                    if (showReviseButton) {
                        if (reviseStatus > 1) {
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_on,
                                    MainApp.getResourceString(R.string.a0000_revise_display),
                                    R.id.button_revise_on);
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_off,
                                    MainApp.getResourceString(R.string.a0000_revise_hide),
                                    R.id.button_revise_off);
                        } else {
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_on,
                                    "进入修订", R.id.button_revise_on);
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_off,
                                    "退出修订", R.id.button_revise_off);
                        }
                    }
                } else {
                    addItem(container, R.drawable._eben_menu_goto,
                            getString(R.string.go_to_page), R.id.button_goto);
                    if (!SystemConfig.PINGAN) {
                    }
                    if (SystemConfig.WORD_SAVEAS_PDF) {
                        addItem(container, R.drawable._eben_menu_save_pdf,
                                getString(R.string.a0000_saveaspdf), R.id.button_export_pdf);
                    }
                }
            } else {
                if (!SystemConfig.PINGAN) {
                }
                if (SystemConfig.IS_PHONE) {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read_phone);
                } else {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read);
                }

                if (btn != null && btn.isChecked()) {
                    if (showReviseButton) {
                        if (reviseStatus > 1) {
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_on,
                                    MainApp.getResourceString(R.string.a0000_revise_display),
                                    R.id.button_revise_on);
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_off,
                                    MainApp.getResourceString(R.string.a0000_revise_hide),
                                    R.id.button_revise_off);
                        } else {
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_on,
                                    "进入修订", R.id.button_revise_on);
                            addItem(container,
                                    R.drawable._phone_imagebutton_read_revise_off,
                                    "退出修订", R.id.button_revise_off);
                        }
                    }
                }
            }
        } else if (mAppType == 2) {
            if (!isOA) {

                if (SystemConfig.IS_PHONE) {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read_phone);
                } else {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read);
                }

                if (btn == null || !btn.isChecked()) {
                    addItem(container, R.drawable._eben_menu_goto,
                            getString(R.string.go_to_page), R.id.button_goto);
                }
            } else {
                if (SystemConfig.IS_PHONE) {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read_phone);
                } else {
                    btn = (RadioToolButton) mViewSwitcher.findViewById(R.id.title_bar_read);
                }

                if (btn == null || !btn.isChecked()) {
                    addItem(container, R.drawable._eben_menu_goto,
                            getString(R.string.go_to_page), R.id.button_goto);
                }
            }
        }
        addItem(container, R.drawable._eben_menu_about,
                getString(R.string.a0000_about), R.id.button_about);
        addItem(container, R.drawable._eben_menu_close, "关闭", R.id.button_close);

        ViewGroup dialogContainer = (ViewGroup) moreDialog.findViewById(R.id.dialog_container);
        dialogContainer.addView(container);

        DialogPositionHelper helper = new DialogPositionHelper(this, R.id.title_bar_more);
        helper.setup(moreDialog);
        moreDialog.setOnDismissListener(this);
        moreDialog.show();

    }

    /**
     * Action 326 reports the kind of selected object, and each kind picks a panel builder. Kind 1,
     * unknown kinds and a null answer leave no panel, and panelPopup returns without showing
     * anything.
     */
    private void showObjectFormatDialog() {
        Object value = getActionValue(326);
        if (value == null) {
            return;
        }

        View content = null;

        int type = (Integer) value;
        switch (type) {
            case 1:
                break;
            case 2:
                content = processFreeTableAttr();
                break;
            case 3:
                content = processChartAttr();
                break;
            case 4:
                content = processTextAttr();
                break;
            case 5:
                content = processAutoShapeAttr();
                break;
            case 6:
                content = processCellAttr();
                break;
            case 7:
                content = processSlideAttr();
                break;
        }

        panelPopup(content);
    }

    /**
     * Status 4 from action 358 disables the format controls. Any other status enables them and
     * refreshes their state from the engine, using a separate path for spreadsheets.
     */
    private void updateToolbarState(int status) {

        if (status == 4) {
            setToolbarButtonEnabled(false);
        } else {
            setToolbarButtonEnabled(true);
            if (mAppType == 0) {
                updateToolbarStateForSS();
            } else {
                updateToolbarStateForOther();
            }

        }
    }

    /**
     * Action 46 returns an Object[] in which index 2 is the color (null means opaque black), 3 to
     * 6 are bold/italic/underline/strike, 7 is the alignment and 11 the font size. A null answer
     * keeps the defaults: nothing checked, alignment cleared, black and size 11.
     */
    private void updateToolbarStateForOther() {
        int align = -1;
        float size = 11f;
        boolean bIsBold = false, bIsItalic = false, bIsUnderline = false, bIsStrike = false;
        Object value = getActionValue(46);
        int color = 0xff000000;
        if (value != null) {
            Object[] mValue = (Object[]) value;
            bIsBold = (Boolean) mValue[3];
            bIsItalic = (Boolean) mValue[4];
            bIsUnderline = (Boolean) mValue[5];
            bIsStrike = (Boolean) mValue[6];
            align = (Integer) mValue[7];
            color = mValue[2] != null ? (Integer) mValue[2] : 0xff000000;
            size = (Float) mValue[11];
        }
        setToolbarButtonState(
                bIsBold, bIsItalic, bIsUnderline, bIsStrike,
                align, color, size);
    }

    /**
     * Action 200 selects the source. When it answers 1, the same format array as in the other
     * document types is read. Otherwise action 252 returns a Vector of cell format values.
     */
    private void updateToolbarStateForSS() {
        int align = -1;
        float size = 11f;
        boolean bIsBold = false, bIsItalic = false, bIsUnderline = false, bIsStrike = false;
        int color = 0xff000000;

        final Object object2 = getActionValue(200);
        int n = (Integer) object2;
        if (n == 1) {
            Object value = getActionValue(46);
            if (value != null) {
                Object[] mValue = (Object[]) value;
                bIsBold = (Boolean) mValue[3];
                bIsItalic = (Boolean) mValue[4];
                bIsUnderline = (Boolean) mValue[5];
                bIsStrike = (Boolean) mValue[6];
                align = (Integer) mValue[7];
                color = mValue[2] != null ? (Integer) mValue[2] : 0xff000000;
                size = (Float) mValue[11];
            }
        } else {
            Vector vector = (Vector) getActionValue(252);
            if (vector != null) {
                bIsBold = (Boolean) vector.get(7);
                bIsItalic = (Boolean) vector.get(8);
                // Underline and strike need both their flag and a positive count at the following
                // index. For example, flag 11 true with count 0 leaves underline unchecked.
                bIsUnderline = (Boolean) vector.get(11) && ((Integer) vector.get(12) > 0);
                bIsStrike = (Boolean) vector.get(9) && ((Integer) vector.get(10) > 0);

                // Cell alignment codes 1, 2 and 3 map to toolbar values 0, 1 and 2; example: 2
                // becomes center. Other codes leave align at -1, which clears the group.
                int align1 = (Integer) vector.get(13);
                switch (align1) {
                    case 1:
                        align = 0;
                        break;
                    case 2:
                        align = 1;
                        break;
                    case 3:
                        align = 2;
                        break;
                }
                color = (Integer) vector.get(2);
                size = (Float) vector.get(0);
            }
        }

        setToolbarButtonState(
                bIsBold, bIsItalic, bIsUnderline, bIsStrike,
                align, color, size);
    }

    /**
     * Closes the document. Without a start mode, without unsaved changes, or under PINGAN it hides
     * panels and goes straight to uploadFile, which finishes. Otherwise it asks save / don't save
     * / cancel.
     */
    public void CloseFile() {
        String filePath = mYozoApplication.getFilePath();
        // Keeps the earlier path when the engine's path is null or has two characters or fewer.
        openFilePath = filePath == null || filePath.length() <= 2 ? openFilePath : filePath;
        packIsf();
        if (startType == 0 || !mYozoApplication.needAlertSave() || SystemConfig.PINGAN) {
            panelHide();
            uploadFile();
            return;
        } else {
            String filePath1 = mYozoApplication.getFilePath();
            String cutPath;
            // Both branches end with the last path segment, since strBookName cuts after the last
            // separator anyway. Example: "/temp/x/a.docx" gives "a.docx" in the prompt.
            if (filePath1.indexOf(FileHelper.getTempFilePath()) != -1) {
                cutPath = filePath1.substring(filePath1.lastIndexOf(File.separator) + 1);
            } else {
                cutPath = filePath1;
            }

            String strBookName = cutPath.substring(cutPath.lastIndexOf(File.separator) + 1);
            String message = getString(R.string.a0000_w60231_1) + strBookName + getString(R.string.a0000_w60231_2);
            new AlertDialog.Builder(this)
                    .setTitle(getString(R.string.a0000_dialog_hint))
                    .setMessage(message)
                    .setPositiveButton(getString(R.string.a0000_save),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {

                                    // With a resave path for types 1 or 2 the save does not close.
                                    // The export flags are set so that action 372 writes the extra
                                    // copy to resave_pdf_path.
                                    if (resave_pdf_path != null && (mAppType == 1 ||
                                            mAppType == 2)) {
                                        isNeedResaveClose = false;
                                        isNeedResavePdf = true;
                                        saveFile(false);
                                    } else {
                                        isNeedResavePdf = false;
                                        saveFile(true);
                                    }
                                }
                            })
                    .setNeutralButton(getString(R.string.a0000_notsave),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                    panelHide();
                                    uploadFile();
                                }
                            })
                    .setNegativeButton(getString(R.string.a0000_cancel),
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog,
                                                    int whichButton) {
                                    dialog.dismiss();
                                }
                            }).create().show();
        }
    }

    public void Search() {

    }

    /**
     * Ignores null or empty titles; otherwise sets the visible title through setTitleFileName.
     */
    public void TitleRename(String title) {
        if (title == null || title.length() <= 0)
            return;
        setTitleFileName(title);
    }

    /**
     * Called once the engine's view exists. It snapshots the file path and timestamp that
     * setReturnData and uploadFile later compare against, then sets up the mode switcher for
     * startType.
     */
    @Override
    public void appViewCreated(int type) {

        openFilePath = mYozoApplication.getFilePath();
        File f = new File(openFilePath);
        firstFileName = f.getAbsolutePath();
        lastModified = f.lastModified();
        if (SystemConfig.PINGAN) {
            mViewSwitcher.setVisibility(View.GONE);
            mSave.setVisibility(View.GONE);
        }
        // Each start type checks one mode button and hides the ones the caller excluded. Phone and
        // tablet layouts use separate ids. Type 0 hides the switcher and the save button, and for
        // presentations sends action 375.
        switch (startType) {
            case 0:
                if (getAppType() == 2) {
                    performAction(375, null);
                }
                mViewSwitcher.setVisibility(View.GONE);
                mSave.setVisibility(View.GONE);
                break;
            case 1:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_edit_phone);
                } else {
                    mViewSwitcher.check(R.id.title_bar_edit);
                }
                break;
            case 2:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_sign_phone);
                    mViewSwitcher.findViewById(R.id.title_bar_read_phone).setVisibility(View.GONE);
                } else {
                    mViewSwitcher.check(R.id.title_bar_sign);
                    mViewSwitcher.findViewById(R.id.title_bar_read).setVisibility(View.GONE);
                }
                break;
            case 3:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_sign_phone);
                    mViewSwitcher.findViewById(R.id.title_bar_edit_phone).setVisibility(View.GONE);
                } else {
                    mViewSwitcher.check(R.id.title_bar_sign);
                    mViewSwitcher.findViewById(R.id.title_bar_edit).setVisibility(View.GONE);
                }
                break;
            case 4:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_edit_phone);
                    mViewSwitcher.findViewById(R.id.title_bar_read_phone).setVisibility(View.GONE);
                    mViewSwitcher.findViewById(R.id.title_bar_edit_phone).setVisibility(View.GONE);
                    mViewSwitcher.findViewById(R.id.title_bar_sign_phone).setVisibility(View.GONE);
                } else {
                    mViewSwitcher.check(R.id.title_bar_edit);
                    mViewSwitcher.findViewById(R.id.title_bar_read).setVisibility(View.GONE);
                    mViewSwitcher.findViewById(R.id.title_bar_edit).setVisibility(View.GONE);
                    mViewSwitcher.findViewById(R.id.title_bar_sign).setVisibility(View.GONE);
                }
                break;
            case 5:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_read_phone);
                    mViewSwitcher.findViewById(R.id.title_bar_edit_phone).setVisibility(View.GONE);
                } else {
                    mViewSwitcher.check(R.id.title_bar_read);
                    mViewSwitcher.findViewById(R.id.title_bar_edit).setVisibility(View.GONE);
                }
                break;
            case 6:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_read_phone);
                    mViewSwitcher.findViewById(R.id.title_bar_sign_phone).setVisibility(View.GONE);
                } else {
                    mViewSwitcher.check(R.id.title_bar_read);
                    mViewSwitcher.findViewById(R.id.title_bar_edit).setVisibility(View.GONE);
                }
                break;
            default:
                if (SystemConfig.IS_PHONE) {
                    mViewSwitcher.check(R.id.title_bar_read_phone);
                } else {
                    mViewSwitcher.check(R.id.title_bar_read);
                }
                break;
        }
        // Either layout's sign button may be absent from the switcher, so each lookup is
        // null-checked before it is hidden.
        if (!canWrite) {
            if (mViewSwitcher.findViewById(R.id.title_bar_sign_phone) != null) {
                mViewSwitcher.findViewById(R.id.title_bar_sign_phone).setVisibility(
                        View.GONE);
            }
            if (mViewSwitcher.findViewById(R.id.title_bar_sign) != null) {
                mViewSwitcher
                        .findViewById(R.id.title_bar_sign).setVisibility(View.GONE);
            }

        }
    }

    @Override
    public void calculateCompleted(RectF rect) {

    }

    /**
     * Returns false, after opening the save-path dialog, when saving in place is not suitable.
     * That is the case when the file sits in the temp or download directory, or when its extension
     * does not match the document type. The check is case-sensitive, so "A.DOC" in a word document
     * asks for a path. OA files that came from a download URL skip all checks.
     */
    public boolean checkSaveStatus() {
        boolean isSave = true;

        if (!isOA || downloadURL_OA == null || downloadURL_OA.length() <= 1) {
            String filePath = mYozoApplication.getFilePath();
            if (filePath != null && (filePath.indexOf(mYozoApplication.getTempFilePath()) != -1 ||
                    filePath.indexOf(mYozoApplication.getDownloadFilePath()) != -1)) {
                new SelectSavePathDialog(this,
                        R.style._no_title_transparent_dialog_nofullscreen).show();
                isSave = false;
            } else if (mAppType == 1
                    && !filePath.endsWith(".doc")
                    && !filePath.endsWith(".docx")
                    && !filePath.endsWith(".dot")//模板
                    && !filePath.endsWith(".dotx") //模板
                    && !filePath.endsWith(".wps")) {
                new SelectSavePathDialog(this,
                        R.style._no_title_transparent_dialog_nofullscreen)
                        .show();
                isSave = false;
            } else if (mAppType == 0
                    && !filePath.endsWith(".xls")
                    && !filePath.endsWith(".xlsx")
                    && !filePath.endsWith(".xlt")//模板
                    && !filePath.endsWith(".xltx")) {  //模板
                new SelectSavePathDialog(this,
                        R.style._no_title_transparent_dialog_nofullscreen)
                        .show();
                isSave = false;
            } else if (mAppType == 2
                    && !filePath.endsWith(".ppt")
                    && !filePath.endsWith(".pptx")
                    && !filePath.endsWith(".pot")//模板
                    && !filePath.endsWith(".potx")//模板
                    && !filePath.endsWith(".pps")//幻灯片放映
                    && !filePath.endsWith(".ppsx")) {  //幻灯片放映
                new SelectSavePathDialog(this,
                        R.style._no_title_transparent_dialog_nofullscreen)
                        .show();
                isSave = false;
            }
        }
        return isSave;
    }

    /**
     * Engine and download callback path. It finishes directly, with no save prompt or upload,
     * unlike CloseFile.
     */
    @Override
    public void closeFile() {
        finish();
    }

    @Override
    public void createBitmap(Bitmap bitmap) {

    }

    /**
     * Reads state for an action id from the engine. The callers cast the result to the type they
     * expect and check for null where they handle it.
     */
    @Override
    public Object getActionValue(int actionId) {
        return mYozoApplication.getActionEvent(actionId);
    }

    public int getAppType() {
        return mAppType;
    }

    public String getDownloadURL_OA() {
        return downloadURL_OA;
    }

    public String getFileName() {
        return mYozoApplication.getFileName();
    }

    public String getUploadURL_OA() {
        return uploadURL_OA;
    }

    /**
     * Returns the package's versionName, or null if the package lookup fails.
     */
    public String getVersion() {
        PackageManager packageManager = getPackageManager();
        String version = null;
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(
                    getPackageName(), 0);
            version = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return version;
    }

    public void gotoPate(int iCurPage) {
        mYozoApplication.goToPage(iCurPage);
    }

    /**
     * Uses the engine's main view for the window token. It does nothing when no engine exists, as
     * in the PDF hand-off path.
     */
    public void hideSoftInput() {
        if (mYozoApplication != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(mYozoApplication.getMainApp().getWindowToken(), 0);
        }
    }

    /**
     * True only when the engine reports MS type 24, 25 or 26 and the path has an OOXML-style
     * extension. Example: type 25 with "a.docx" gives true, and "a.doc" gives false.
     */
    public boolean isMSXml(String filePath) {
        int MSType = mYozoApplication.getMsFileType();
        if (MSType == 24 || MSType == 25 || MSType == 26)
            return filePath.endsWith(".xlsx") || filePath.endsWith(".docx") || filePath.endsWith(".pptx")
                    || filePath.endsWith(".xltx") || filePath.endsWith(".dotx") || filePath.endsWith(".potx");
        else
            return false;
    }

    public boolean isOA() {
        return isOA;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Result of a document picker. The URI is turned into a path, and an existing file is
        // passed to action 195.
        if (requestCode == 100000001) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = getFileFromUri(this, uri);
                    File file = new File(path);
                    if (file.exists()) {
                        mYozoApplication.performActionEvent(195, path);
                    }
                }
            }
        } else if (requestCode == 342) {
            if (resultCode == RESULT_OK && data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    String path = getFileFromUri(this, uri);
                    File file = new File(path);
                    if (file.exists()) {
                        mYozoApplication.performActionEvent(213, file.getAbsolutePath());
                    }
                }
            }
        }
    }

    /**
     * Handles actions the engine performed or requests from the frame. 29 and 30 carry the undo
     * and redo availability as Boolean values. 340 ends playback mode, 342 opens a content picker,
     * 343 the table dialog, 358 refreshes the toolbar and 269 builds the return data.
     */
    @Override
    public void onAppActionPerformed(int action, Object value) {
        switch (action) {
            case 29:
                mBtnUndo.setEnabled((Boolean) value);
                break;
            case 30:
                mBtnRedo.setEnabled((Boolean) value);
                break;
            case 244:
                finish();
                break;
            case 340:
                mTitleBar.setVisibility(View.VISIBLE);
                if (!SystemConfig.PINGAN)
                    mToolBar.setVisibility(View.VISIBLE);
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case 342:
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.setType("*/*");
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                startActivityForResult(intent, action);
                break;
            case 343:
                new TableDialogCtl(this, this).show();
                break;
            case 358:
                updateToolbarState((Integer) ((Object[]) value)[0]);
                break;
            // Outside OA mode the whole process exits. In OA mode the caller receives result code
            // 3 and the activity finishes.
            case 424:
                if (!isOA) {
                    System.exit(0);
                } else {
                    setResult(3, new Intent());
                    finish();
                }

                break;
            // Finishes unless an upload URL longer than 10 characters and an engine exist, in
            // which case the file is uploaded and uploadFile finishes afterwards.
            case 355:
                if (uploadURL_OA == null || uploadURL_OA.length() <= 10 || mYozoApplication == null) {
                    finish();
                } else {
                    uploadFile();
                }
                break;
            case 245:
                processToolbarClickEvent(action);
                break;
            case 269:
                setReturnData();
                break;
            // After a save, the first arrival with a resave path for types 1 or 2 creates the
            // parent directories and starts the export through action 421. isNeedResaveClose is
            // set first, so the next arrival only shows the save-complete toast.
            case 372:
                if (!isNeedResaveClose && resave_pdf_path != null &&
                        (mAppType == 1 || mAppType == 2)) {
                    isNeedResaveClose = true;
                    File file = new File(resave_pdf_path);
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    mYozoApplication.performActionEvent(421, file.getPath());
                } else{
                    Toast.makeText(this, R.string.a0000_Save_Complete, Toast.LENGTH_SHORT).show();
                }
            default:
                break;
        }
    }

    /**
     * Answers engine queries: action 8 is answered true, and 344 to 349 return a color or drawable
     * from the current theme's styled attributes. Any other id gets null.
     */
    @Override
    public Object onAppRequestValue(int actionId) {
        Object value = null;
        switch (actionId) {
            case 8:
                value = true;
                break;
            case 344:
                value = WidgetUtil.getThemeStyledColor(this, R.styleable.custom_styles_styledWidgetPressedColor);
                break;
            case 345:
                value = WidgetUtil.getThemeStyledDrawable(this, R.styleable.custom_styles_styledButtonBackground);
                break;
            case 346:
                value = WidgetUtil.getThemeStyledDrawable(this, R.styleable.custom_styles_styledPanelBackground);
                break;
            case 347:
                value = WidgetUtil.getThemeStyledDrawable(this, R.styleable.custom_styles_styledPopupPanelBackground);
                break;
            case 348:
                value = WidgetUtil.getThemeStyledDrawable(this, R.styleable.custom_styles_styledPopupButtonBackground);
                break;
            case 349:
                value = WidgetUtil.getThemeStyledDrawable(this, R.styleable.custom_styles_styledPopupSeparateBackground);
                break;
        }
        return value;
    }

    @Override
    public void onBackPressed() {
        exitApp();
    }

    /**
     * Keeps the search flags in step with the case-sensitive and whole-word checkboxes.
     */
    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        int id = buttonView.getId();
        if (id == R.id.cb_case_sensitive) {
            findFlag[1] = isChecked;

        } else if (id == R.id.cb_whole_word) {
            findFlag[2] = isChecked;
        }
    }

    /**
     * Toggle state for the toolbar sign button in processToolbarClickEvent.
     */
    boolean isEdit = false;

    /**
     * Switches between sign, edit and read modes for both the phone and the tablet switcher. Each
     * branch sends 335 and then the mode's own actions, and picks the toolbar page: 3 for sign and
     * read, 0 for edit.
     */
    @Override
    public void onCheckedChanged(ToolRadioGroup group, int checkedId) {
        if (group.getId() == R.id.title_bar_control_group || group.getId() == R.id.title_bar_control_group_phone) {

            if (checkedId == R.id.title_bar_sign || checkedId == R.id.title_bar_sign_phone) {
                mToolBar.setVisibility(View.VISIBLE);
                mBtnUndo.setVisibility(View.INVISIBLE);
                mBtnRedo.setVisibility(View.INVISIBLE);
                performAction(335, null);

                if (getAppType() == 2) {
                    performAction(375, true);
                }
                // Posted to the main thread, so it runs after this change has been handled. It
                // pauses 200 ms, then sends 296 and 373, and clicks the split button on the
                // matching device model if it is not already selected. Exceptions are swallowed.
                mTitleBar.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            Thread.sleep(200);
                            performAction(296, null);

                            performAction(373, null);
                            if (mBtnSplit != null && !mBtnSplit.isSelected()) {
                                if (Build.MODEL.startsWith("EBEN"))
                                    mBtnSplit.performClick();
                            }
                        } catch (Exception e) {

                        }
                    }
                });
                mToolbarAni.setDisplayedChild(3);
                findViewById(R.id.enter_sign).setEnabled(false);
                findViewById(R.id.sign_eraser).setEnabled(true);
            } else if (checkedId == R.id.title_bar_edit || checkedId == R.id.title_bar_edit_phone) {

                mToolBar.setVisibility(View.VISIBLE);
                // Only the first entry into edit mode disables undo and redo; later entries keep
                // whatever the engine last reported.
                if (firstEdit) {
                    mBtnUndo.setEnabled(false);
                    mBtnRedo.setEnabled(false);
                    firstEdit = false;
                }
                mBtnUndo.setVisibility(View.VISIBLE);
                mBtnRedo.setVisibility(View.VISIBLE);
                performAction(335, null);
                performAction(336, null);
                // Each document type gets its own edit action: 353 for type 1, 374 for type 2, 295
                // for type 0.
                if (getAppType() == 1) {
                    performAction(353, null);
                } else if (getAppType() == 2) {
                    performAction(374, null);
                } else if (getAppType() == 0) {
                    performAction(295, null);
                }

                mToolbarAni.setDisplayedChild(0);

            } else if (checkedId == R.id.title_bar_read || checkedId == R.id.title_bar_read_phone) {
                hideSoftInput();
                mToolBar.setVisibility(View.GONE);
                mBtnRedo.setVisibility(View.INVISIBLE);
                mBtnUndo.setVisibility(View.INVISIBLE);
                performAction(335, null);
                performAction(336, null);
                performAction(294, null);

                if (getAppType() == 1) {
                    performAction(354, null);
                } else if (getAppType() == 2) {
                    performAction(375, null);
                }
                mToolbarAni.setDisplayedChild(3);
            }
        }
    }

    /**
     * Central click dispatcher. Toolbar and search ids go to processToolbarClickEvent, menu-grid
     * ids to onToolbarClick, and the title-bar buttons are handled here.
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id._phone_searchbar_btn_expand
                || id == R.id._phone_searchbar_btn_search
                || id == R.id._phone_searchbar_btn_previous
                || id == R.id._phone_searchbar_btn_next
                || id == R.id._phone_replacebar_btn_replace_one
                || id == R.id._phone_replacebar_btn_replace_all
                || id == R.id.toolbar_btn_undo
                || id == R.id.toolbar_btn_redo
                || id == R.id.toolbar_btn_sign
                || id == R.id.toolbar_btn_tools
                || id == R.id.toolbar_btn_insert
                || id == R.id.button_ppt_play
                || id == R.id.button_word_revise
                || id == R.id.title_bar_revise
                || id == R.id.title_bar_play
                || id == R.id.button_about
                || id == R.id.button_help
                || id == R.id.button_find) {
            processToolbarClickEvent(id);
        } else if (id == R.id.button_saveas
                || id == R.id.button_goto
                || id == R.id.button_revise_off
                || id == R.id.button_revise_on
                || id == R.id.button_bookmark
                || id == R.id.button_close
                || id == R.id.button_export_pdf) {
            onToolbarClick(v);
        } else if (id == R.id.ll_back
                || id == R.id.title_bar_close
                || id == R.id.title_bar_close_phone) {
            // Only the phone close button sets closeFlag, which changes the ViewStatus wording in
            // setReturnData.
            closeFlag = (id == R.id.title_bar_close_phone);
            onBackPressed();
        } else if (id == R.id.title_bar_more) {
            packIsf();//exit signing when you click the more button
            showMenuMore();
        } else if (id == R.id.title_bar_save || id == R.id.title_bar_save_phone) {
            // A plain save clears isNeedResaveClose so a later action 372 can start the export
            // again, and it saves without closing.
            isNeedResaveClose = false;
            packIsf();//exit signing when you click the save button
            saveFile(false);
        } else if (id == R.id.title_bar_submit || id == R.id.title_bar_submit_phone) {
            // Submit raises the flag that setReturnData reports, sends 425, then saves and closes.
            submitFlag = true;
            packIsf();//exit signing when you click the submit button
            performAction(425, null);
            saveFile(true);

        }
    }

    /**
     * Popups were sized and anchored for the old orientation, so every open one is dismissed.
     * Presentations also get action 0.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        if (getAppType() == 2)
            performAction(0, null);
        if (optionDialog != null && optionDialog.isShowing()) {
            optionDialog.dismiss();
        }

        if (insertDialog != null && insertDialog.isShowing()) {
            insertDialog.dismiss();
        }

        if (moreDialog != null && moreDialog.isShowing()) {
            moreDialog.dismiss();
        }

        if (fontSizeDialog != null && fontSizeDialog.isShowing()) {
            fontSizeDialog.dismiss();
        }

        super.onConfigurationChanged(newConfig);
    }

    /**
     * A .pdf File_Path is handed to PDFActivity and this activity finishes without creating an
     * engine. Otherwise the engine is created, views are wired, and openFile runs before the
     * engine view is attached and before initToolbar.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        String filePath = intent.getStringExtra("File_Path");
        if (filePath != null && filePath.toLowerCase().endsWith(".pdf")) {
            Intent pdf = new Intent(this, PDFActivity.class);
            pdf.putExtra("File_Name", filePath);
            pdf.putExtra("File_Path", filePath);
            startActivity(pdf);
            finish();
        } else {
            mYozoApplication = new YozoApplication(this, this);
            // The engine receives the combined height of the title bar and toolbar through action
            // 328, as an offset below the frame's bars.
            int offsetY = getResources().getDimensionPixelSize(R.dimen.title_bar_height) + getResources().getDimensionPixelSize(R.dimen.toolbar_height);
            mYozoApplication.performActionEvent(328, offsetY);
            // requestWindowFeature has to be called before setContentView, or Android rejects it.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setStatusBarColor();

            setContentView(R.layout.phone_application_frame);
            allLayout = (RelativeLayout) findViewById(R.id.layout);
            // title bar
            mTitleBar = findViewById(R.id._phone_application_title_bar);
            mTitleBar.setBackgroundResource(R.drawable._phone_titlebar_back);
            // Phone and tablet controls live in the same layout. The unused variant is hidden, and
            // the fields point to the variant in use.
            if (SystemConfig.IS_PHONE) {
                mSave = mTitleBar.findViewById(R.id.title_bar_save_phone);
                mTitleBar.findViewById(R.id.title_bar_save).setVisibility(View.GONE);
                mViewSwitcher = (ToolRadioGroup) mTitleBar.findViewById(R.id.title_bar_control_group_phone);
                mTitleText = (TextView) mTitleBar.findViewById(R.id.title_bar_title_phone);
                mTitleText.setVisibility(View.VISIBLE);

                mTitleBar.findViewById(R.id.title_bar_control_group).setVisibility(View.GONE);
                mTitleBar.findViewById(R.id.title_bar_title).setVisibility(View.GONE);
                mClose = mTitleBar.findViewById(R.id.title_bar_close_phone);
                closeText = (TextView) mTitleBar.findViewById(R.id.title_close_text_phone);
                mSubmit = mTitleBar.findViewById(R.id.title_bar_submit_phone);
            } else {
                mSave = mTitleBar.findViewById(R.id.title_bar_save);
                mViewSwitcher = (ToolRadioGroup) mTitleBar.findViewById(R.id.title_bar_control_group);
                mTitleText = (TextView) mTitleBar.findViewById(R.id.title_bar_title);
                mClose = mTitleBar.findViewById(R.id.title_bar_close);
                closeText = (TextView) mTitleBar.findViewById(R.id.title_close_text);
                mSubmit = mTitleBar.findViewById(R.id.title_bar_submit);
            }
            mImageAppBack = (ImageView) mTitleBar.findViewById(R.id.title_bar_back_image);
            mImageAppBack.setImageResource(R.drawable._phone_app_back);

            mMore = mTitleBar.findViewById(R.id.title_bar_more);
            mLLAppBack = (LinearLayout) mTitleBar.findViewById(R.id.ll_back);
            mLLAppBack.setOnClickListener(this);
            mImageAppBack.setOnClickListener(this);
            mMore.setOnClickListener(this);
            mSave.setOnClickListener(this);
            if (SystemConfig.IS_PHONE) {
                mSubmit = mTitleBar.findViewById(R.id.title_bar_submit_phone);
            } else {
                mSubmit = mTitleBar.findViewById(R.id.title_bar_submit);
            }
            mSubmit.setOnClickListener(this);
            if (SystemConfig.IS_PHONE) {
                mClose = mTitleBar.findViewById(R.id.title_bar_close_phone);
            } else {
                mClose = mTitleBar.findViewById(R.id.title_bar_close);
            }

            mClose.setOnClickListener(this);
            mViewSwitcher.setOnCheckedChangeListener(this);

            // toolbar
            mToolBar = findViewById(R.id._phone_application_toolbar);
            tPGPlayer = mTitleBar.findViewById(R.id.title_bar_play);
            tPGPlayer.setOnClickListener(this);
            mBtnUndo = (ToolButton) findViewById(R.id.toolbar_btn_undo);
            mBtnUndo.setOnClickListener(this);
            mBtnRedo = (ToolButton) findViewById(R.id.toolbar_btn_redo);
            mBtnRedo.setOnClickListener(this);

            // openFile may call mClose, closeText, mSubmit and mTitleBar for caller-supplied
            // labels, so those must be found before this call.
            openFile(getIntent());

            ViewGroup container = (ViewGroup) findViewById(R.id.application_frame_container);
            View v = mYozoApplication.getMainApp();
            if (v != null)
                container.addView(v, ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT);

            initToolbar();
        }
    }

    @Override
    public CharSequence onCreateDescription() {
        return super.onCreateDescription();
    }

    @Override
    protected void onDestroy() {
        // Releases the engine; it is null when onCreate handed a PDF to PDFActivity.
        if (mYozoApplication != null) {
            mYozoApplication.dispose();
        }
        super.onDestroy();
    }

    /**
     * Clears the popup fields so later isShowing checks and panelHide skip dialogs that are
     * already gone. insertDialog is cleared in panelHide instead.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (dialog == optionDialog) {
            optionDialog = null;
        } else if (dialog == moreDialog) {
            if (moreDialog != null)
                moreDialog.dismiss();
            moreDialog = null;
        } else if (dialog == fontSizeDialog) {
            fontSizeDialog = null;
        }
    }

    /**
     * Handles the buttons inside the action mode's search and replace bars. The back buttons leave
     * the mode or return to the search bar, expand switches the toolbar page, and the rest run a
     * search or a replace.
     */
    public void onFindAndReplaceClick(View v) {
        int id = v.getId();
        if (id == R.id.search_back) {
            if (mActionMode != null) {
                mActionMode.finish();
                mToolbarAni.setDisplayedChild(0);
            }
            hideSoftInput();
        } else if (id == R.id.replace_back) {
            if (mActionMode != null) {
                // Replaces the replace bar with a fresh search bar and shows the first menu item
                // again, which onActionItemClicked hid for replace.
                View customView = getLayoutInflater().inflate(R.layout.eben_search_bar, null);
                mActionMode.setCustomView(customView);
                mActionMode.getMenu().getItem(0).setVisible(true);
                mToolbarAni.setDisplayedChild(0);
            }
            hideSoftInput();
        } else if (id == R.id.btn_expand_replace) {
            if (mActionMode != null) {
                boolean bSel = ((Checkable) v).isChecked();
                if (bSel) {
                    mToolbarAni.setDisplayedChild(1);
                } else {
                    mToolbarAni.setDisplayedChild(0);
                }
            }
        } else if (id == R.id.ib_search) {
            onSearchEben();
        } else if (id == R.id.btn_replace) {
            replaceNext(mSearchEdit.getText().toString(), mReplaceEdit.getText().toString());
        } else if (id == R.id.btn_replace_all) {
            hideSoftInput();
            final String findContent = mSearchEdit.getText().toString();
            final String replaceContent = mReplaceEdit.getText().toString();
            String msg1 = getResources().getString(R.string._phone_replace_msg1);
            String msg2 = getResources().getString(R.string._phone_replace_msg2);
            final Dialog dialog = new Dialog(this, R.style._no_title_transparent_dialog_nofullscreen);
            View aver = LayoutInflater.from(this).inflate(R.layout._phone_autoreplaceall, null);
            TextView text = (TextView) aver.findViewById(R.id.phone_auto_replaceall);
            text.setText(msg1 + "\"" + findContent + "\"" + msg2 + '\"' + replaceContent + "\"\n");
            Button btn1 = (Button) aver.findViewById(R.id._auto_replaceall_sure);
            Button btn2 = (Button) aver.findViewById(R.id._auto_replaceall_cancel);
            btn1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    replaceAll(findContent, replaceContent);
                    dialog.dismiss();
                }
            });
            btn2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.show();
            dialog.setContentView(aver);
        }
    }

    /**
     * Enter in a watched view starts a search. Returning false leaves the key event unconsumed.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_ENTER) {
            onSearch();
        }
        return false;

    }

    @Override
    public void onPGEndPlaying() {

    }

    /**
     * Action 337 is sent on pause, the same action packIsf uses to leave sign mode.
     */
    @Override
    protected void onPause() {
        super.onPause();
        performAction(337, null);
        WriteActionLog.onPause(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        WriteActionLog.onResume(this);
    }

    @Override
    public void onShow(DialogInterface dialog) {
        if (dialog == optionDialog) {

        }
    }

    /**
     * Handles format buttons and menu-grid items. The checkable buttons pass their state after the
     * click, so bold sends 47 with the new value. Alignment sends 40, 39 or 41 with 1.
     */
    public void onToolbarClick(View v) {
        int id = v.getId();

        if (id == R.id.button_font_bold) {
            boolean bold = ((Checkable) v).isChecked();
            performAction(47, bold);
        } else if (id == R.id.button_font_italic) {
            boolean italic = ((Checkable) v).isChecked();
            performAction(48, italic);
        } else if (id == R.id.button_font_underline) {
            boolean underline = ((Checkable) v).isChecked();
            performAction(51, underline);
        } else if (id == R.id.button_font_strike) {
            boolean strike = ((Checkable) v).isChecked();
            performAction(50, strike);
        } else if (id == R.id.button_hor_align_left) {
            performAction(40, 1);
        } else if (id == R.id.button_hor_align_center) {
            performAction(39, 1);
        } else if (id == R.id.button_hor_align_right) {
            performAction(41, 1);
        } else if (id == R.id.button_text_color) {
            View panel = processFontColor();
            panelPopup(panel, R.id.button_text_color);
        } else if (id == R.id.button_text_size) {
            showFontSizeDialog();
        } else if (id == R.id.button_insert_object) {
            showInsertDialog();
        } else if (id == R.id.button_object_format) {
            showObjectFormatDialog();
        } else if (id == R.id.button_saveas) {
            panelHide();
            new SelectSavePathDialog(this, R.style._no_title_transparent_dialog_nofullscreen).show();
        } else if (id == R.id.button_close) {
            onBackPressed();
        } else if (id == R.id.button_bookmark) {
            panelHide();
            int language = (Integer) getActionValue(199);
            new BookmarkDialog(AppFrameActivity.this, R.layout._phone_dialog_book_mark, language);
        } else if (id == R.id.button_goto) {
            panelHide();
            performAction(285, 0);
        } else if (id == R.id.button_find) {
            mActionMode = startActionMode(new FindReplaceActionModeCallback());
            if (moreDialog != null)
                moreDialog.dismiss();
        } else if (id == R.id.button_revise_on) {
            Boolean revise = (Boolean) getActionValue(396);
            if (!revise) {
                performAction(397, 0);
                mWpRevise.setText(MainApp
                        .getResourceString(R.string.a0000_revise_quit));
            }
            panelHide();
        } else if (id == R.id.button_revise_off) {
            Boolean revise = (Boolean) getActionValue(396);
            if (revise) {
                performAction(397, 0);
                mWpRevise.setText(MainApp
                        .getResourceString(R.string.a0000_revise_enter));
            }
            panelHide();
        } else if (id == R.id.enter_sign) {
            findViewById(R.id.enter_sign).setEnabled(false);
            findViewById(R.id.sign_eraser).setEnabled(true);
            performAction(373, null);
        } else if (id == R.id.sign_eraser) {
            findViewById(R.id.enter_sign).setEnabled(true);
            findViewById(R.id.sign_eraser).setEnabled(false);
            performAction(364, null);//切换至橡皮擦状态
        } else if (id == R.id.sign_eraser_all) {
            performAction(365, null);//清除屏幕
        } else if (id == R.id.sign_attribute) {
            View panel = processSignAttr();
            panelPopup(panel, R.id.sign_attribute);
            findViewById(R.id.enter_sign).setEnabled(false);
            findViewById(R.id.sign_eraser).setEnabled(true);
            performAction(373, null);
        } else if (id == R.id.sign_split) {
            findViewById(R.id.enter_sign).setEnabled(false);
            findViewById(R.id.sign_eraser).setEnabled(true);
            if (!mBtnSplit.isSelected()) {
                mBtnSplit.setSelected(true);
                mYozoApplication.setSplitControlFlag(true);
            } else {
                mBtnSplit.setSelected(false);
                mYozoApplication.setSplitControlFlag(false);
            }
        } else if (id == R.id.button_export_pdf) {
            panelHide();
            // The export entry opens the save-path dialog with the extra argument 1000, which the
            // plain Save As entry does not pass.
            new SelectSavePathDialog(this, R.style._no_title_transparent_dialog_nofullscreen, 1000).show();
        }
    }

    /**
     * Any touch shows the exit-full-screen control and restarts its 2 s hide timer. Returning
     * false leaves the touch for other handlers.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (exitFullScreen != null) {
            exitFullScreen.removeCallbacks(hideExitFullScreen);
            exitFullScreen.setAnimation(null);
            exitFullScreen.setVisibility(View.VISIBLE);
            exitFullScreen.postDelayed(hideExitFullScreen, 2000);
        }
        return false;
    }

    /**
     * Engine callback once the document has loaded. It stores the real type, updates the title and
     * theme, and then shows the revise button (word) or the play buttons (presentation).
     */
    @Override
    public void openCompleted(int type) {

        mAppType = type;
        setTitleFileName(mTitle);
        setFrameTheme(mAppType);
        // toolbar
        switch (mAppType) {
            case 1:
                // With hideInk the revise button is not configured; action 418 is sent instead.
                if (hideInk) {
                    performAction(418, hideInk);
                } else {
                    Boolean revise = (Boolean) getActionValue(396);
                    if (isOA) {
                    }
                    if (showReviseButton) {
                        mWpRevise.setVisibility(View.VISIBLE);
                    }
                    if (reviseStatus > 1) {
                        if (revise)
                            mWpRevise.setText(MainApp.getResourceString(R.string.a0000_revise_hide));
                        else
                            mWpRevise.setText(MainApp.getResourceString(R.string.a0000_revise_display));
                    } else {
                        if (revise)
                            mWpRevise.setText(R.string.a0000_revise_quit);
                        else
                            mWpRevise.setText(R.string.a0000_revise_enter);
                    }
                }
                break;
            case 2:
                mPGPlayer.setVisibility(View.VISIBLE);
                if (SystemConfig.PINGAN)
                    tPGPlayer.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
        // Action 368 with 0 is sent after every completed open, whatever the type.
        performAction(368, 0);
    }

    @Override
    public void openDownloadFile(String filePath) {

    }

    /**
     * Works out a title, a path and a type from the intent, then opens them through the engine.
     * Sources are create actions, content URIs, http data, file URIs, and extras from a calling
     * app. The download-URL case returns early and opens later in openOAWebFile.
     */
    public void openFile(Intent intent) {
        String fileNameParam = Uri.decode(intent.getDataString());
        if (fileNameParam == null) {
            fileNameParam = "";
        }
        // For create actions, File_Name and File_Path extras take priority, and the template only
        // fills in when no path was given.
        String[] newFileInfo = getNewFileInfo(intent.getAction());
        String titleName = null;
        String filePath;
        int type = -1;

        Bundle bundle = intent.getExtras() != null ? intent.getExtras() : new Bundle();
        if (newFileInfo != null) {
            titleName = bundle.getString("File_Name");
            filePath = bundle.getString("File_Path");

            if (filePath == null) {
                titleName = newFileInfo[0];
                filePath = newFileInfo[1];
            }
            startType = 0;
        } else {
            int index = fileNameParam.indexOf("file:");
            filePath = (index < 0) ? fileNameParam : fileNameParam.substring(index + 7);
            // Content URIs are copied into USER_TEMP_PATH before opening, but only when external
            // storage is mounted.
            if (filePath.startsWith("content:")) {
                try {
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        Uri uri = Uri.parse(intent.getDataString());
                        // 获取文件信息
                        ParcelFileDescriptor parcelFileDescriptor = getContentResolver().openFileDescriptor(uri, "r");
                        if (parcelFileDescriptor != null) {

                            FileDescriptor fileDescriptor = parcelFileDescriptor.getFileDescriptor();
                            FileInputStream fis = new FileInputStream(fileDescriptor);
                            // Each copy goes into a new subfolder named from the current time in
                            // yyyy_MM_dd_HH_mm_ss form, so files with the same name from different
                            // opens do not overwrite each other.
                            SimpleDateFormat format = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
                            String child_path = SystemConfig.USER_TEMP_PATH + File.separator + format.format(new Date());
                            File fileDir = new File(child_path);
                            if (!fileDir.exists()) {
                                fileDir.mkdirs();
                            }
                            // 获取文件名
                            String tempFileName = Uri.decode(intent.getDataString());
                            tempFileName = tempFileName.substring(tempFileName.lastIndexOf("/") + 1);
                            String lowName = tempFileName.toLowerCase();
                            // Names with one of the six office extensions are kept. For other
                            // names the provider's DATA column is asked for a path and its last
                            // segment is used. An IllegalArgumentException keeps the URI's own
                            // name.
                            boolean isOffice2007 = lowName.matches("^.*?\\.(doc|docx|xls|xlsx|ppt|pptx)$");
                            if (!isOffice2007) {
                                String[] projection = {MediaStore.Images.Media.DATA};
                                Uri uriImg = intent.getData();

                                Cursor resolver = getContentResolver().query(uriImg, projection, null, null, null);
                                if (resolver != null) {
                                    resolver.moveToFirst();
                                    try {
                                        final String pathUri = resolver.getString(0);
                                        int index1 = pathUri.lastIndexOf("/");
                                        tempFileName = pathUri.substring(index1 + 1);//获取文件名
                                    } catch (IllegalArgumentException e) {
                                    }
                                }
                            }
                            File file = new File(child_path, tempFileName);
                            FileOutputStream outputStream = new FileOutputStream(file);
                            byte[] buffer = new byte[512];
                            int len;
                            // Copies in 512-byte chunks until read returns 0 or -1.
                            while ((len = fis.read(buffer)) > 0) {
                                outputStream.write(buffer, 0, len);
                            }
                            outputStream.close();
                            fis.close();
                            filePath = child_path + File.separator + tempFileName;

                            // Any extras make this an OA-style open with revise settings. OA mode
                            // itself is set only when a File_Path extra is present. The revise,
                            // user and status values are forwarded as actions 392, 395 and 396.
                            Bundle arguments = intent.getExtras();
                            if (arguments != null) {
                                if (bundle.getString("File_Path") != null) {
                                    isOA = true;
                                    mYozoApplication.setIsOA(true);
                                }
                                isNewFile = arguments.getBoolean("isNew");
                                startType = arguments.getInt("Start_Type", 0);
                                startType = 0;
                                boolean reviseFlag = arguments.getBoolean("Revise_Flag");
                                showReviseButton = arguments.getBoolean("Show_Revise_Button", true);
                                saveAsFlag = arguments.getBoolean("Save_As_File", false);
                                reviseStatus = arguments.getInt("Revise_Status", -2);
                                String user_name = arguments.getString("User_Name");
                                if (user_name != null) {
                                    performAction(395, user_name);
                                }
                                if (reviseFlag) {
                                    performAction(392, reviseFlag);
                                }
                                if (reviseStatus != -2) {
                                    performAction(396,
                                            reviseStatus);
                                }
                            }
                        } else {
                            // 无法打开描述符时，按显示名称复制到临时目录
                            Cursor cursor = null;
                            try {
                                cursor = getContentResolver().query(Uri.parse(filePath),
                                        new String[]{"_id", "_data", "_display_name", "_size"}, null, null, null);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            // Without a descriptor, the provider's display name from the last row
                            // names the temp copy. A missing cursor, a failed query, or a name of
                            // "." or ".." gives "Email-" plus a random number from 0 to 9999.
                            if (cursor == null) {
                                filePath = SystemConfig.USER_TEMP_PATH + "/Email-" + (int) (Math.random() * 10000.0);
                            } else {
                                try {
                                    int columnIndex = cursor.getColumnIndex("_display_name");
                                    String displayName = "";
                                    while (cursor.moveToNext()) {
                                        displayName = cursor.getString(columnIndex);
                                    }
                                    // new File(...).getName() keeps only the final segment, so a
                                    // display name of "a/b.doc" becomes "b.doc".
                                    String fileName = displayName == null ? null : new File(displayName).getName();
                                    if (".".equals(fileName) || "..".equals(fileName)) {
                                        filePath = SystemConfig.USER_TEMP_PATH + "/Email-" + (int) (Math.random() * 10000.0);
                                    } else {
                                        filePath = SystemConfig.USER_TEMP_PATH + "/" + fileName;
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    filePath = SystemConfig.USER_TEMP_PATH + "/Email-" + (int) (Math.random() * 10000.0);
                                } finally {
                                    cursor.close();
                                }
                            }
                            try {
                                InputStream inputStream = getContentResolver().openInputStream(getIntent().getData());
                                if (inputStream != null) {
                                    File mFile = new File(filePath);
                                    if (mFile.exists()) {
                                        mFile.delete();
                                    } else {
                                        File fileDir = new File(SystemConfig.USER_TEMP_PATH);
                                        if (!fileDir.exists()) {
                                            fileDir.mkdirs();
                                        }
                                    }
                                    // The first read of up to 10 bytes decides whether anything is
                                    // written. An empty stream creates no file. An existing file
                                    // of that name is deleted first because the stream is then
                                    // opened in append mode.
                                    byte[] buffer = new byte[10];
                                    int len = inputStream.read(buffer);
                                    if (len != -1) {
                                        FileOutputStream outputStream = new FileOutputStream(filePath, true);
                                        outputStream.write(buffer, 0, len);
                                        int count2;
                                        byte[] buffer2 = new byte[4096];
                                        while ((count2 = inputStream.read(buffer2)) != -1) {
                                            outputStream.write(buffer2, 0, count2);
                                        }
                                        outputStream.close();
                                    }
                                }
                            } catch (FileNotFoundException e) {
                                e.printStackTrace();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                    }

                } catch (IOException e) {
                    e.printStackTrace();
                }
                titleName = "";
            } else if (filePath.startsWith("http:")) {
                try {
                    InputStream inputStream = getContentResolver().openInputStream(getIntent().getData());
                    String tempPath;
                    if (inputStream != null) {
                        tempPath = SystemConfig.USER_TEMP_PATH + "/" + "Email-" + (int) (Math.random() * 10000);
                        byte[] buffer = new byte[10];
                        int len = inputStream.read(buffer);
                        if (len != -1) {
                            String inputstr = new String(buffer, 0, 10);
                            if (inputstr.contains("PDF")) {
                                tempPath = SystemConfig.USER_TEMP_PATH + "/" + "Email-" + (int) (Math.random() * 10000) + ".pdf";
                            }
                            File mFile = new File(tempPath);
                            if (mFile.exists()) {
                                mFile.delete();
                            } else {
                                File fileDir = new File(SystemConfig.USER_TEMP_PATH);
                                if (!fileDir.exists()) {
                                    fileDir.mkdirs();
                                }
                            }
                            FileOutputStream outputStream = new FileOutputStream(tempPath, true);
                            outputStream.write(buffer, 0, len);
                            int count2 = -1;
                            byte[] buffer2 = new byte[4096];
                            while ((count2 = inputStream.read(buffer2)) != -1) {
                                outputStream.write(buffer2, 0, count2);
                            }
                            outputStream.close();
                        }

                    } else {
                        tempPath = filePath;
                    }
                    filePath = tempPath;

                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                }
                // The title keeps the leading slash. Example: ".../Email-42" gives "/Email-42".
                int index2 = filePath.lastIndexOf("/");
                if (index2 > 0) {
                    titleName = filePath.substring(index2);
                } else {
                    titleName = "";
                }
            } else {
                // Data without "file:" plus extras means a calling app supplied the file. Its
                // parameters are read, OA mode is switched on, and the CD keys are passed to the
                // engine with "" for missing values.
                if (index == -1 && intent.getExtras() != null) {
                    titleName = bundle.getString("File_Name");
                    filePath = bundle.getString("File_Path");
                    Object isNew = bundle.get("isNew");

                    if (isNew != null) {
                        // isNew accepts a Boolean or any object whose text equals "true" ignoring
                        // case.
                        isNewFile = isNew instanceof Boolean ? (Boolean) isNew : isNew.toString().equalsIgnoreCase("true");
                    }

                    Object start = bundle.get("Start_Type");
                    if (start != null) {
                        startType = start instanceof Integer ? Integer.parseInt(start.toString()) : -10;
                        startType = 0;
                    }
                    boolean reviseFlag = bundle.getBoolean("Revise_Flag");
                    showReviseButton = bundle.getBoolean("Show_Revise_Button", true);
                    saveAsFlag = bundle.getBoolean("Save_As_File", false);
                    reviseStatus = bundle.getInt("Revise_Status", -2);
                    type = bundle.getInt("File_Type");
                    String user_name = bundle.getString("User_Name");
                    boolean pen_write = bundle.getBoolean("Pen_Write");
                    String cdkey1 = intent.getStringExtra("CDKey1");
                    String cdkey2 = intent.getStringExtra("CDKey2");
                    hideInk = bundle.getBoolean("HIDE_INK");
                    canWrite = bundle.getBoolean("Can_Write", true);
                    updateText = bundle.getBoolean("Update_Text", false);
                    resave_pdf_path = bundle.getString("Resave_Pdf_Path");
                    if (startType == -10) {
                        String start_type_arg = bundle.getString("Start_Type", "");
                        if (start_type_arg.equalsIgnoreCase("read")) {
                            startType = 0;
                        } else if (start_type_arg.equalsIgnoreCase("edit")) {
                            startType = 0;
                        } else if (start_type_arg.equalsIgnoreCase("handwrite")) {
                            startType = 0;
                        }
                    }
                    // Caller-supplied button labels are stored in buttonText and shown on the
                    // close and submit buttons. The submit label applies only when startType is
                    // not 0.
                    if (bundle.getString("ID_CLOSED") != null) {
                        if (buttonText == null) {
                            buttonText = new Hashtable<>();
                        }
                        String sub = bundle.getString("ID_CLOSED");
                        buttonText.put("ID_CLOSED", sub);
                        mClose.setVisibility(View.VISIBLE);
                        if (sub != null) {
                            closeText.setText(sub);
                        }
                    }
                    if (startType != 0 && bundle.getString("ID_SUBMIT") != null) {
                        if (buttonText == null) {
                            buttonText = new Hashtable<>();
                        }
                        buttonText.put("ID_SUBMIT", bundle.getString("ID_SUBMIT"));
                        mSubmit.setVisibility(View.VISIBLE);
                        if (bundle.getString("ID_SUBMIT") != null) {
                            ((TextView) mTitleBar.findViewById(R.id.title_bar_submit_textview)).setText(bundle.getString("ID_SUBMIT"));
                            ((TextView) mTitleBar.findViewById(R.id.title_bar_submit_phone_textview)).setText(bundle.getString("ID_SUBMIT"));
                        }
                    }

                    isOA = true;
                    mYozoApplication.setIsOA(true);
                    mYozoApplication.setCDKey1(cdkey1 == null ? "" : cdkey1);
                    mYozoApplication.setCDKey2(cdkey2 == null ? "" : cdkey2);

                    // For a new file the File_Type extra (0, 1 or 2) is turned into a create
                    // action so the matching template supplies the title and path.
                    if (isNewFile) {
                        String action = "";
                        if (type == 0) {
                            action = ACTION_CREATE_SS;
                        } else if (type == 1) {
                            action = ACTION_CREATE_WP;

                        } else if (type == 2) {
                            action = ACTION_CREATE_PG;
                        }
                        isNewFileType = type;
                        String[] ss = getNewFileInfo(action);
                        if (ss != null) {
                            titleName = ss[0];
                            filePath = ss[1];
                        }
                        startType = 0;
                    }

                    if (!canWrite) {
                        startType = 0;
                    }
                    performAction(399, pen_write);
                    if (user_name != null) {
                        performAction(395, user_name);
                    }

                    if (reviseFlag) {
                        performAction(392, reviseFlag);
                    }
                    if (reviseStatus != -2) {
                        performAction(396,
                                reviseStatus);
                    }

                    downloadURL_OA = bundle.getString("File_Download", "");
                    uploadURL_OA = bundle.getString("File_Upload", "");
                    documentFrom = bundle.getString("documentFrom", "");
                    xPara = bundle.getString("xpara", "");
                    xToken = bundle.getString("xtoken", "");
                    mYozoApplication.setUploadURL(uploadURL_OA);
                    // A download URL longer than 3 characters makes the download path responsible
                    // for opening. The code below, including the watermark, is not reached for
                    // this open.
                    if (downloadURL_OA != null && downloadURL_OA.length() > 3) {
                        openOAWebFile(this, downloadURL_OA, titleName);
                        return;
                    }

                } else {
                    titleName = "";
                }
            }
        }

        // New files show the template title; other files show the path, which setTitleFileName
        // trims to the bare name.
        mTitle = isNewFile ? titleName : filePath;
        initActionBar(isNewFile);

        setFrameTheme(type);
        if (SystemConfig.PINGAN) {
            startType = 0;
        }

        // A WaterMarkText extra adds a full-size ImageView drawing the text over the whole layout.
        // The size defaults to -1 and the color to gray.
        String watermark = bundle.getString("WaterMarkText", null);
        if (watermark != null) {
            int size = bundle.getInt("WaterMarkSize", -1);
            int color = bundle.getInt("WaterMarkColor", Color.GRAY);
            bundle.getBoolean("WaterMarkTiled", false);

            ImageView view = new ImageView(this);
            view.setImageDrawable(new WatermarkTextDrawable(this, watermark, color, size));
            allLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }

        // .ofd titles force type 33, the same value getMSFileType gives that extension.
        if (mTitle.toLowerCase().endsWith(".ofd")) {
            type = 33;
        }
        // New files open with view mode 1; other files open with startType as the mode.
        mYozoApplication.openFile(this, titleName, filePath, isNewFile, type,
                isNewFile ? 1 : startType,
                null, -1, -1, false);
    }

    /**
     * Dismisses any open popup. optionDialog is cleared by onDismiss, while the insert and more
     * dialogs are cleared here.
     */
    @Override
    public void panelHide() {
        if (optionDialog != null) {
            optionDialog.dismiss();
        }

        if (insertDialog != null) {
            insertDialog.dismiss();
            insertDialog = null;
        }

        if (moreDialog != null) {
            moreDialog.dismiss();
            moreDialog = null;
        }
    }

    /**
     * Actions 52 (color) and 113 (font size) also update the toolbar's color swatch or size label.
     * Every action, including those two, is then forwarded to the engine.
     */
    @Override
    public void performAction(int action, Object value) {
        switch (action) {
            case 52:
                View v = findViewById(R.id._phone_application_toolbar)
                        .findViewById(R.id.font_color_view);
                int color = (Integer) value;
                v.setBackgroundColor(color);
                break;
            case 113:
                // The size may arrive as an Integer or a Float. Example: Integer 12 becomes 12.0f
                // before it is formatted for the label.
                float fontSize = value instanceof Integer ? Float.parseFloat(value.toString()) : value instanceof Float ? (Float) value : (Float) value;
                TextView tv = (TextView) findViewById(R.id._phone_application_toolbar)
                        .findViewById(R.id.button_text_size);
                tv.setText(FontSizeDialog.getFontSizeText(fontSize));
                break;
        }

        mYozoApplication.performActionEvent(action, value);
    }

    /**
     * Builds the shape panel. The tabs are layout (word) or order (other types), then color and
     * effect. When the shape holds text, a text tab is inserted at position 1. Example: a
     * presentation shape with text gets order, text, color, effect. Action 327 must answer a
     * non-null Boolean.
     */
    public View processAutoShapeAttr() {
        boolean hasText = (Boolean) getActionValue(327);

        ViewAnimatorEx content = new ViewAnimatorEx(this);

        ShapeAttributeCtl ctl = new ShapeAttributeCtl(this, this, content);
        ctl.setApplicationType(mAppType);

        ArrayList<String> indicators = new ArrayList<String>();
        ArrayList<Integer> resources = new ArrayList<Integer>();
        if (mAppType == 1) {
            indicators.add(getResources().getString(R.string.a0000_layout));
        } else {
            indicators.add(getResources().getString(R.string.a0000_order));
        }
        indicators.add(getResources().getString(R.string.a0000_color));
        indicators.add(getResources().getString(R.string.a0000_effect));

        if (mAppType == 1) {
            if (SystemConfig.IS_PHONE) {
                resources.add(R.layout.phone_panel_layout_phone);
            } else {
                resources.add(R.layout.phone_panel_layout);
            }
        } else {
            resources.add(R.layout.eben_panel_order);
        }
        if (SystemConfig.IS_PHONE) {
            resources.add(R.layout.phone_panel_color_phone);
        } else {
            resources.add(R.layout.phone_panel_color);
        }
        resources.add(R.layout.phone_panel_effect);

        if (hasText) {
            indicators.add(1, getResources().getString(R.string.a0000_text));
            resources.add(1, R.layout.eben_panel_shape_text);
        }

        String[] title = indicators.toArray(new String[indicators.size()]);
        int[] resId = new int[resources.size()];
        for (int i = 0; i < resources.size(); ++i) {
            resId[i] = resources.get(i);
        }

        TabView tabView = new TabView(this, ctl, title, resId);

        if (hasText) {
            tabView.setId(R.id._phone_tabview_textbox_attribute);
        } else {
            tabView.setId(R.id._phone_tabview_shape_attirbute);
        }
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Cell format tabs come from two resource arrays. The page ids are copied out before the typed
     * array is recycled.
     */
    public View processCellAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        SSFormatAttributeCtl ctl = new SSFormatAttributeCtl(this, this, content);

        String[] title = getResources().getStringArray(R.array._phone_tabview_ss_format_indicators);
        TypedArray arr = getResources().obtainTypedArray(R.array._phone_tabview_ss_format_pageids);
        int[] resId = new int[arr.length()];
        for (int i = 0; i < resId.length; ++i) {
            resId[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();

        TabView tabView = new TabView(this, ctl, title, resId);
        tabView.setId(R.id._phone_tabview_text_attribute);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Four fixed chart tabs are built first. setupTabViewByChartType then adjusts them for the
     * chart type that the controller reads.
     */
    public View processChartAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        ChartAttributeCtl ctl = new ChartAttributeCtl(this, this, content);

        String[] title = {
                getString(R.string.a0000_types),
                getString(R.string.a0000_option),
                getString(R.string.a0000_x_axis),
                getString(R.string.a0000_y_axis),
        };
        int[] resId = {
                R.layout._phone_panel_chart_types,
                R.layout._phone_panel_chart_options,
                R.layout._phone_panel_chart_axis_x,
                R.layout._phone_panel_chart_axis_y,
        };

        TabView tabView = new TabView(this, ctl, title, resId);
        tabView.setId(R.id._phone_tabview_chart);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        ChartAttributeCtl.setupTabViewByChartType(content, ctl.getChartType());

        return content;
    }

    public View processFontColor() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        FontColorCtl ctl = new FontColorCtl(this, this, content, mAppType);

        String[] title = {getString(R.string.a0000_font_color)};
        int[] resId = {R.layout._phone_panel_color_selector};

        TabView tabView = new TabView(this, ctl, title, resId);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Presentations, and tables for which action 350 reports a picture, get style and cell tabs.
     * Other tables also get a layout tab, with a phone layout variant.
     */
    public View processFreeTableAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        FreeTableAttributeCtl ctl = new FreeTableAttributeCtl(this, this, content);

        String[] title;
        int[] resId;
        int type;
        if (mAppType == 2)
            type = 0;
        else {
            Boolean has_picture = (Boolean) getActionValue(350);
            type = has_picture != null && has_picture ? 0 : 1;
        }

        if (type == 0) {
            title = new String[]{getString(R.string.a0000_style), getString(R.string.a0000_cell)};
            resId = new int[]{
                    R.layout._phone_panel_freetable_attribute,
                    R.layout._phone_panel_freetable_cell
            };
        } else {
            title = new String[]{getString(R.string.a0000_style), getString(R.string.a0000_layout), getString(R.string.a0000_cell)};
            if (SystemConfig.IS_PHONE) {
                resId = new int[]{
                        R.layout._phone_panel_freetable_attribute,
                        R.layout.phone_panel_freetable_arrange_phone,
                        R.layout._phone_panel_freetable_cell
                };
            } else
                resId = new int[]{
                        R.layout._phone_panel_freetable_attribute,
                        R.layout._phone_panel_freetable_arrange,
                        R.layout._phone_panel_freetable_cell
                };
        }

        TabView tabView = new TabView(this, ctl, title, resId);
        tabView.setId(R.id._phone_tabview_freetable);

        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Slide format tabs come from resource arrays in the same way as processCellAttr.
     */
    public View processSlideAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        PGFormatAttributeCtl ctl = new PGFormatAttributeCtl(this, this, content);

        String[] title = getResources().getStringArray(R.array._phone_tabview_pg_format_indicators);
        TypedArray arr = getResources().obtainTypedArray(R.array._phone_tabview_pg_format_pageids);
        int[] resId = new int[arr.length()];
        for (int i = 0; i < resId.length; ++i) {
            resId[i] = arr.getResourceId(i, 0);
        }
        arr.recycle();

        TabView tabView = new TabView(this, ctl, title, resId);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Text panel tabs depend on the type: spreadsheets get text only, word documents text, style,
     * bullets and layout, and presentations text, bullets and layout. Other types get empty
     * arrays.
     */
    public View processTextAttr() {
        ViewAnimatorEx content = new ViewAnimatorEx(this);
        WPTextAttributeCtl ctl = new WPTextAttributeCtl(this, this, content);
        ctl.setApplicationType(mAppType);

        String[] title = new String[]{};
        int[] resId = new int[]{};
        if (mAppType == 0) {
            title = new String[]{getString(R.string.a0000_text)};
            resId = new int[]{R.layout.eben_panel_text};
        } else if (mAppType == 1) {
            title = new String[]{getString(R.string.a0000_text), getString(R.string.a0000_style),
                    getString(R.string.a0000_bullet), getString(R.string.a0000_layout)};
            resId = new int[]{R.layout.eben_panel_text,
                    R.layout.eben_panel_text_style,
                    R.layout.eben_panel_text_bullets,
                    R.layout.eben_panel_text_layout};
        } else if (mAppType == 2) {
            title = new String[]{getString(R.string.a0000_text), getString(R.string.a0000_bullet),
                    getString(R.string.a0000_layout)};
            resId = new int[]{R.layout.eben_panel_text,
                    R.layout.eben_panel_text_bullets,
                    R.layout.eben_panel_text_layout};
        }

        TabView tabView = new TabView(this, ctl, title, resId);
        tabView.setId(R.id._phone_tabview_text_attribute);
        content.addView(tabView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        return content;
    }

    /**
     * Save As to a chosen path through action 142. It has the same spreadsheet table-editing guard
     * as saveFile but skips checkSaveStatus.
     */
    public void saveAsFile(String file) {
        if (mAppType == 0) {
            mYozoApplication.stopEdit();
            final boolean tableEditFlag = mYozoApplication.getTableEditFlag();
            if (tableEditFlag)
                return;
        }
        performAction(142, file);
    }

    @Override
    public void scrollView() {

    }

    /**
     * Type 0 maps to the spreadsheet style and 2 to the presentation style. Everything else,
     * including -1 and 33, gets the word-processing style.
     */
    public void setFrameTheme(int type) {
        switch (type) {
            case 0:
                setTheme(R.style.style_ss);
                break;
            case 2:
                setTheme(R.style.style_pg);
                break;
            default:
                setTheme(R.style.style_wp);
                break;
        }
    }

    public void setScrollFlag(boolean bool) {
        mYozoApplication.setScrollFlag(bool);
    }

    /**
     * From API 21 the status bar is drawn white with the light-status-bar flag set; older versions
     * are left unchanged.
     */
    public void setStatusBarColor() {
        Window window = this.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.WHITE);
        }
    }

    /**
     * Trims to the bare file name only when the title contains both "/" and ".". Example:
     * "/sdcard/docs/report.docx" becomes "report", while "report.docx" stays as given. Nothing
     * happens while the title view is hidden.
     */
    public void setTitleFileName(String titleName) {
        if (mTitleText != null && mTitleText.getVisibility() == View.VISIBLE) {
            int ln = titleName.lastIndexOf("/");
            int lw = titleName.lastIndexOf(".");
            if (ln != -1 && lw != -1) {
                titleName = titleName.substring(ln + 1, lw);
            }
            mTitleText.setText(titleName);
        }

    }

    public void setUploadURL(String uploadURL) {
        this.uploadURL = uploadURL;
    }

    /**
     * Ends the session, uploading first when needed. With no start mode or no upload URL longer
     * than 10 characters, it sends 244 and finishes. A file that is unchanged since
     * appViewCreated, or missing, also just finishes. Otherwise the upload runs: success sends 244
     * and finishes, and failure offers retry or exit.
     */
    public void uploadFile() {
        if (startType == 0 || uploadURL_OA == null || uploadURL_OA.length() <= 10 || mYozoApplication == null) {
            mYozoApplication.performActionEvent(244, null);
            finish();
        } else {
            openFilePath = openFilePath == null ? mYozoApplication.getFilePath() : openFilePath;
            File f = new File(openFilePath);
            boolean isModify = !f.getAbsolutePath().equals(firstFileName) || f.lastModified() != lastModified;
            if (!isModify || !f.exists()) {
                mYozoApplication.performActionEvent(244, null);
                finish();
                return;
            }
            upload = new UploadFile(this, new UploadListener() {
                @Override
                public void onCancel() {

                }

                @Override
                public void onFailure(int errorNo, String strMsg) {
                    new AlertDialog.Builder(AppFrameActivity.this)
                            .setTitle(getString(R.string.a0000_dialog_hint))
                            .setMessage(getString(R.string.a0000_upload_failed))
                            .setPositiveButton(getString(R.string.a0000_upload_goon),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            if (upload != null) {
                                                upload.doUpload();
                                            }

                                        }
                                    })
                            .setNeutralButton(getString(R.string.a0000_overview_exit),
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog,
                                                            int whichButton) {
                                            mYozoApplication.performActionEvent(244, null);
                                            finish();
                                        }
                                    }).create().show();
                }

                @Override
                public void onSuccess() {
                    mYozoApplication.performActionEvent(244, null);
                    finish();
                }
            }, openFilePath, uploadURL_OA, documentFrom, xPara, xToken);
            upload.doUpload();
        }
    }

    /**
     * Callbacks for the find/replace action mode. onCreateActionMode assigns mSearchEdit, so the
     * search helpers that read it depend on the mode having been started first.
     */
    class FindReplaceActionModeCallback implements ActionMode.Callback {

        @Override
        public boolean onActionItemClicked(ActionMode mode, MenuItem item) {

            int id = item.getItemId();
            // Replace swaps in the replace bar, assigns mReplaceEdit, hides the first menu item
            // and shows toolbar page 2. Returning false in all cases leaves the item click
            // unconsumed.
            if (id == R.id.menu_replace) {
                View replaceBar = getLayoutInflater().inflate(R.layout.eben_replace_bar, null);
                mode.setCustomView(replaceBar);
                mReplaceEdit = (EditText) replaceBar.findViewById(R.id.et_replace_input);
                mReplaceEdit.requestFocus();
                MenuItem item1 = mode.getMenu().getItem(0);
                item1.setVisible(false);
                mToolbarAni.setDisplayedChild(2);
            } else if (id == R.id.menu_find_pre) {
                String str = mSearchEdit.getText().toString();
                if (str.length() > 0) {
                    findPrevious(str);
                }
            } else if (id == R.id.menu_find_next) {
                String str = mSearchEdit.getText().toString();
                if (str.length() > 0) {
                    findNext(str);
                }
            }
            return false;
        }

        @Override
        public boolean onCreateActionMode(ActionMode mode, Menu menu) {
            mode.setTitle("这是查找ActionMode的Title");
            mode.setSubtitle("这是查找ActionMode的Subtitle");
            View searchBar = getLayoutInflater().inflate(R.layout.eben_search_bar, null);
            mode.setCustomView(searchBar);
            mSearchEdit = (EditText) searchBar.findViewById(R.id.et_search_input);
            mSearchEdit.requestFocus();
            mode.getMenuInflater().inflate(R.menu.search_menu, menu);
            return true;
        }

        @Override
        public void onDestroyActionMode(ActionMode mode) {
            System.out.println("onDestroyActionMode");
        }

        /**
         * Returning false tells the framework the menu was not changed, so it is not refreshed on
         * each prepare.
         */
        @Override
        public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
            return false;
        }
    }
}
