/*
 * Gives subclasses a ready-made QR-code screen. onCreateView looks up the title, name, avatar, QR
 * image, progress and tip views in rootView. onActivityCreated then passes each view to its hook
 * through refreshViews, so the subclass supplies all content. The save and share buttons both
 * render the capture area (shortcutLayout) into a new ARGB_8888 bitmap. Save writes that bitmap to
 * the camera gallery on a worker thread behind a progress dialog, while share hands it to
 * setQrBitmap. On destroy, the bitmap returned by getQrBitmap is recycled unless the global
 * recycle switch forbids it.
 */
package com.alibaba.android.dingtalkbase;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.android.dingtalkbase.widgets.AvatarImageView;
import com.alibaba.android.dingtalkbase.widgets.dialog.DDProgressDialog;
import com.alibaba.doraemon.DoraemonSwitch;

import com.alibaba.laiwang.photokit.utils.ImageUtils;
import unnamed.DingtalkBase;
import unnamed.MainHandler2;
import unnamed.ResourceIds14;
import unnamed.ToastUtils5;

public abstract class BaseQrFragment extends DingtalkBaseFragment implements View.OnClickListener{
    //二维码
    private ImageView qrCodeView;
    //名称旁的额外图标
    private ImageView extraImage;
    //二维码进度
    private View progressView;
    //用户头像
    private AvatarImageView avatarView;
    //标题
    private TextView titleView;
    //用户名称
    private TextView nameView;
    private TextView descView;
    //底部说明文字
    private LinearLayout bottomTipsLayout;
    //组织二维码顶部文字说明
    private TextView orgTipView;
    //二维码容器
    private RelativeLayout qrContainer;
    //截屏目标区域
    private View shortcutLayout;
    //保存图片提示框
    private DDProgressDialog savingDialog;

    @SuppressWarnings("ConstantConditions")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Called first so that rootView, which is inherited and read on every line below, is ready
        // before the lookups; the layout must contain every one of these ids.
        super.onCreateView(inflater, container, savedInstanceState);

        titleView = (TextView)rootView.findViewById(ResourceIds14.id.tv_title);
        nameView = (TextView)rootView.findViewById(ResourceIds14.id.tv_name);
        descView = (TextView)rootView.findViewById(ResourceIds14.id.tv_des);
        extraImage = (ImageView)rootView.findViewById(ResourceIds14.id.img_name_extra);
        avatarView = (AvatarImageView)rootView.findViewById(ResourceIds14.id.iv_qrcode_avatar);
        qrCodeView = (ImageView)rootView.findViewById(ResourceIds14.id.iv_qrcode);
        shortcutLayout = rootView.findViewById(ResourceIds14.id.rl_org_qrcode_shotcut);
        progressView = rootView.findViewById(ResourceIds14.id.pb_org_qrcode);
        orgTipView = (TextView)rootView.findViewById(ResourceIds14.id.tv_org_tip);
        bottomTipsLayout = (LinearLayout)rootView.findViewById(ResourceIds14.id.ll_bottom_tips);
        qrContainer = (RelativeLayout)rootView.findViewById(ResourceIds14.id.rl_qrcode_container);

