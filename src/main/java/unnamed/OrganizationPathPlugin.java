/*
 * Builds a title from the peer's main-job department path. The peer uid comes from the
 * conversation id and the staff record from the contact service, and the sorted organizations,
 * minus tenant-type entries, are joined with "-" and passed to the callback. Only onSuccess is
 * ever called, and only when a non-empty path results; every other case returns without calling
 * back.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;
import com.alibaba.dinggov.bundle.contact.model.Staff;
import com.alibaba.wukong.Callback;

import java.util.Iterator;
import java.util.List;

/**
 * 说明：显示会话对方的部门路径
 */
public class OrganizationPathPlugin implements TitleProvider {
    private TitleProvider.TitleContext host;

    @Override
    public void fetchTitle(Callback<String> callback) {
        if (host == null || callback == null) {
            return;
        }

        // 目标uid
        long targetUid = 0;

        // 会话类型为2时不处理
        if (host.getConversation().type() == 2) {
            return;
        } else {
            targetUid = ConversationUtils.getUidFromCid(host.getConversation().conversationId());
        }

        // 只处理有效的uid
        if (targetUid <= 0) {
            return;
        }

        OrganizationStaffApi contactService = ServiceLocator.getService(OrganizationStaffApi.class);
        Staff staff = contactService.getStaff(Long.toString(targetUid));

        if (staff != null && staff.getMainJob() != null) {
            List<Organization> organizations = staff.getMainJob().getSortedOrganizations();

            // 去掉租户
            if (!CollectionUtils4.isEmpty(organizations)) {
                // Removal goes through the iterator so the list can be edited while looping; it
                // changes the list that getSortedOrganizations returned.
                for (Iterator<Organization> iterator = organizations.iterator(); iterator.hasNext(); ) {
                    Organization organization = iterator.next();
                    if ("TENANT".equals(organization.type)) {
                        iterator.remove();
                    }
                }
            }

            // Checked again because removing tenants can empty the list, in which case the
            // callback is not called.
            if (!CollectionUtils4.isEmpty(organizations)) {
                StringBuilder builder = new StringBuilder();
                // Names are joined with a dash between them, e.g. sorted [TENANT "T", "Bureau",
                // "Office"] becomes "Bureau-Office".
                for (Iterator<Organization> iterator = organizations.iterator(); iterator.hasNext(); ) {
                    Organization organization = iterator.next();
                    if (builder.length() > 0) {
                        builder.append("-");
                    }
                    builder.append(organization.getName());
                }
                callback.onSuccess(builder.toString());
            }
        }
    }

    public static class OrganizationPathPluginFactory implements TitleProvider.TitleBuilder {

        @Override
        public boolean matches(TitleProvider.TitleContext host) {
            return true;
        }

        @Override
        public TitleProvider create(TitleProvider.TitleContext host) {
            OrganizationPathPlugin pathPlugin = new OrganizationPathPlugin();
            pathPlugin.host = host;
            return pathPlugin;
        }
    }
}
