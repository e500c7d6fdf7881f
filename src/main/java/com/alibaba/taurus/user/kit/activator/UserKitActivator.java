/*
 * Registers a profile navigator as the profile action handler service. It then builds three
 * profile action items (message, phone and video meeting), each from an icon string and a label
 * string read from app resources. Each item is registered with the numbers 10, 20 and 30 in turn.
 */
package com.alibaba.taurus.user.kit.activator;

import java.util.Map;

import unnamed.AppRuntime;
import unnamed.ChatVisibilityAction;
import unnamed.ModuleActivator;
import unnamed.PhoneVisibilityAction;
import unnamed.PluginRegistry2;
import unnamed.ProfileActionHandler;
import unnamed.ProfileActionItem;
import unnamed.ProfileNavigator;
import unnamed.R;
import unnamed.ServiceLocator;
import unnamed.StartMeetingAction;

public class UserKitActivator extends ModuleActivator {
    private ProfileActionItem messageItem;
    private ProfileActionItem phoneItem;
    private ProfileActionItem videoItem;

    @Override
    public void start(Map<String, Object> param) {
        ServiceLocator.registerService(ProfileActionHandler.class, new ProfileNavigator());
        this.messageItem = new ChatVisibilityAction(AppRuntime.getApplication().getString(R.string.dinggov_icon_message), AppRuntime.getApplication().getString(R.string.send_msg));
        // Each item is registered right after it is built, so the three register calls run in the
        // order message, phone, video.
        PluginRegistry2.register(this.messageItem, 10);
        this.phoneItem = new PhoneVisibilityAction(AppRuntime.getApplication().getString(R.string.user_icon_phone), AppRuntime.getApplication().getString(R.string.call_up));
        PluginRegistry2.register(this.phoneItem, 20);
        this.videoItem = new StartMeetingAction(AppRuntime.getApplication().getString(R.string.user_icon_video), AppRuntime.getApplication().getString(R.string.video_meeting));
        PluginRegistry2.register(this.videoItem, 30);
    }
}
