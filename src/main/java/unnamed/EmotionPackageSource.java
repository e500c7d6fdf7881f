package unnamed;

import com.alibaba.android.dingtalkim.models.EmotionInstallPackageObject;
import com.alibaba.android.dingtalkim.models.EmotionPackageObject;

import java.util.HashMap;
import java.util.List;

/**
 * Source for storing emotion package informations.
 */
public interface EmotionPackageSource {

    /**
     * Save an package item, unless it is already stored
     * @param obj
     */
    public boolean savePackage(EmotionPackageObject obj);
    
    /**
     * Replace all store packages
     * @param packages
     */
    public boolean replacePackages(List<EmotionPackageObject> packages);
    
    /**
     * Fetch the stored packages of the installed ones at once
     * @param installedMaps
     */
    public List<EmotionPackageObject> getPackagesByInstalled(HashMap<Long, EmotionInstallPackageObject> installedMaps);
    
    /**
     * Fetch all stored packages at once
     */
    public List<EmotionPackageObject> getAllPackages();
}
