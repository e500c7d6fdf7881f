package unnamed;

import com.alibaba.android.dingtalkim.mgr.emotion.EmotionDownloader;
import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;

import java.util.List;

/**
 * Source for storing installed emotion package informations.
 */
public interface InstalledPackageSource {

    /**
     * get all the installed packages
     */
    public List<EmotionInstallPackageObject> getInstalledPackages();
    
    /**
     * set the installed package local version
     * @param packageId
     * @param version
     */
    public boolean setPackageVersion(long packageId, String version);
    
    /**
     * Remove a package from installed items
     * @param packageId
     */
    public boolean removeInstalledPackage(long packageId);
    
    /**
     * update the download status of a package
     * @param packageId
     * @param status
     * @param progressPercentage
     */
    public int updateDownloadStatus(long packageId, EmotionDownloader.DownloadStatus status, int progressPercentage);
}
