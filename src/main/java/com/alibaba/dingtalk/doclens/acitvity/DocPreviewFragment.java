/*
 * Shows the captured pages in a swipeable pager with an n/total counter, and forwards every action
 * to the host listener along with the page list. The arguments supply the list, the start index
 * and the navigation origin. onCreateView builds the pager, selects the start page once laid out,
 * and shows the save button only for the SCAN origin. Page changes keep currentIndex in step with
 * the pager, so edit and delete act on the page in view. Delete asks for confirmation, removes the
 * page from the list in place, and returns to scanning when the last page goes.
 */
package com.alibaba.dingtalk.doclens.acitvity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.dingtalk.doclens.DocCorrectInfo;
import com.alibaba.dingtalk.doclens.DocLensNavFrom;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import unnamed.AlbumPhotoPagerAdapter;
import unnamed.ChatTextUtils;
import unnamed.ImLog;
import unnamed.PhotoDocKeys;
import unnamed.ResIds;

public class DocPreviewFragment extends Fragment implements ViewPager.OnPageChangeListener, View.OnClickListener {
    public interface DocPreviewListener {
        void onSend(List<DocCorrectInfo> docInfos);

        void onEdit(List<DocCorrectInfo> docInfos, int docInfoIndex);

        void onCancel2();

        void onContinueScan(List<DocCorrectInfo> docInfos);

        void onSaveSpace(List<DocCorrectInfo> docInfos);
    }

    /**
     * Removals change this list directly; it is the same object later handed to the listener.
     */
    private List<DocCorrectInfo> docInfos;

    /**
     * Zero-based index of the page in view; the counter shows it plus one.
     */
    private int currentIndex;

    private ViewPager viewPager;

    private AlbumPhotoPagerAdapter adapter;

    private DocPreviewListener listener;

    private TextView indexText;

    /**
     * If the arguments lack the key, getSerializable gives null here, which hides the save button.
     */
    private DocLensNavFrom navFrom = DocLensNavFrom.SCAN;

    public void setListener(DocPreviewListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        // Missing or unreadable arguments trigger the host's back handling instead of showing the
        // pager.
        if (bundle == null) {
            getActivity().onBackPressed();
        } else {
            try {
                docInfos = (ArrayList<DocCorrectInfo>) bundle.getSerializable(PhotoDocKeys.docInfosArgKey);
                currentIndex = bundle.getInt(PhotoDocKeys.docInfoIndexArgKey);
                navFrom = (DocLensNavFrom) bundle.getSerializable(PhotoDocKeys.docInfoNavFromArgKey);
            } catch (Throwable throwable) {
                ImLog.logIm("DocPreviewFragment", ChatTextUtils.concat("fragment parse argument extra exception : ", throwable.getMessage()));
                getActivity().onBackPressed();
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(ResIds.LayoutIds.fragment_layout_doc_preview, container, false);

        indexText = (TextView) rootView.findViewById(ResIds.ViewIds.tv_index);

        viewPager = (ViewPager) rootView.findViewById(ResIds.ViewIds.view_pager_docs);
        ImageMagician imageAlchemist = (ImageMagician) Doraemon.getArtifact("IMAGE");
        adapter = new AlbumPhotoPagerAdapter(getActivity(), docInfos, imageAlchemist);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(this);

        // Copied into a final local so the posted runnable can read it.
        final int initIndex = currentIndex;

        // Select the initial page once the pager has been laid out
        viewPager.post(new Runnable() {
            @Override
            public void run() {
                // When this changes the page, onPageSelected also fires and refreshes the counter.
                viewPager.setCurrentItem(initIndex);
            }
        });

        // The counter is shown from currentIndex at once, before the posted selection runs.
        updateIndexText();

        rootView.findViewById(ResIds.ViewIds.btn_continue_scan).setOnClickListener(this);
        rootView.findViewById(ResIds.ViewIds.btn_edit).setOnClickListener(this);
        rootView.findViewById(ResIds.ViewIds.btn_send).setOnClickListener(this);
        rootView.findViewById(ResIds.ViewIds.img_delete).setOnClickListener(this);
        rootView.findViewById(ResIds.ViewIds.btn_cancel).setOnClickListener(this);

        TextView saveText = (TextView) rootView.findViewById(ResIds.ViewIds.btn_save_space);
        // Saving is offered only when the flow began from SCAN; any other origin, including null,
        // hides the button.
        if (navFrom == DocLensNavFrom.SCAN) {
            saveText.setVisibility(View.VISIBLE);
            saveText.setOnClickListener(this);
        } else {
            saveText.setVisibility(View.GONE);
        }

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the listener added in onCreateView.
        viewPager.removeOnPageChangeListener(this);
    }

    private void updateIndexText() {
        // For example, index 1 of 3 pages displays 2/3.
        indexText.setText(String.format(Locale.getDefault(), "%d/%d", currentIndex + 1, docInfos.size()));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.ViewIds.btn_continue_scan) {
            if (listener != null) {
                listener.onContinueScan(docInfos);
            }
        } else if (id == ResIds.ViewIds.btn_edit) {
            if (listener != null) {
                listener.onEdit(docInfos, currentIndex);
            }
        } else if (id == ResIds.ViewIds.btn_send) {
            if (listener != null) {
                listener.onSend(docInfos);
            }
        } else if (id == ResIds.ViewIds.img_delete) {

            // Deletion happens only through the positive button; cancel or dismiss leaves the list
            // untouched.
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setMessage(getResources().getString(ResIds.StringIds.dt_photo_delete_doc_confirm));
            builder.setPositiveButton(ResIds.StringIds.dt_photo_confirm, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    deleteCurrentDoc();
                    dialog.dismiss();
                }
            });
            builder.setNegativeButton(ResIds.StringIds.dt_photo_cancel, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });

            builder.setCancelable(true);

            builder.create().show();

        } else if (id == ResIds.ViewIds.btn_cancel) {
            if (listener != null) {
                listener.onCancel2();
            }
        } else if (id == ResIds.ViewIds.btn_save_space) {
            if (listener != null) {
                listener.onSaveSpace(docInfos);
            }
        }
    }

    private void deleteCurrentDoc() {

        // 直接返回扫描界面
        if (docInfos.size() == 1) {
            docInfos.remove(0);
            if (listener != null) {
                listener.onContinueScan(docInfos);
            }
        } else {
            docInfos.remove(currentIndex);
            // Deleting the last position steps back one. For example, deleting index 2 of 3 leaves
            // index 1 and shows 2/2. Deleting index 0 keeps 0, which now shows the next page.
            currentIndex = (currentIndex >= docInfos.size()) ? docInfos.size() - 1 : currentIndex;

            // The adapter receives the list again, so the pager drops the removed page before it
            // moves.
            adapter.setImageItems(docInfos);
            viewPager.setCurrentItem(currentIndex, true);
            updateIndexText();
        }
    }



    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Keeps currentIndex matched to the visible page, so edit and delete target what the user
        // sees.
        currentIndex = position;
        updateIndexText();
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
