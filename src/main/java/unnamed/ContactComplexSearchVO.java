/*
 * Holds one combined search response: an organization result list and a staff result list, each
 * with a flag that the view passes to its page's downside-load-end setting.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;

import java.util.ArrayList;
import java.util.List;

public class ContactComplexSearchVO {
    public OrganizationSearchResult organization;
    public StaffSearchResult staff;

    public static class OrganizationSearchResult {
        public List<Organization> organizations = new ArrayList<>();
        public boolean downsideLoadEnd;
    }

    public static class StaffSearchResult {
        public List<Staff> staffList = new ArrayList<>();
        public boolean downsideLoadEnd;
    }

}
