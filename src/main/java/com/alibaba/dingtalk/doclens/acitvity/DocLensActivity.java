/*
 * Runs the document capture flow in one full-screen activity, swapping the scan, preview and edit
 * fragments in a single container. It is the listener for all three fragments. Most callbacks
 * store the latest page list and selected index; getFragment then gives the cached fragment
 * instance fresh arguments built from that state, and switchFragment shows it in place of the
 * current one. The back key follows the same routes: edit goes to preview, preview to scan, and
 * scan exits. Send and save both ask for image or PDF output. Images go to the navigator as a path
 * list, while a PDF is built on a worker thread behind a progress dialog and opened on the main
 * thread when done.
 */
package com.alibaba.dingtalk.doclens.acitvity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Window;
import android.view.WindowManager;

import com.alibaba.dingtalk.doclens.DocCorrectInfo;
import com.alibaba.dingtalk.doclens.DocFileType;
import com.alibaba.dingtalk.doclens.DocLensNavFrom;
import com.alibaba.dingtalk.doclens.DocStorageUtil;
import com.alibaba.doraemon.Priority;
import com.alibaba.laiwang.photokit.picker.media.ImageItem;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppUtils;
import unnamed.ChatTextUtils;
import unnamed.DocLensManager;
import unnamed.DocLensNavigator;
import unnamed.DocPickDialog;
import unnamed.ImLog;
import unnamed.MainHandler2;
import unnamed.PdfConverter;
import unnamed.PhotoDocKeys;
import unnamed.ResIds;

public class DocLensActivity extends FragmentActivity implements DocEditFragment.DocEditListener, DocPreviewFragment.DocPreviewListener, DocScanFragment.ScanListener {

    private DocScanFragment scanFragment;

    private DocPreviewFragment previewFragment;

    private DocEditFragment editFragment;

    /**
     * The page list shared across screens. It is replaced by whichever list a fragment passes back
     * and is copied into every fragment's arguments.
     */
    private List<DocCorrectInfo> docInfos = new ArrayList<>();

    /**
     * Stays -1 until onDocsSelected or onEdit sets it, and is passed to fragments as the index
     * argument.
     */
    private int selectedIndex = -1;

    /**
     * The fragment last passed to switchFragment; onBackPressed chooses its route from this.
     */
    private Fragment currentFragment;

    /**
     * May be null; every use checks it first.
     */
    private DocLensNavigator launcher;

    /**
     * Taken from the intent, defaulting to SCAN. It is passed to each fragment and to every
     * navigator call.
     */
    private DocLensNavFrom navFrom;

    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Fragments are not restored; the activity starts again from the scan screen.
        super.onCreate(null);
        // requestFeature has to run before setContentView, or the platform throws.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(ResIds.LayoutIds.activity_layout_doc_lens);

        Intent intent = getIntent();
        try {
            // A failed cast finishes the activity before any fragment is shown.
            navFrom = (DocLensNavFrom) intent.getSerializableExtra(PhotoDocKeys.docLesNavFromKey);
        } catch (Throwable throwable) {
            ImLog.logIm("DocLensActivity", ChatTextUtils.concat("intent extra nav_from exception", throwable.getMessage()));
            finish();
            return;
        }

        if (navFrom == null) {
            navFrom = DocLensNavFrom.SCAN;
        }

        launcher = DocLensManager.getInstance().getNavigator();

        scanFragment = (DocScanFragment) getFragment(DocScanFragment.class);
        switchFragment(null, scanFragment);

