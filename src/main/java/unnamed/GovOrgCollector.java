/*
 * Collects part of a job's organization line by walking from its last entry to its first.
 * Collection begins at the first GOV_UNIT or GOV_TEMPORARY entry met and stops after the first
 * entry whose type equals endType. That entry is included.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.alibaba.dinggov.bundle.contact.model.Job;
import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.ArrayList;
import java.util.List;

public class GovOrgCollector {

    public static ArrayList<Organization> collectGovOrgs(@NonNull Job Job, String endType) {

        ArrayList<Organization> subOrgs = new ArrayList<>();
        List<Organization> orgs = Job.organizationLine.organizations;
        boolean begin = false;
        // For types [A, GOV_UNIT, B, C] with endType A, the walk skips C and B, then adds GOV_UNIT
        // and A, returning [GOV_UNIT, A].
        for (int i=orgs.size() - 1; i >= 0; i--) {
            if ("GOV_UNIT".equals(orgs.get(i).type) || "GOV_TEMPORARY".equals(orgs.get(i).type)) {
                begin = true;
            }
            if (begin) {
                subOrgs.add(orgs.get(i));
            }
            // endType must be non-null. If endType is met before any government unit, the result
            // is empty.
            if (endType.equals(orgs.get(i).type)) {
                break;
            }
        }
        return subOrgs;
    }
}
