/*
 * Reports, through the callback, the name of the last organization in a user's sorted main-job
 * organizations, looked up by uid in the contact service. Nothing is called back when the host or
 * callback is null, the staff or main job is missing, or the list is empty.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.Callback;

/**
 * 说明：取用户主职的最后一个部门名称
 */
public class SuperiorOrganizationPlugin implements AvatarProvider {

    private AvatarProvider.AvatarContext host;

    @Override
    public void loadAvatar(long uid, Callback<String> callback) {
        if (host == null || callback == null) {
            return;
        }

        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getStaff(Long.toString(uid));

        if (staff != null && staff.getMainJob() != null && !CollectionUtils4.isEmpty(staff.getMainJob().getSortedOrganizations())) {
            // The last element is taken, e.g. sorted ["Bureau", "Division", "Office"] yields
            // "Office"; tenant-type entries are not removed first.
            Organization superiorOrganization = staff.getMainJob().getSortedOrganizations().get(staff.getMainJob().getSortedOrganizations().size() - 1);
            callback.onSuccess(superiorOrganization.name);
        }

    }

    public static class SuperiorOrganizationPluginFactory implements AvatarProvider.AvatarBuilder {

        @Override
        public boolean matches(AvatarProvider.AvatarContext host) {
            return true;
        }

        @Override
        public AvatarProvider create(AvatarProvider.AvatarContext input) {
            SuperiorOrganizationPlugin plugin = new SuperiorOrganizationPlugin();
            plugin.host = input;
            return plugin;
        }
    }
}
