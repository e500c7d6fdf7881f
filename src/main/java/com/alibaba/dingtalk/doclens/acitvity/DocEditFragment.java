/*
 * Lets the user adjust the four corner points of one captured page, then re-runs correction on the
 * source image with those points. onCreate reads the page list and index from the arguments, and
 * onCreateView loads the source image and wires the buttons. A runnable posted from onResume polls
 * every 50 ms until the image view reports its drawn size, then lays the edge view over the image
 * and seeds it with the stored quad. On done, the dragged corners are written to the current entry
 * and DocLensLib corrects it. The result replaces that list entry before the listener receives the
 * list and index. Cancel only notifies the listener.
 */
package com.alibaba.dingtalk.doclens.acitvity;

import android.app.ProgressDialog;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.dingtalk.doclens.DocCorrectInfo;
import com.alibaba.dingtalk.doclens.DocLensLib;
import com.alibaba.dingtalk.doclens.widget.QuadEdgeView;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.eventbus.EventButler;
import com.alibaba.doraemon.image.ImageMagician;
import com.alibaba.wukong.Callback;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppContext2;
import unnamed.AppUtils;
import unnamed.ChatTextUtils;
import unnamed.ImLog;
import unnamed.IconFontDrawable;
import unnamed.MainHandler2;
import unnamed.PhotoDocKeys;
import unnamed.ResIds;
import unnamed.ToastUtils4;

public class DocEditFragment extends Fragment implements View.OnClickListener {
    /**
     * Implemented by the host. onEditDone gets the whole list with the edited entry already
     * replaced at the given index. onEditCancel carries no data.
     */
    public interface DocEditListener {
        void onEditDone(List<DocCorrectInfo> docInfos, int docInfoIndex);

        void onEditCancel();
    }

    /**
     * On a successful correction, the entry at currentIndex is replaced in place in this list.
     */
    private List<DocCorrectInfo> correctInfos;

    /**
     * Its quad is overwritten with the dragged corners before correction starts, so a failed
     * correction still leaves the new quad on it.
     */
    private DocCorrectInfo currentInfo;

    private int currentIndex;

    private ImageView sourceImageView;

    private DocEditListener listener;

    private QuadEdgeView edgeView;

    /**
     * Created on the first done click and reused for later ones.
     */
    private DocLensLib docLensLib;

    /**
     * Size in pixels of the image as drawn inside sourceImageView: the drawable bounds times the
     * image-matrix scale. Both stay 0 until a drawable with bounds is present.
     */
    private int displayWidth, displayHeight;

    /**
     * One dialog is created lazily and reused by every show and hide.
     */
    private ProgressDialog progressDialog;

