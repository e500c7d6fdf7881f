package unnamed;

import android.app.Activity;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.alibaba.android.dingtalkim.adapters.EmotionPackageListAdapter;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.image.ImageMagician;

/**
 * One row of an emotion package list: icon, name and description, and what the list's mode lets
 * the user do with the package. In the store (NORMAL) a package not installed can be added
 * (EmotionManager.purchasePackage starts its download), a download shows its progress and an
 * installed package shows as done; in "mine" (DELETE) it can be removed; when sorting (DRAG) the
 * row shows its drag handle.
 */
public class EmotionPackageViewHolder {
    private final AbsListView listView;
    private final EmotionPackageListAdapter.MODE mode;
    private final ImageView iconView;
    private final TextView nameView;
    private final TextView descView;
    private final TextView actionView;
    private final ProgressBar progressBar;
    private final View dragView;
    private final View dividerView;
    private long packageId;

    public EmotionPackageViewHolder(AbsListView listView, Activity activity, View convertView,
                                    EmotionPackageListAdapter adapter, EmotionPackageListAdapter.MODE mode) {
        this.listView = listView;
        this.mode = mode;
        iconView = convertView.findViewById(R.id.emotion_package_icon);
        nameView = convertView.findViewById(R.id.emotion_package_name);
        descView = convertView.findViewById(R.id.emotion_package_desc);
        actionView = convertView.findViewById(R.id.emotion_package_action);
        progressBar = convertView.findViewById(R.id.emotion_package_progress);
        dragView = convertView.findViewById(R.id.emotion_package_drag);
        dividerView = convertView.findViewById(R.id.emotion_package_divider);
    }

    public void setPackageId(long packageId) {
        this.packageId = packageId;
    }

    public long getPackageId() {
        return packageId;
    }

    public void bind(boolean isLast, EmotionPackageObject packageObject) {
        nameView.setText(packageObject.name);
        descView.setText(packageObject.shortDesc);
        ImageMagician magician = (ImageMagician) Doraemon.getArtifact(ImageMagician.IMAGE_ARTIFACT);
        if (magician != null) {
            magician.setImageDrawable(iconView, MediaIdUtils.toHttpUrl(packageObject.iconMediaId), listView);
        }
        dividerView.setVisibility(isLast ? View.GONE : View.VISIBLE);
        dragView.setVisibility(mode == EmotionPackageListAdapter.MODE.DRAG ? View.VISIBLE : View.GONE);
        updateInstallInfo(EmotionManager.getInstance().getInstallPackage(packageObject.packageId));
    }

    public void updateInstallInfo(EmotionInstallPackageObject installPackage) {
        progressBar.setVisibility(View.GONE);
        actionView.setOnClickListener(null);
        if (mode == EmotionPackageListAdapter.MODE.DRAG) {
            actionView.setVisibility(View.GONE);
            return;
        }
        actionView.setVisibility(View.VISIBLE);
        if (mode == EmotionPackageListAdapter.MODE.DELETE) {
            actionView.setText(R.string.dt_common_delete);
            actionView.setEnabled(true);
            actionView.setOnClickListener(v -> EmotionManager.getInstance().removePackage(packageId));
            return;
        }
        EmotionDownloader.DownloadStatus status = installPackage == null
                ? EmotionDownloader.DownloadStatus.Uninstall : installPackage.installStatus;
        switch (status) {
            case Init:
            case Downloading:
            case Installing:
                progressBar.setVisibility(View.VISIBLE);
                progressBar.setProgress(installPackage.installProgress);
                actionView.setText(R.string.downloading);
                actionView.setEnabled(false);
                break;
            case Installed:
                actionView.setText(R.string.download_finished);
                actionView.setEnabled(false);
                break;
            default:
                actionView.setText(R.string.download);
                actionView.setEnabled(true);
                actionView.setOnClickListener(v -> EmotionManager.getInstance().purchasePackage(packageId));
                break;
        }
    }
}
