package com.alibaba.android.dingtalkim.models;

import com.alibaba.android.dingtalkim.base.model.EmotionDetailObject;
import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;

import java.util.List;

/**
 * An emotion package as installed on this device: the catalogue data of EmotionPackageObject plus
 * the local icon path, the install status and progress, and the package's emotions once installed.
 * Installed packages sort by order, higher first (as EmotionManager.sortByOrder does).
 */
public class EmotionInstallPackageObject extends EmotionPackageObject implements Comparable<EmotionInstallPackageObject> {

    public String iconPath;
    public EmotionDownloader.DownloadStatus installStatus = EmotionDownloader.DownloadStatus.Uninstall;
    public int installProgress;
    public List<EmotionDetailObject> emotions;

    public EmotionInstallPackageObject() {
    }

    public EmotionInstallPackageObject(long packageId) {
        this.packageId = packageId;
    }

    public EmotionInstallPackageObject(EmotionPackageObject packageObject, String iconPath) {
        setEmotionPackageObject(packageObject);
        this.iconPath = iconPath;
    }

    /**
     * Copies the catalogue data of packageObject; a null one leaves this object as it is.
     */
    public void setEmotionPackageObject(EmotionPackageObject packageObject) {
        if (packageObject == null) {
            return;
        }
        this.packageId = packageObject.packageId;
        this.name = packageObject.name;
        this.packageMediaId = packageObject.packageMediaId;
        this.state = packageObject.state;
        this.iconMediaId = packageObject.iconMediaId;
        this.shortDesc = packageObject.shortDesc;
        this.order = packageObject.order;
        this.price = packageObject.price;
    }

    @Override
    public int compareTo(EmotionInstallPackageObject another) {
        return Integer.compare(another.order, this.order);
    }
}
