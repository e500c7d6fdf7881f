/*
 * Shows a PDF inside a WebView by turning the launching intent into a local file path and passing
 * it to a viewer page bundled in the app's assets, then handling pinch zoom natively instead of
 * through the page. initData takes the path from intent extras. For content URIs it tries these in
 * turn: known provider paths, a path cached in SharedPreferences, a resolver query, and finally a
 * copy of the stream into a folder under external storage. It then derives the title and calls
 * initView. The page calls back through the methods exposed as "android" to close the loading
 * dialog. During a pinch, page metrics fetched with getPdfViewInfo fill the scale fields, and
 * setPdfScale sends back a clamped scale and scroll offset, at most about once per 100 ms.
 */
package com.syrotro.ui.pdf;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.ParcelFileDescriptor;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.syrotro.office.R;

import emo.main.SystemConfig;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

public class PDFActivity extends Activity {
    // EIOFFICE 为文件夹名称
    private final static String EIOFFICE = "Yozo_Office";

    /**
     * Root folder for copied content, resolved once when the class loads from the external storage
     * directory, so it stays fixed for the process.
     */
    public static final String USER_TEMP_CONTENT_PATH = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/content1" + "/" + EIOFFICE;

    private LinearLayout backImg;
    private TextView fileNameTv;
    private WebView pdfWb;
    private ImageView mBtnShare;
    private ImageView mBtnPrint;
    private String filePath;
    private String fileName;
    private Activity mContext;

    /**
     * Authorities compared case-insensitively with the content URI's authority in initData to
     * rewrite a provider path into a filesystem path.
     */
    private static final String FILEPROVIDER_QQ_CONTENT_URI = "com.tencent.mobileqq.fileprovider";
    private static final String FILEPROVIDER_WEIXIN_CONTENT_URI = "com.tencent.mm.external.fileprovider";
    private static final String FILEPROVIDER_WELINK_CONTENT_URI = "com.syrotro.office.ui.FILE_PROVIDER";

