/*
 * Callback interface that hands a SelectModel to its implementer.
 */
package unnamed;

import com.alibaba.android.user.contact.organization.select.SelectModel;

public interface OnModelSelectedListener {
    void onModelSelected(SelectModel selectModel);
}
