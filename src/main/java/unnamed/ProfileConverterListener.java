/*
 * Callback that receives a user profile object once it is loaded.
 */
package unnamed;

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject;

public interface ProfileConverterListener {
  public void onProfileConverted(UserProfileObject ob);
}
