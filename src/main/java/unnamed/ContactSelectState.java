/*
 * Plain holder pairing a list of contact models with a selectable flag.
 */
package unnamed;

import com.alibaba.taurus.contactselect.models.ContactSelectModel;

import java.util.List;

public class ContactSelectState {
    public boolean selectable;
    public List<ContactSelectModel> contacts;
}