        // Both buttons go to onClick, which tells them apart by view id.
        rootView.findViewById(ResourceIds14.id.tv_save_phone).setOnClickListener(this);
        rootView.findViewById(ResourceIds14.id.tv_share).setOnClickListener(this);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views are filled here rather than in onCreateView, so the subclass hooks run once the
        // host activity exists; refreshViews can be called again later to repopulate.
        refreshViews();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The subclass's QR bitmap is recycled on destroy; a null bitmap or the global switch
        // skips this, so subclasses must not draw that bitmap afterwards.
        Bitmap qrImg = getQrBitmap();
        if(!DoraemonSwitch.isBitmapRecycleForbidden() && qrImg != null){
            qrImg.recycle();
        }
    }

    /**
     * Calls every hook once in a fixed order with the views found in onCreateView; calling it
     * before onCreateView would pass null views.
     */
    protected void refreshViews(){
        setTitleText(titleView);
        setNameText(nameView);
        setExtraImage(extraImage);
        setDescText(descView);
        setAvatar(avatarView);
        setQrCodeWithProgress(qrCodeView, progressView);
        bindOrgTips(orgTipView, qrContainer, bottomTipsLayout);
    }

    protected abstract void setTitleText(TextView titleView);
    protected abstract void setNameText(TextView nameView);
    protected abstract void setExtraImage(ImageView extraImage);
    protected abstract void setDescText(TextView descView);
    protected abstract void setAvatar(AvatarImageView avatarView);
    /**
     * Gets the progress view alongside the QR image view, leaving the subclass to decide when each
     * one is visible.
     */
    protected abstract void setQrCodeWithProgress(ImageView qrView, View progressView);
    protected abstract Bitmap getQrBitmap();
    protected abstract void setQrBitmap(Bitmap bitmap);
    /**
     * Empty by default, so subclasses without tip text need not override it.
     */
    protected void bindOrgTips(TextView tvOrgTip, RelativeLayout rlQrContainer, LinearLayout llBottomTips){}

    @Override
    public void onClick(View v) {
        if(v.getId() == ResourceIds14.id.tv_save_phone){
            saveToPhone();
        }else if(v.getId() == ResourceIds14.id.tv_share){
            // Share saves nothing here; the fresh capture is handed to the subclass through
            // setQrBitmap.
            setQrBitmap(captureShortcut());
        }
    }

    protected void saveToPhone(){
        // The capture runs on the main thread before the worker starts, so it uses the view's
        // current layout; only the file write moves off the main thread.
        final Bitmap bitmap = captureShortcut();
        if(bitmap != null){
            showSavingDialog();
            ToastUtils5.newWorkerThread(BaseQrFragment.class.getSimpleName()).start(new Runnable() {
                @Override
                public void run() {
                    final String path = ImageUtils.saveBitmapToCamera(bitmap, DingtalkBase.getInstance().getApplication(), Bitmap.CompressFormat.JPEG, true, false);
                    // This capture is private to the save and shown nowhere, so it is recycled
                    // right after writing unless the global switch forbids it.
                    if(!DoraemonSwitch.isBitmapRecycleForbidden()){
                        bitmap.recycle();
                    }
                    MainHandler2.getHandler().post(new Runnable() {
                        @Override
                        public void run() {
                            // The fragment may be gone when the save finishes, so the dialog and
                            // toast are skipped if it is no longer alive; the toast appends the
                            // returned path to the saved-to-phone text.
                            if(ToastUtils5.isAlive(BaseQrFragment.this)){
                                dismissSavingDialog();
                                final String toast = getString(ResourceIds14.StringIds.save_to_phone)+path;
                                ToastUtils5.showToast(toast);
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Draws shortcutLayout into a new bitmap of its current width and height; the caller owns the
     * result, as saveToPhone recycles it and onClick passes it to setQrBitmap.
     */
    public Bitmap captureShortcut(){
        Bitmap bitmap = Bitmap.createBitmap(shortcutLayout.getWidth(), shortcutLayout.getHeight(), Bitmap.Config.ARGB_8888);
        if(bitmap == null){
            return null;
        }else{
            Canvas canvas = new Canvas(bitmap);
            shortcutLayout.draw(canvas);
        }
        return bitmap;
    }

    private void showSavingDialog(){
        // The dialog is created once and reused, so repeated saves show the same instance.
        if(savingDialog == null){
            savingDialog = DDProgressDialog.showProgress(getActivity(),null,getString(ResourceIds14.StringIds.saving_image) , true, true);
        }
        savingDialog.show();
    }

    public void dismissSavingDialog() {
        // The activity must still be alive and the dialog showing, so a late save callback after
        // the screen closes does not touch a dead window.
        if (ToastUtils5.isAlive(getActivity()) && savingDialog != null && savingDialog.isShowing()) {
            savingDialog.dismiss();
        }
    }
}