    public void setListener(DocEditListener listener) {
        this.listener = listener;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Bundle args = getArguments();
        // If the arguments are missing, or the cast or the index lookup throws, currentInfo stays
        // null and onCreateView returns no view. A missing index key reads as 0.
        if (args != null) {
            try {
                correctInfos = (ArrayList<DocCorrectInfo>) args.getSerializable(PhotoDocKeys.docInfosArgKey);
                currentIndex = args.getInt(PhotoDocKeys.docInfoIndexArgKey);
                currentInfo = correctInfos.get(currentIndex);
            } catch (Throwable throwable) {
                ImLog.logIm("DocEditFragment", ChatTextUtils.concat("onCreate parse extra exception : ", throwable.getMessage()));
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View rootView = null;
        // Without parsed data no layout is inflated and none of the view fields are assigned.
        if (correctInfos == null || currentInfo == null) {
            return rootView;
        }

        rootView = inflater.inflate(ResIds.LayoutIds.fragment_layout_doc_edit, container, false);

        sourceImageView = (ImageView) rootView.findViewById(ResIds.ViewIds.imv_doc_source);
        edgeView = (QuadEdgeView) rootView.findViewById(ResIds.ViewIds.doc_edge_detect_view);
        edgeView.setMode(QuadEdgeView.Mode.EDIT);
        // Kept hidden until updateRunnable knows the drawn image size, so the corners never appear
        // at unscaled positions.
        edgeView.setVisibility(View.INVISIBLE);

        ImageMagician imageAlchemist = (ImageMagician) Doraemon.getArtifact("IMAGE");

        // updateDisplaySize later measures the drawable set here; until it arrives, the size stays
        // 0 and the probe keeps retrying.
        imageAlchemist.setImageDrawable(sourceImageView, currentInfo.getSourceImagePath(), null);

        rootView.findViewById(ResIds.ViewIds.btn_cancel).setOnClickListener(this);
        rootView.findViewById(ResIds.ViewIds.btn_done).setOnClickListener(this);

        ImageView mRotationBtn = (ImageView) rootView.findViewById(ResIds.ViewIds.img_rotate);
        mRotationBtn.setImageDrawable(createIconDrawable(getResources().getString(ResIds.StringIds.icon_anticlockwise)));
        mRotationBtn.setOnClickListener(this);

        return rootView;
    }

    /**
     * Builds a 32 dp square icon-font drawable in the bar text colour. The fragment must be
     * attached, because the dp conversion uses getActivity().
     */
    public Drawable createIconDrawable(String iconFontText) {
        int mHighlightIconColor = AppContext2.getColor2(ResIds.ColorIds.doc_lens_bar_text);
        IconFontDrawable drawable = new IconFontDrawable(iconFontText, mHighlightIconColor);
        drawable.setIconWidth(AppUtils.dpToPx(getActivity(), 32.0F));
        drawable.setIconHeight(AppUtils.dpToPx(getActivity(), 32.0F));
        return drawable;
    }


    private void showProgress(String message) {
        // A null or empty message leaves the dialog's previous message in place.
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
        }

        if (!TextUtils.isEmpty(message)) {
            progressDialog.setMessage(message);
        }
        progressDialog.show();
    }

    private void hideProgress() {

        // Nothing happens if the dialog was never shown.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }

    }

    @Override
    public void onResume() {
        super.onResume();

        // Layout has usually not finished when onResume runs, so the size probe is delayed 50 ms
        // and re-posts itself until a size exists.
        MainHandler2.getHandler().postDelayed(updateRunnable, 50);
    }


    @Override
    public void onPause() {
        super.onPause();
        // Removing the callback stops the retry loop while paused; the next onResume starts it
        // again.
        MainHandler2.getHandler().removeCallbacks(updateRunnable);
    }

    private Runnable updateRunnable = new Runnable() {
        @Override
        public void run() {
            updateDisplaySize();
            /**
             * 在第一次初始化的时候，宽、高数据没有更新。
             */
            if (displayWidth == 0 || displayHeight == 0) {
                MainHandler2.getHandler().postDelayed(this, 50);
            } else {
                edgeView.setVisibility(View.VISIBLE);
                // The edge view gets half the leftover space on each axis as its offset. For
                // example, a 1080x1600 view drawing a 1080x1440 image gives (0, 80). Integer
                // division drops any odd pixel.
                edgeView.setTranslation(
                        (sourceImageView.getMeasuredWidth() - displayWidth) / 2,
                        (sourceImageView.getMeasuredHeight() - displayHeight) / 2);
                edgeView.setCanvasSize(displayWidth, displayHeight);
                // The stored quad is in source-image terms, so the source width, height and
                // orientation are passed along with it.
                edgeView.setSourcePoints(currentInfo.getQuad(),
                                         currentInfo.getSourceImageWidth(), currentInfo.getSourceImageHeight(), currentInfo.getOrientation());
            }
        }
    };

    /**
     * values[0] and values[4] are the matrix's x and y scale entries. For example, 3000x4000
     * bounds at a scale of 0.36 give 1080x1440. If the view or its drawable is null, the previous
     * size is kept.
     */
    private void updateDisplaySize() {
        if (null != sourceImageView) {
            Drawable imgDrawable = sourceImageView.getDrawable();
            if (null != imgDrawable) {
                int dw = sourceImageView.getDrawable().getBounds().width();
                int dh = sourceImageView.getDrawable().getBounds().height();

                Matrix m = sourceImageView.getImageMatrix();
                float[] values = new float[10];
                m.getValues(values);
                float sx = values[0]; // x方向的缩放比例
                float sy = values[4]; // y方向的缩放比例

                displayWidth = (int) (dw * sx);
                displayHeight = (int) (dh * sy);
            }
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResIds.ViewIds.btn_done) {// 裁剪完，点击对号按钮。进行裁剪.
            if (docLensLib == null) {
                docLensLib = new DocLensLib();
            }

            //更新拖拽后的坐标
            float[] quad = edgeView.getTransformedPoints(currentInfo.getSourceImageWidth(), currentInfo.getSourceImageHeight(), 1);

            currentInfo.setQuad(quad);
            // The dialog stays up until onSuccess or onException calls hideProgress.
            showProgress(null);
            docLensLib.correctByQuad(currentInfo, ((EventButler) Doraemon.getArtifact("EVENTBUTLER")).newCallback(new Callback<DocCorrectInfo>() {

                @Override
                public void onProgress(DocCorrectInfo data, int progress) {
                    updateEditProgress(data, progress);
                }

                private void updateEditProgress(DocCorrectInfo data, int progress) {

                }

                @Override
                public void onSuccess(DocCorrectInfo docCorrectInfo) {
                    saveEditedInfo(docCorrectInfo);
                }


                private void saveEditedInfo(DocCorrectInfo docCorrectInfo) {
                    hideProgress();
                    // 替换列表中当前编辑的doc
                    correctInfos.set(currentIndex, docCorrectInfo);

                    if (listener != null) {
                        listener.onEditDone(correctInfos, currentIndex);
                    }
                }

                @Override
                public void onException(String s, String s1) {
                    hideProgress();
                    ImLog.logIm("DocEditFragment", ChatTextUtils.concat("correction by edit exception : ", s, " msg : ", s1));
                    // On failure the fragment stays open with the edited quad kept, so done can be
                    // tapped again.
                    ToastUtils4.showToast(getActivity(), getString(ResIds.StringIds.dt_photo_edit_fail));
                }
            }, Callback.class, getActivity()));
        } else if (id == ResIds.ViewIds.btn_cancel) {// 退出裁剪界面
            if (listener != null) {
                listener.onEditCancel();
            }
        }
    }

}