        // Old files are cleared on a separate single thread, so startup does not wait for the
        // disk.
        AppUtils.createThreadGroup("DocLensActivity", 1, Priority.HIGH).start(new Runnable() {
            @Override
            public void run() {
                DocStorageUtil.cleanOldFiles();
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * If the target is already added it is removed first, so it is added again in the same
     * transaction. A null target does nothing. commitAllowingStateLoss still commits after state
     * has been saved; this matches onCreate ignoring saved state.
     */
    private void switchFragment(Fragment from, Fragment to) {
        if (to == null) {
            return;
        }
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fm.beginTransaction();
        if (from != null && from.isAdded()) {
            fragmentTransaction = fragmentTransaction.remove(from);
        }

        if (to.isAdded()) {
            fragmentTransaction = fragmentTransaction.remove(to);
        }

        fragmentTransaction.add(ResIds.ViewIds.fl_fragment_container, to).commitAllowingStateLoss();

        // Recorded immediately, even though the transaction itself runs later.
        currentFragment = to;
    }


    /**
     * Each fragment is created once with this activity as its listener. Every call replaces its
     * arguments with the current docInfos, selectedIndex and navFrom. Any other class returns
     * null, which switchFragment ignores.
     */
    private Fragment getFragment(Class clazz) {

        Fragment fragment = null;
        if (clazz == DocEditFragment.class) {
            if (editFragment == null) {
                editFragment = new DocEditFragment();
                editFragment.setListener(this);
            }
            editFragment.setArguments(buildArguments());
            fragment = editFragment;
        } else if (clazz == DocScanFragment.class) {
            if (scanFragment == null) {
                scanFragment = new DocScanFragment();
                scanFragment.setListener(this);
            }

            scanFragment.setArguments(buildArguments());
            fragment = scanFragment;
        } else if (clazz == DocPreviewFragment.class) {
            if (previewFragment == null) {
                previewFragment = new DocPreviewFragment();
                previewFragment.setListener(this);
            }
            previewFragment.setArguments(buildArguments());
            fragment = previewFragment;
        }
        return fragment;
    }

    private Bundle buildArguments() {
        Bundle bundle = new Bundle();
        // The cast needs docInfos to be an ArrayList at runtime. It starts as one and is otherwise
        // replaced only by lists the fragments hand back.
        bundle.putSerializable(PhotoDocKeys.docInfosArgKey, (ArrayList<DocCorrectInfo>)docInfos);
        bundle.putInt(PhotoDocKeys.docInfoIndexArgKey, selectedIndex);
        bundle.putSerializable(PhotoDocKeys.docInfoNavFromArgKey, navFrom);
        return bundle;
    }

    private void exitActivity() {
        finish();
    }


    @Override
    public void onCancel() {
        exitActivity();
    }

    @Override
    public void onDocsSelected(List<DocCorrectInfo> docInfos) {

        // The list is stored even when it is empty; only a non-empty list moves on to the preview.
        this.docInfos = docInfos;

        if (this.docInfos != null && !this.docInfos.isEmpty()) {
            // Preview opens on the last page. With 3 pages the index is 2 and the counter reads
            // 3/3.
            selectedIndex = docInfos.size() - 1;
            previewFragment = (DocPreviewFragment) getFragment(DocPreviewFragment.class);
            previewFragment.setArguments(buildArguments());
            switchFragment(scanFragment, previewFragment);
        }
    }

    @Override
    public void onSend(final List<DocCorrectInfo> docCorrectInfos) {
        // The image branch reads this field through collectImagePaths; the PDF branch converts the
        // captured parameter.
        docInfos = docCorrectInfos;

        DocPickDialog dialog = new DocPickDialog(this, new DocPickDialog.OnPickListener2() {
            @Override
            public void onTypeSelected(DialogInterface dialog, DocFileType type) {
                if (type == DocFileType.IMAGE) {
                    dialog.dismiss();
                    if (launcher != null) {
                        // One path per page, in list order.
                        launcher.openDocuments(DocLensActivity.this, collectImagePaths(), navFrom);
                    }
                } else if (type == DocFileType.PDF) {
                    dialog.dismiss();
                    if (launcher != null) {
                        showProgress(getResources().getString(ResIds.StringIds.dt_photo_generating_pdf));
                        // The PDF is written on a worker thread. Hiding the dialog and opening the
                        // file are posted back to the main thread, because both touch the UI.
                        AppUtils.createThreadGroup("DocLensActivity", 1, Priority.IMMEDIATE).start(new Runnable() {
                            @Override
                            public void run() {
                                // Each conversion asks DocStorageUtil for its own PDF file
                                // location.
                                final String path = DocStorageUtil.getDocFile(DocStorageUtil.SaveFileType.PDF).getPath();
                                PdfConverter.convertToPdf(docCorrectInfos, path);
                                MainHandler2.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // hideProgress skips the dialog if the activity has
                                        // already finished during conversion.
                                        hideProgress(DocLensActivity.this);
                                        if (launcher != null) {
                                            launcher.openDocument(DocLensActivity.this, path, navFrom);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.showPickerDialog();
    }

    /**
     * One dialog is reused across calls and kept until the activity ends.
     */
    private void showProgress(String message) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }

        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    /**
     * Dismisses only while the given activity is alive and the dialog is showing.
     */
    private void hideProgress(Activity context) {
        if (AppUtils.isActivityAlive(context)) {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    /**
     * Iterating pages as ImageItem requires DocCorrectInfo to be an ImageItem. An empty list
     * yields an empty path list.
     */
    private ArrayList<String> collectImagePaths() {
        ArrayList<String> results = new ArrayList<>();

        for (ImageItem item : docInfos) {
            results.add(item.getContentPath());
        }

        return results;
    }


    @Override
    public void onEdit(List<DocCorrectInfo> docCorrectInfos, int docIndex) {
        docInfos = docCorrectInfos;
        // The index is stored before getFragment, so the edit fragment's arguments point at the
        // chosen page.
        selectedIndex = docIndex;
        editFragment = (DocEditFragment) getFragment(DocEditFragment.class);
        switchFragment(previewFragment, editFragment);
    }

    @Override
    public void onContinueScan(List<DocCorrectInfo> docCorrectInfos) {
        // The pages are kept, so the scan screen receives the existing list and selectedIndex
        // unchanged.
        docInfos = docCorrectInfos;
        scanFragment = (DocScanFragment) getFragment(DocScanFragment.class);
        switchFragment(previewFragment, scanFragment);
    }


    @Override
    public void onCancel2() {
        exitActivity();
    }

    @Override
    public void onEditCancel() {
        // Preview is rebuilt from docInfos and selectedIndex, which edit cancel leaves as they
        // were.
        previewFragment = (DocPreviewFragment) getFragment(DocPreviewFragment.class);
        switchFragment(editFragment, previewFragment);
    }

    @Override
    public void onEditDone(List<DocCorrectInfo> docCorrectInfos, int docIndex) {
        // The returned list already holds the corrected page, and preview reopens on the edited
        // index.
        docInfos = docCorrectInfos;
        selectedIndex = docIndex;
        previewFragment = (DocPreviewFragment) getFragment(DocPreviewFragment.class);
        switchFragment(editFragment, previewFragment);
    }

    /**
     * 物理键控制返回逻辑
     */
    @Override
    public void onBackPressed() {
        if (currentFragment == null) {
            super.onBackPressed();
        } else {
            // Scan exits, preview returns to scan keeping the pages, and edit behaves like its
            // cancel button. A null current fragment falls back to the default back handling.
            if (currentFragment instanceof DocScanFragment) {
                exitActivity();
            } else if (currentFragment instanceof DocPreviewFragment) {
                scanFragment = (DocScanFragment) getFragment(DocScanFragment.class);
                switchFragment(currentFragment, scanFragment);
            } else if (currentFragment instanceof DocEditFragment) {
                onEditCancel();
            }
        }
    }

    @Override
    public void onSaveSpace(final List<DocCorrectInfo> docCorrectInfos) {
        // Same choices as onSend, but the navigator's preview methods receive the output.
        docInfos = docCorrectInfos;
        DocPickDialog dialog = new DocPickDialog(this, new DocPickDialog.OnPickListener2() {
            @Override
            public void onTypeSelected(DialogInterface dialog, DocFileType type) {
                if (type == DocFileType.IMAGE) {
                    dialog.dismiss();
                    if (launcher != null) {
                        launcher.openDocumentsPreview(DocLensActivity.this, collectImagePaths(), navFrom);
                    }
                } else if (type == DocFileType.PDF) {
                    dialog.dismiss();
                    if (launcher != null) {
                        showProgress(getResources().getString(ResIds.StringIds.dt_photo_generating_pdf));
                        AppUtils.createThreadGroup("DocLensActivity", 1, Priority.IMMEDIATE).start(new Runnable() {
                            @Override
                            public void run() {
                                final String path = DocStorageUtil.getDocFile(DocStorageUtil.SaveFileType.PDF).getPath();
                                // As in onSend, the worker converts the captured list.
                                PdfConverter.convertToPdf(docCorrectInfos, path);
                                MainHandler2.getHandler().post(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideProgress(DocLensActivity.this);
                                        if (launcher != null) {
                                            launcher.openDocumentPreview(DocLensActivity.this, path, navFrom);
                                        }
                                    }
                                });
                            }
                        });
                    }
                }
            }

            @Override
            public void onCancel(DialogInterface dialog) {
                dialog.dismiss();
            }
        });

        dialog.showPickerDialog();
    }

    @Override
    public void onSeeSpace() {
        if (launcher != null) {
            launcher.openScanner(this);
        }
    }
}
