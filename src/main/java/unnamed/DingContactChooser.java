/*
 * Opens the contact-chooser page for a tab item click, casting the clicked view's context to an
 * Activity and passing a null request.
 */
package unnamed;

import android.app.Activity;
import android.view.View;

import com.alibaba.android.dingtalk.userbase.ContactChooseRequest;
import com.alibaba.android.dingtalk.userbase.ContactInterface;

public class DingContactChooser implements TabItem.ItemClickListener {

    @Override
    public void onItemClick(View itemView, int position, long id) {
        Activity activity = (Activity) itemView.getContext();

        ContactInterface.getInterfaceImpl().navToChoosePage(activity, (ContactChooseRequest) null);
    }
}
