/*
 * Opens a protected chat session list from an activity once one of two stored codes passes a
 * check. The passcode is fetched first, and the boss-mode value is fetched only from inside that
 * success callback, so both values are in hand when the check runs. If either check passes, the
 * session list opens directly. Otherwise a web page opens and receives the passcode as an intent
 * extra. An exception from either fetch ends the flow without any navigation.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

import com.alibaba.android.dingtalk.userbase.ContactInterface;
import com.alibaba.doraemon.Doraemon;
import com.alibaba.doraemon.navigator.IntentRewriter;
import com.alibaba.doraemon.navigator.Navigator;
import com.alibaba.wukong.Callback;

public class BurnChatNavigator
{
	 public static void navigateBurnChat(final Activity activity){
		 // A null activity stops the flow before any fetch, because both outcomes need it to
		 // navigate.
		 if(activity==null){
			 return;
		 }
		 PasscodeManager2.getInstance().fetchPasscode(new Callback<String>()
		 {
			 @Override public void onException(String _code, String _reason)
			 {
			 }
			 @Override public void onProgress(String _data, int _progress)
			 {
			 }
			 @Override public void onSuccess(final String passcode)
			 {
				 PasscodeManager2.getInstance().fetchBossMode(new Callback<String>()
				 {
					 @Override public void onException(String _code, String _reason)
					 {
					 }
					 @Override public void onProgress(String _data, int _progress)
					 {
					 }
					 @Override public void onSuccess(String data)
					 {
						 ArtifactLocator.getStatistics().ctrlClicked(null,"chat_sunglass_click",null);
						 boolean verified;
						 try {
							 // The passcode is checked with an empty second argument and the
							 // boss-mode value with "0", both against the current user id. The
							 // second check runs only when the first fails, and any exception
							 // counts as a failed check.
							 verified = SecurityCodeHelper.checkSecurityCode(passcode, "",DingtalkBase.getInstance().getDDContext().getCurrentUid()) ||
									SecurityCodeHelper.checkSecurityCode(data, "0",DingtalkBase.getInstance().getDDContext().getCurrentUid());
						 } catch (Exception e) {
							 verified = false;
						 }
						 if(verified){
							ContactInterface.getInterfaceImpl().navToBurnChatSessionList(activity);
						 }else{
							 ArtifactLocator.getStatistics().ctrlClicked(null,"chat_bathhouse_shake",null);
							((Navigator) Doraemon.getArtifact("NAVIGATOR")).from(activity).to("https://qr.example/pwd/burn_chat.html",new IntentRewriter(){
								@Override public Intent onIntentRewrite(Intent intent)
								{
									intent.putExtra("validate_pwd",passcode);
									return intent;
								}
							});
						 }
					 }
				 });
			 }
		 });
	 }
}
