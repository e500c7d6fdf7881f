/*
 * Mutable holder carrying a single organization in a public field.
 */
package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Organization;

public class OrganizationBox {
    public Organization organization;
}
