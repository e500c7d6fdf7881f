/*
 * A batch of organizations plus a flag saying more may follow.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;

import java.util.List;

public class OrganizationPage {
    public List<Organization> organizations;
    public boolean hasMore;
}