    private Dialog newDialog;
    private boolean isError = false;
    /**
     * Filled from the "fromCloud" extra, which defaults to true when absent.
     */
    private boolean fromCloud = true;
    private View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                default:
                    break;
            }
        }
    };

    public static int opendata = 0;

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setFitWidth();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature must be requested before setContentView, which Android rejects once
        // content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarColor();
        setContentView(R.layout.yozo_ui_activity_pdf);
        // Assigned before initData because initData reads the URI-to-path cache from these
        // preferences.
        sp = this.getSharedPreferences("contentpath", Context.MODE_PRIVATE);
        mContext = this;

        // initData, and with it initView, runs only when SystemConfig.CheckVersion returns true.
        if (SystemConfig.CheckVersion(mContext)) {
            initData();
        }
    }

    private void closeApp() {
    }

    public void initData() {
        filePath = getIntent().getStringExtra("File_Path");
        // A missing or empty "File_Path" extra falls back to "File_Name", the extra that
        // instance() sets.
        if (filePath == null || "".equals(filePath)) {
            filePath = getIntent().getStringExtra("File_Name");
        }
        fromCloud = getIntent().getBooleanExtra("fromCloud",true);
        // With no path in either extra, the intent data is used; an empty "File_Name" or a path of
        // "/" instead reaches the toast branch below.
        if (filePath == null) {
            Intent intent = getIntent();
            // For non-content schemes the decoded data string is kept as is, and only its last
            // segment becomes the title.
            filePath = Uri.decode(intent.getDataString());
            if (filePath != null) {
                // Content URIs are resolved only while external storage is mounted, since every
                // fallback below reads or writes there.
                if (filePath.startsWith("content:") && Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    String providerPath = "";
                    Uri uri = Uri.parse(intent.getDataString());

                    //增加对qq文件的支持
                    if (FILEPROVIDER_QQ_CONTENT_URI.equalsIgnoreCase(uri.getAuthority())) {
                        // Removes every "/external_files" occurrence, for example
                        // "/external_files/Download/a.pdf" becomes "/Download/a.pdf".
                        providerPath = uri.getPath().replace("/external_files", "");
                        filePath = providerPath;
                    } else if (FILEPROVIDER_WEIXIN_CONTENT_URI.equalsIgnoreCase(uri.getAuthority())) {
                        // For example "/external/Download/a.pdf" becomes the external storage root
                        // followed by "/Download/a.pdf".
                        providerPath = uri.getPath().replace("/external", Environment.getExternalStorageDirectory().getAbsolutePath());
                        filePath = providerPath;
                    }
                    // Falls through to the cache, the resolver and the copy steps whenever the
                    // mapped path does not name an existing file, including when no authority
                    // matched.
                    if (providerPath == null || !new File(providerPath).exists()) {
                        // The cache is keyed by the raw data string and holds the path produced by
                        // an earlier open, so reopening the same URI skips copying while that file
                        // still exists.
                        String path = sp.getString(intent.getDataString(), "");
                        File file = new File(path);
                        if (path == null || !file.exists()) {
                            String realPath = getRealPath(uri);
                            if (realPath == null || !new File(realPath).exists()) {
                                FileDescriptor fileDescriptor = null;
                                ParcelFileDescriptor mInputPFD = null;
                                try {
                                    // Opens a read-only descriptor; if it throws, mInputPFD stays
                                    // null and the else branch below uses a query and
                                    // openInputStream instead.
                                    mInputPFD = getContentResolver().openFileDescriptor(uri, "r");
                                } catch (FileNotFoundException e) {
                                    e.printStackTrace();
                                }

                                if (mInputPFD != null) {
                                    fileDescriptor = mInputPFD.getFileDescriptor();
                                    InputStream mInput = new FileInputStream(fileDescriptor);
                                    SimpleDateFormat sDateFormat = new SimpleDateFormat("yyyy_MM_dd_HH_mm_ss", Locale.CHINA);
                                    // One folder per second, named by the current time in the
                                    // yyyy_MM_dd_HH_mm_ss pattern, so copies made within the same
                                    // second share a folder.
                                    String mRecordDir = USER_TEMP_CONTENT_PATH + File.separator + sDateFormat.format(new Date());

                                    File mRecordDirectory = new File(mRecordDir);
                                    if (!mRecordDirectory.exists()) {
                                        mRecordDirectory.mkdirs();
                                    }

                                    //文件名不是 doc|docx|xls|xlsx|ppt|pptx|pdf 时，查询实际文件名
                                    String distFileName = Uri.decode(intent.getDataString());
                                    // The copy's name defaults to the last segment of the decoded
                                    // URI; for example a URI ending in "/document/1234" has no
                                    // document extension, so the resolver is asked for its data
                                    // column.
                                    distFileName = distFileName.substring(distFileName.lastIndexOf("/") + 1);
                                    String mDistFileName = distFileName;
                                    if (!mDistFileName.toLowerCase().matches("^.*?\\.(doc|docx|xls|xlsx|ppt|pptx|pdf)$")) {
                                        String[] proj = {MediaStore.Images.Media.DATA};
                                        Uri fileUri = intent.getData();
                                        Cursor actualimagecursor = getContentResolver().query(fileUri, proj, null, null, null);
                                        if (actualimagecursor != null) {
                                            actualimagecursor.moveToFirst();
                                            try {
                                                mDistFileName = actualimagecursor.getString(0);
                                                // Keeps only the part after the last '/', so the
                                                // copy is always created directly inside mRecordDir;
                                                // an IllegalArgumentException keeps the name taken
                                                // from the URI.
                                                mDistFileName = lastPathSegment(mDistFileName);
                                            } catch (IllegalArgumentException e) {
                                                //保留原文件名
                                            }
                                        }
                                    }

                                    File distFile = new File(mRecordDir, mDistFileName);
                                    FileOutputStream mOutput = null;
                                    try {
                                        mOutput = new FileOutputStream(distFile);
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    }
                                    // Copies in 512-byte chunks until read returns -1 or 0; a read
                                    // failure leaves length at 0 and so also ends the loop.
                                    byte[] buf = new byte[512];
                                    while (true) {
                                        int length = 0;
                                        try {
                                            length = mInput.read(buf);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                        if (length <= 0) {
                                            break;
                                        }
                                        try {
                                            mOutput.write(buf, 0, length);
                                        } catch (IOException e) {
                                            e.printStackTrace();
                                        }
                                    }

                                    try {
                                        mOutput.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        mInput.close();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                    //更新后的文件Path
                                    filePath = mRecordDir + File.separator + mDistFileName;
                                } else {
                                    Cursor mCursor = null;
                                    try {
                                        // Reached when no descriptor could be opened; the name is
                                        // read from the display-name column, and the last row wins
                                        // if several come back.
                                        mCursor = getContentResolver().query(Uri.parse(filePath), new String[]{"_id", "_data", "_display_name", "_size"}, null, null, null);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    String fileName = "";
                                    try {
                                        if (mCursor != null) {
                                            int columnIndex = mCursor.getColumnIndex("_display_name");

                                            while (mCursor.moveToNext()) {
                                                fileName = lastPathSegment(mCursor.getString(columnIndex));
                                            }
                                            // For example a display name of "report.pdf" gives
                                            // USER_TEMP_CONTENT_PATH + "/report.pdf", with no
                                            // timestamped folder, so a later file with the same
                                            // name replaces it.
                                            filePath = USER_TEMP_CONTENT_PATH + "/" + fileName;
                                        } else {
                                            // Without a cursor, or after any failure, the name is
                                            // "Email-" plus a random number from 0 to 9999, with
                                            // no extension.
                                            filePath = USER_TEMP_CONTENT_PATH + "/" + "Email-" + (int) (Math.random() * 10000);
                                        }
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        filePath = USER_TEMP_CONTENT_PATH + "/" + "Email-" + (int) (Math.random() * 10000);
                                    } finally {
                                        if (mCursor != null) {
                                            mCursor.close();
                                        }
                                    }

                                    try {
                                        InputStream is = getContentResolver().openInputStream(getIntent().getData());
                                        if (is != null) {
                                            File file1 = new File(filePath);
                                            if (file1.exists()) {
                                                // An old file is deleted first because the stream
                                                // below is opened in append mode and would otherwise
                                                // add to its content.
                                                file1.delete();
                                            } else {
                                                File file2 = new File(USER_TEMP_CONTENT_PATH);
                                                if (!file2.exists()) {
                                                    file2.mkdirs();
                                                }
                                            }
                                            byte[] buffers = new byte[10];
                                            // The first read of up to 10 bytes decides whether to
                                            // create the file at all: an empty stream writes
                                            // nothing, and the rest follows in 4096-byte chunks.
                                            int firstRead = is.read(buffers);
                                            if (firstRead != -1) {
                                                FileOutputStream os = new FileOutputStream(filePath, true);
                                                os.write(buffers, 0, firstRead);
                                                byte[] bytes = new byte[4096];
                                                int c;
                                                while ((c = is.read(bytes)) != -1) {
                                                    os.write(bytes, 0, c);
                                                }
                                                os.close();
                                            }
                                        }
                                    } catch (FileNotFoundException e) {
                                        e.printStackTrace();
                                    } catch (IOException e) {
                                        e.printStackTrace();
                                    }
                                }
                                // Whichever branch produced filePath, it is stored under the data
                                // string for the cache lookup above and handed to the media
                                // scanner.
                                SharedPreferences.Editor meutro = sp.edit();
                                meutro.putString(intent.getDataString(), filePath);
                                meutro.apply();
                                MediaScannerConnection.scanFile(this,
                                        new String[]{filePath},
                                        new String[]{"application/msword",
                                                "application/pdf",
                                                "application/vnd.ms-powerpoint",
                                                "application/vnd.ms-excel"},
                                        null);
                            } else {
                                filePath = realPath;
                            }
                        } else {
                            filePath = path;
                        }
                    }
                }
                // The title is the text after the last '/', with a leading "primary:" (8
                // characters) or "home:" (5 characters) removed, for example "primary:a.pdf"
                // becomes "a.pdf".
                String[] fileNames = filePath.split("/");
                fileName = fileNames[fileNames.length - 1];
                if (fileName.startsWith("primary:")) fileName = fileName.substring(8);
                else if (fileName.startsWith("home:")) fileName = fileName.substring(5);
                initView();
            }
        } else if (!"".equals(filePath) && !"/".equals(filePath)) {
            String[] fileNames = filePath.split("/");
            fileName = fileNames[fileNames.length - 1];
            if (fileName.startsWith("primary:")) fileName = fileName.substring(8);
            else if (fileName.startsWith("home:")) fileName = fileName.substring(5);
            initView();
        } else {
            Toast.makeText(mContext, "文件路径异常", Toast.LENGTH_SHORT).show();
        }
    }

    SharedPreferences sp;

    /**
     * Returns the text after the last '/', for example "/sdcard/x/a.pdf" gives "a.pdf"; null stays
     * null, and "." or ".." give an empty name.
     */
    private static String lastPathSegment(String name) {
        if (name == null) {
            return null;
        }
        String base = name.substring(name.lastIndexOf('/') + 1);
        if (".".equals(base) || "..".equals(base)) {
            return "";
        }
        return base;
    }

    /**
     * Returns the data column of the first row, or null when the query gives no cursor, no rows or
     * no such column.
     */
    private String getRealPath(Uri uri) {
        String[] proj = {MediaStore.Files.FileColumns.DATA};
        Cursor cursor = PDFActivity.this.getContentResolver().query(uri, proj, null, null, null);
        if (null != cursor) {
            if (cursor.moveToFirst()) {
                int colunmIndex = cursor.getColumnIndex(MediaStore.Files.FileColumns.DATA);
                if (colunmIndex > -1) {
                    return cursor.getString(colunmIndex);
                }
            }
            cursor.close();
        }
        return null;
    }

    @SuppressLint("JavascriptInterface")
    public void initView() {
        newDialog = new OPenPDFLoadingDialog(mContext, fileName);
        newDialog.setCancelable(false);
        newDialog.show();
        fileNameTv = (TextView) findViewById(R.id.tv_pdf_title_name);
        fileNameTv.setText(fileName);
        backImg = (LinearLayout) findViewById(R.id.ll_back);
        backImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        scaleGestureDetector = new ScaleGestureDetector(this, onScaleGestureListener);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Turning quick scale off means a double-tap-and-drag does not start a scale gesture.
            scaleGestureDetector.setQuickScaleEnabled(false);
        }

        pdfWb = (WebView) findViewById(R.id.wb_pdf);
        // Exposes this activity to the page as "android"; only methods marked @JavascriptInterface
        // are callable from it.
        pdfWb.addJavascriptInterface(this, "android");
        pdfWb.setOnTouchListener(onTouchListener);
        // 添加空的监听，阻止长按事件
        pdfWb.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Returning true consumes the long press, so the WebView does not act on it.
                return true;
            }
        });
        WebSettings settings = pdfWb.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        settings.setDisplayZoomControls(false);
        //设置允许js专用跨域访问
        settings.setAllowFileAccessFromFileURLs(true);
        //使用Assets文件加载Pdf文件，注意参数的拼接格式
        pdfWb.loadUrl("file:///android_asset/pdfjs/web/viewer.html?file=" + Uri.encode(filePath));
    }

    /**
     * Starts the viewer with the path in "File_Name", which initData reads when "File_Path" is
     * absent.
     */
    public static void instance(Context context, String filed, boolean fromCloud) {
        Intent intent = new Intent(context, PDFActivity.class);
        intent.putExtra("File_Name", filed);
        intent.putExtra("fromCloud", fromCloud);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void cancleLoadingDialog() {
        if (newDialog != null && newDialog.isShowing()) {
            newDialog.dismiss();
        }
    }

    @JavascriptInterface
    public void getErrorMsg(String msg) {
        if (!"".equals(msg)) {
            isError = true;
            if (newDialog != null && newDialog.isShowing()) {
                newDialog.dismiss();
            }
        }
    }

    @JavascriptInterface
    public void inputPwd(String msg) {
        if (newDialog != null && newDialog.isShowing()) {
            newDialog.dismiss();
        }
    }

    /**
     * These seven values are filled by getInfoCallback in the order the page returns them and are
     * read by setPdfScale.
     */
    private float pdfScale;//页面缩放
    private float clientWidth;//显示区域宽度
    private float clientHeight;//显示区域高度
    private float scrollWidth;//网页宽度
    private float scrollHeight;//网页高度
    private float scrollLeft;//左偏移量
    private float scrollTop;//顶偏移量

    /**
     * The result arrives asynchronously, so gotPdfInfo stays false and onScale does nothing until
     * getInfoCallback has parsed fresh metrics.
     */
    private void getPdfScale() {
        gotPdfInfo = false;
        pdfWb.evaluateJavascript("getPdfViewInfo();", getInfoCallback);
    }

    private void setFitWidth() {
        pdfWb.evaluateJavascript("setFitWidth();", null);
    }

    public void setStatusBarColor() {
        //设置状态栏颜色（android 5.0及以上）
        Window window = getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            // Clearing the translucent flag and letting the window draw the bar background are
            // what make setStatusBarColor take effect; the bar becomes white with the
            // light-status-bar option.
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(uiOptions);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(0xFFFFFFFF);
        }
    }

    /**
     * Zero means unset; the first metrics fix these at 1/1.5 and 3 times the scale found then, for
     * example 1.2 gives 0.8 and 3.6, and they keep those values while the activity lives.
     */
    private float MIN_SCALE = 0;
    private float MAX_SCALE = 0;

    /*
    设置缩放系数及实现双指缩放时图片可以居中缩放
    @param scale 目标缩放系数
    */
    private void setPdfScale(float scale) {
        //缩放系数统一取2位小数
        float f = (float) Math.round(scale * 100) / 100;
        // Rounds to two decimals (1.237 becomes 1.24), then clamps to the range set by the first
        // metrics.
        scale = Math.max(MIN_SCALE, Math.min(MAX_SCALE, f));
        // f is the growth relative to the page scale at gesture start; the matrix scales the
        // content box about the centre of the view.
        f = scale / pdfScale;
        matrix.reset();
        matrix.setScale(f, f, clientWidth / 2, clientHeight / 2);
        // bb is the whole page in view coordinates, for example with scrollLeft 200 and
        // scrollWidth 800 it spans from -200 to 600.
        bb.left = -scrollLeft;
        bb.top = -scrollTop;
        bb.right = bb.left + scrollWidth;
        bb.bottom = bb.top + scrollHeight;
        matrix.mapRect(bb);

        int dx = 0;
        int dy = 0;
        // Continuing the example with a 400-wide view, factor 1.5 maps the box to -400..800; it is
        // wider than the view and needs no shift, so dx is -400 and the page is asked to scroll to
        // 400. Content narrower than the view keeps an offset of 0.
        if (bb.width() > clientWidth) {
            if (bb.left > 0) bb.offset(-bb.left, 0);
            if (bb.right < clientWidth) bb.offset(clientWidth - bb.right, 0);
            dx = (int) Math.floor(bb.left);
        }
        if (bb.height() > clientHeight) {
            if (bb.top > 0) bb.offset(0, -bb.top);
            if (bb.bottom < clientHeight) bb.offset(0, clientHeight - bb.bottom);
            dy = (int) Math.floor(bb.top);
        }

        // Offsets are negated because the page takes scroll positions, which are the opposite of
        // the box's left and top.
        String js = String.format("setPdfScale(%.2f, %d, %d);", scale, -dx, -dy);
        pdfWb.evaluateJavascript(js, null);
    }

    /**
     * A single shared instance lets removeCallbacks cancel a pending update before a new one is
     * posted.
     */
    private SetPdfScale setPdfScaleRunnable = new SetPdfScale();
    private static final int TIME_DELAY = 100;
    private boolean gotPdfInfo = false;
    private RectF bb = new RectF();

    /**
     * Holds the latest target scale; lastTime records when a scale was last applied and is used to
     * throttle updates to one per TIME_DELAY.
     */
    class SetPdfScale implements Runnable {
        private float scale;
        private long lastTime;

        private SetPdfScale() {
        }

        @Override
        public void run() {
            setPdfScale(scale);
            lastTime = SystemClock.uptimeMillis();
        }
    }

    private Matrix matrix = new Matrix();
    private ValueCallback<String> getInfoCallback = new ValueCallback<String>() {
        @Override
        public void onReceiveValue(String s) {
            try {
                // evaluateJavascript returns a JSON-encoded value, so the surrounding quotes are
                // cut off before splitting on commas. The tokens are scale, view width and height,
                // page width and height, and the left and top scroll. A result of "null", a bad
                // number or a missing token throws and leaves gotPdfInfo false.
                s = s.substring(1, s.length() - 1);
                StringTokenizer stringTokenizer = new StringTokenizer(s, ",");
                pdfScale = Float.parseFloat(stringTokenizer.nextToken());
                if (MAX_SCALE == 0) MAX_SCALE = pdfScale * 3;
                if (MIN_SCALE == 0) MIN_SCALE = pdfScale / 1.5f;
                clientWidth = Float.parseFloat(stringTokenizer.nextToken());
                clientHeight = Float.parseFloat(stringTokenizer.nextToken());
                scrollWidth = Float.parseFloat(stringTokenizer.nextToken());
                scrollHeight = Float.parseFloat(stringTokenizer.nextToken());
                scrollLeft = Float.parseFloat(stringTokenizer.nextToken());
                scrollTop = Float.parseFloat(stringTokenizer.nextToken());
                gotPdfInfo = true;
            } catch (Exception e) {
                gotPdfInfo = false;
            }
        }
    };

    private ScaleGestureDetector.OnScaleGestureListener onScaleGestureListener = new ScaleGestureDetector.OnScaleGestureListener() {
        private float startSpan;

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            if (gotPdfInfo) {
                Handler handler = pdfWb.getHandler();
                handler.removeCallbacks(setPdfScaleRunnable);
                // The scale follows the ratio of spans since the gesture began, for example a
                // start of 200 and a current span of 300 ask for 1.5 times the starting page
                // scale.
                float scale = detector.getCurrentSpan() / startSpan;
                setPdfScaleRunnable.scale = pdfScale * scale;
                long time = SystemClock.uptimeMillis() - setPdfScaleRunnable.lastTime;
                // For example, if the last update was 40 ms ago this one is posted to run 60 ms
                // later; otherwise it is applied at once.
                if (time < TIME_DELAY) {
                    handler.postDelayed(setPdfScaleRunnable, TIME_DELAY - time);
                } else setPdfScaleRunnable.run();
            }
            return true;
        }

        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            // Cancels an update left from the previous gesture, requests fresh metrics and records
            // the starting span that onScale divides by.
            pdfWb.getHandler().removeCallbacks(setPdfScaleRunnable);
            getPdfScale();
            startSpan = detector.getCurrentSpan();
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
        }
    };

    private View.OnTouchListener onTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // Every event goes to the detector, but the listener consumes it only while a pinch is
            // in progress, so the WebView keeps its own scrolling otherwise.
            scaleGestureDetector.onTouchEvent(event);
            return scaleGestureDetector.isInProgress();
        }
    };

    private ScaleGestureDetector scaleGestureDetector;
}
