/*
 * Takes intents from outside, such as view URLs, system share sends and shortcut actions, records
 * statistics about them, sends each to a target page or dialog, and then finishes. onCreate and
 * onNewIntent both pass their intent to handleIntent, which branches on the action. Dialog
 * branches keep the activity open until a button, the back key or a dismissal closes it. The
 * overridden finish waits to close the activity until the app context reports that onCreate is
 * done.
 */
package com.alibaba.android.dingtalk.navigator.activity;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.alibaba.android.ding.base.interfaces.DingInterface;
import com.alibaba.android.dingtalk.navigator.utils.UrlUtils;
import com.alibaba.android.dingtalkbase.widgets.appcompatdialog.DDAppCompatAlertDialog;
import com.alibaba.android.dingtalkim.base.IMInterface;
import com.alibaba.doraemon.Doraemon;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.AppResourceIds3.ArrayResourceIds;
import unnamed.AppResourceIds3.StringResourceIds;
import unnamed.ChatShareHelper;
import unnamed.DingtalkBase;
import unnamed.IntentExtras;
import unnamed.IntentSafeUtils;
import unnamed.MainHandler2;
import unnamed.StatisticsUtils;
import unnamed.TextHelper;
import unnamed.TraceLogger2;

public class BokuiActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The translucent status flag is added before super.onCreate, so the window already
        // carries it while the activity is set up.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        super.onCreate(savedInstanceState);
        // Any Throwable from routing is logged; debug builds rethrow it so the failure is visible,
        // while other builds finish instead of leaving a blank activity open.
        try {
            handleIntent(getIntent());
        } catch (Throwable e) {
            TraceLogger2.logErrorByTag("dingtalkbase", TextHelper.stackTraceToString(e));
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A reused instance gets later intents here, and they go through the same routing and
        // error handling as in onCreate.
        try {
            handleIntent(intent);
        } catch (Throwable e) {
            TraceLogger2.logErrorByTag("dingtalkbase", TextHelper.stackTraceToString(e));
            if(Doraemon.getRunningMode() == Doraemon.MODE_DEBUG) {
                throw e;
            }
            finish();
        }
    }

    private void handleIntent(final Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
			Uri uri = intent.getData();
			if (uri != null) {
				String channelFrom = uri.getQueryParameter("channel_from");
				String deviceInfo = uri.getQueryParameter("device_info");
				// The event is reported when either parameter is present, so the missing one goes
				// into the map as null.
				if (!TextUtils.isEmpty(channelFrom) || !TextUtils.isEmpty(deviceInfo)) {
					Map<String, String> params = new HashMap<>();
					params.put("channel_from", channelFrom);
					params.put("device_info", deviceInfo);
					StatisticsUtils.trackClickPageWithParams("launch_jumpservice_source_info", params);
				}
				// A separate catch means a failure while reporting the nav_from_source event never
				// stops the routing below.
				try {
					Map<String, String> map;
					String from = intent.getStringExtra("nav_from_source");
					if ("cn.xuexi.android".equals(from)) {
						map = new HashMap<>();
						map.put("jump_url_host", uri.getHost());
						StatisticsUtils.trackClickPageWithParams("dt_qiangguo_jump_to_dingtalk", map);
					}
				} catch (Throwable t) {
					t.printStackTrace();
				}
			}

            // A null or empty action is handled the same as ACTION_VIEW and sent to URL dispatch.
            if (TextUtils.equals(action, Intent.ACTION_VIEW) || TextUtils.isEmpty(action)) {
                handleUrlIntent(intent);
            } else if(TextUtils.equals(action, Intent.ACTION_SEND) || TextUtils.equals(action, Intent.ACTION_SEND_MULTIPLE)){
				//处理非钉钉分享入口
            	String type = intent.getType();
				IntentSafeUtils.filterIntentForSafety(intent);
            	if((TextUtils.equals(type,"text/plain") && !TextUtils.isEmpty(IntentExtras.safeGetStringExtra(intent, Intent.EXTRA_TEXT)))
						|| (!TextUtils.isEmpty(type) && type.startsWith("image/"))){
            		String dialogTitle = getString(StringResourceIds.android_native_share_title);
            		String[] actions = getResources().getStringArray(ArrayResourceIds.android_native_share_ways);
					String cancel = getString(StringResourceIds.cancel);
					showShareChooser(dialogTitle, actions, cancel, intent);
				} else {
            		forwardToMsgPage(intent);
				}
            } else if ("com.alibaba.android.rimet.ShortCutChat".equals(action)) {
                //透传给消息打开
                //open conversation
                boolean profileShortCut = intent.getBooleanExtra("intent_key_profile_short_cut", false);
                // Profile shortcuts open the conversation at once; any other shortcut asks for
                // confirmation first in a dialog that can't be cancelled, so only its buttons
                // close it.
                if (profileShortCut) {
                	ChatShareHelper.getInstance().openConversationFromIntent(this, intent);
				} else {
                    DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
                    builder.setMessage(StringResourceIds.and_msg_send_confirm)
                            .setPositiveButton(StringResourceIds.sure, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ChatShareHelper.getInstance().openConversationFromIntent(BokuiActivity.this, intent);
                                }
                            }).setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    }).setCancelable(false).show();
                }
            } else if ("com.alibaba.android.rimet.ShortCutSelect".equals(action)){
                //open contact picker
                ChatShareHelper.getInstance().openContactPicker(this, intent);
                // The picker is started and this activity finishes at once, without waiting for a
                // result.
                finish();
            } else if ("com.alibaba.android.rimet.SEND".equals(action)){
            	//透传给消息分享
                DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
                builder.setMessage(StringResourceIds.and_msg_send_confirm)
                        .setPositiveButton(StringResourceIds.sure, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ChatShareHelper.getInstance().shareIntent(BokuiActivity.this, intent);
                            }
                        }).setNegativeButton(StringResourceIds.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                }).setCancelable(false).show();
            } else{
                //其他不受支持的情况
                finish();
            }
        } else {
            finish();
        }
    }

	/**
	 * Item index 0 forwards to the message page and 1 to the DING page, so the order of
	 * android_native_share_ways must match this switch. Every way out (an item, cancel, back or
	 * dismissal) calls finish, so finish can run more than once on one path.
	 */
	private void showShareChooser(String dialogTitle, String[] actions, String cancel, final Intent intent) {
		DDAppCompatAlertDialog.Builder builder = new DDAppCompatAlertDialog.Builder(this);
		builder.setTitle(dialogTitle);
		builder.setItems(actions, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int which) {
				dialogInterface.dismiss();
				switch (which) {
					case 0:
						forwardToMsgPage(intent);
						break;
					case 1:
						forwardToDingPage(intent);
						break;
					default:
						break;
				}
				finish();
			}
		});
		builder.setNegativeButton(cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				finish();
			}
		});
		builder.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent keyEvent) {
				boolean click = false;
				// Back is consumed by returning true and ends the activity; other keys return
				// false and keep their default handling.
				if (keyCode == KeyEvent.KEYCODE_BACK) {
					click = true;
					finish(); // back键返回后直接finish
				}
				return click;
			}
		});
		builder.setDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialogInterface) {
				finish(); // 对话框关闭后直接finish
			}
		});
		builder.show();
	}

	/**
	 * 转发到消息页
	 *
	 * @param intent
	 */
	private void forwardToMsgPage(Intent intent) {
		// The action, type and extras of the incoming intent are passed on, so the message page
		// can rebuild the shared content, and they are started with NEW_TASK and CLEAR_TOP.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		IMInterface.getInterfaceImpl().nav2MsgForwardPage(this, IntentExtras.safeGetExtras(intent), intent.getAction(), intent.getType(), flags);
		finish();
	}

	/**
	 * 转发到DING页
	 *
	 * @param intent
	 */
	private void forwardToDingPage(Intent intent) {
		// Mirrors forwardToMsgPage but hands the same extras, action and type to the DING page.
		int flags = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP;
		Bundle extras = IntentExtras.safeGetExtras(intent);
		DingInterface.getInterfaceImpl().nav2DingPage(this, extras, intent.getAction(), intent.getType(), flags);
		finish();
	}


    /**
     * The click is reported before dispatch. After dispatch the activity stays open only for the
     * nine paths listed below; a null URI or any other path, for example /page/other, finishes it,
     * while /page/yunpan leaves it open.
     */
    private void handleUrlIntent(Intent intent) {
        if (intent != null) {
            Uri uri = intent.getData();

            reportBizClick(intent);

            UrlUtils.dispatchByCategory(this, uri, intent);

            // An exception in the path check is only printed, which leaves the activity open.
            try{
                if(uri == null || !("/page/yunpan".equals(uri.getPath()) ||
                        "/page/createorg".equals(uri.getPath()) ||
                        "/action/message_to_ding".equals(uri.getPath()) ||
                        "/action/focus_ding".equals(uri.getPath()) ||
                        "/action/jumprobot".equals(uri.getPath()) ||
                        "/action/change_ent_group".equals(uri.getPath()) ||
                        "/action/sendmsg".equals(uri.getPath()) ||
                        "/page/createorg_v4_add_member".equals(uri.getPath())||
                        "/action/open_preview_combo_message".equals(uri.getPath()))){
                    finish();
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        } else {
            finish();
        }
    }

    /**
     * 上报点击事件埋点
     *
     * @param intent intent
     */
    private void reportBizClick(Intent intent) {
        // Reports only when bizType and bizData are both non-empty. bizData is parsed as a JSON
        // object, and only its top-level string values are copied: for {"a":"x","b":2} the params
        // become bizType plus a=x, and b is dropped. A bizType key inside the JSON overwrites the
        // extra. If the JSON is malformed the exception is printed and the event is still sent
        // with bizType alone.
        if (intent != null) {
            String bizType = intent.getStringExtra("bizType");
            if (!TextUtils.isEmpty(bizType)) {
                String bizData = intent.getStringExtra("bizData");
                if (!TextUtils.isEmpty(bizData)) {
                    Map<String, String> params = new HashMap<>();
                    params.put("bizType", bizType);
                    try {
                        JSONObject jsonObject = new JSONObject(bizData);
                        if (jsonObject != null) {
                            Iterator<String> keysItr = jsonObject.keys();
                            while (keysItr.hasNext()) {
                                String key = keysItr.next();
                                if (!TextUtils.isEmpty(key)) {
                                    if (jsonObject.get(key) instanceof String) {
                                        params.put(key, jsonObject.optString(key));
                                    }
                                }
                            }
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    StatisticsUtils.trackClickPageWithParams("dt_apn_click", params);
                }
            }
        }
    }

    @Override
    public void finish() {
        // If the app context reports onCreate as not done, the close is tried again every 100 ms
        // on the main handler. Each retry calls this override again, so it keeps waiting until the
        // flag turns true.
        if (DingtalkBase.getInstance().getDDContext().isOnCreateDone()) {
            super.finish();
        } else {
            MainHandler2.getInstance().postDelayed(new Runnable() {
                @Override
                public void run() {
                    finish();
                }
            }, 100);
        }
    }
}
