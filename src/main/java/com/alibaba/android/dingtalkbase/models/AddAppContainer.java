/*
 * Collects an ordered list of ChatAppButton entries and turns them into views on demand. Callers
 * build the container with a Context, append buttons through the named add methods or addModels,
 * then call getViews for one view per usable button in insertion order; clear empties the list so
 * the container can be refilled. Each named add method pairs a fixed icon string resource with a
 * title string resource and passes the caller's red-dot flag, click listener and click interceptor
 * straight to the new button.
 */
package com.alibaba.android.dingtalkbase.models;

import android.content.Context;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import unnamed.ChatAppButton;
import unnamed.ResourceIds14;

public class AddAppContainer {
    /**
     * Handed to every ChatAppButton built here, and held for the container's whole lifetime.
     */
    private Context context;

    /**
     * Created in the constructor and never reassigned in this class, so the add methods use it
     * without a null check; entries keep insertion order and duplicates are allowed.
     */
    private List<ChatAppButton> addAppModels;

    /**
     * Starts with an empty list, so getViews on a fresh container returns an empty list rather
     * than null.
     */
    public AddAppContainer(Context context) {
        this.context = context;
        addAppModels = new ArrayList<ChatAppButton>();
    }

    /**
     * Empties the list in place, so buttons added afterwards start again at the front; lists
     * already returned by getViews are separate and keep their views.
     */
    public void clear() {
        if (addAppModels != null) {
            addAppModels.clear();
        }
    }

    /**
     * Builds a new list on each call by asking every stored button for its view, in insertion
     * order, so the result never holds more views than there are buttons. Null entries and null
     * views are skipped: for buttons [a, null, b] where b.createView() returns null, the result
     * holds only a's view. Returns null only if the backing list is null.
     */
    public List<View> getViews() {
        if (addAppModels == null) {
            return null;
        }
        else {
            List<View> views = new ArrayList<View>();
            for (ChatAppButton addAppModel : addAppModels) {
                if (addAppModel != null) {
                    View tempView = addAppModel.createView();
                    if (tempView != null) {
                        views.add(tempView);
                    }
                }
            }
            return views;
        }
    }

    /**
     * Appends the given buttons after the existing ones; a null list is ignored, while null
     * entries inside it are stored and later skipped by getViews.
     */
    public void addModels(List<ChatAppButton> models) {
        if (addAppModels != null && models != null) {
            addAppModels.addAll(models);
        }
    }

    public void addAlbum(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_photo_fill, ResourceIds14.string.chat_app_title_album, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        // The button is only stored here; no view exists until getViews calls createView.
        addAppModels.add(addAppModel);
    }

    public void addCamera(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_camera_fill, ResourceIds14.string.common_camera, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * Uses the same icon resource as addCamera with a different title, so the two entries differ
     * only in their label.
     */
    public void addPhoto(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_camera_fill, ResourceIds14.string.chat_app_title_photo, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addVideo(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_video_fill, ResourceIds14.string.chat_app_title_video, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * isSingleChat picks the title: true gives dt_conference_start_btntitle_video, false gives
     * dt_conf_video_conf_simplified; the icon is the same either way.
     */
    public void addVideoConference(boolean shouldShowRedDot, boolean isSingleChat, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        int titleStrRes = isSingleChat ? ResourceIds14.string.dt_conference_start_btntitle_video : ResourceIds14.string.dt_conf_video_conf_simplified;
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_conf_video_fill, titleStrRes,shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addDing(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_ding_fill, ResourceIds14.string.dt_im_message_action_ding, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * changeNotificationFlag picks the title: true gives dt_ding_filter_notification, false gives
     * dt_im_message_action_ding, so with false this entry has the same icon and title as one from
     * addDing.
     */
    public void addDingFilter(boolean changeNotificationFlag, boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_ding_fill,
                changeNotificationFlag ? ResourceIds14.string.dt_ding_filter_notification : ResourceIds14.string.dt_im_message_action_ding, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addDeadline(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_task_fill, ResourceIds14.string.ding_filter_deadline, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * Uses the meeting icon with the ding_filter_calendar title; addNewCalendar below uses
     * icon_calendar_fill and its own title, so the two are separate entries.
     */
    public void addCalendarFilter(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_meeting_fill, ResourceIds14.string.ding_filter_calendar, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addNewCalendar(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_calendar_fill, ResourceIds14.string.dt_ding_filter_new_calendar, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * shouldShowRedDot is passed through unchanged, so whether a red dot appears is decided inside
     * ChatAppButton, as for every entry here.
     */
    public void addMail(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_dmail_fill, ResourceIds14.string.mail_header, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * Unlike the fixed entries, the icon resource comes from the caller through resId, while the
     * title is always safe_chat_model.
     */
    public void addSafeChat(boolean shouldShowRedDot, int resId, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, resId, ResourceIds14.string.safe_chat_model, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addRedPacket(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_redpacket_fill, ResourceIds14.string.chat_app_title_redpackest, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addNameCard(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_people_fill, ResourceIds14.string.chat_app_title_namecard, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addFavorite(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_collect_fill, ResourceIds14.string.chat_app_title_favorite, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addGis(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_gps_fill, ResourceIds14.string.chat_app_title_gis, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * Uses the ChatAppButton constructor that takes an icon URL and a literal title string instead
     * of a title resource id; iconFontRes is passed along with the URL.
     */
    public void addCustomApp(int iconFontRes, String iconUrl, String title, boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, iconFontRes, iconUrl, title, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * General form of the fixed entries: the caller gives both resource ids, so calling it with
     * icon_ding_fill and dt_im_message_action_ding builds the same button as addDing.
     */
    public void addIconFontApp(int iconFontRes, int titleRes, boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, iconFontRes, titleRes, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addFile(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_file_fill, ResourceIds14.string.chat_app_title_file, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addLive(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_live_fill, ResourceIds14.string.dt_conversation_live, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addActivity(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_activity_fill, ResourceIds14.string.dt_im_action_activities_title, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addPayment(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_gather_fill, ResourceIds14.string.dt_pay_group_bill_pay, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addVote(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_vote_fill, ResourceIds14.string.dt_im_group_vote, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    public void addGroupTask(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_grouptask_fill, ResourceIds14.string.dt_msg_to_grouptask_menu_text, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }

    /**
     * Like every add method this appends at the end, so its position in the getViews result
     * depends only on call order.
     */
    public void addVoiceInput(boolean shouldShowRedDot, View.OnClickListener onItemViewClickListener, ChatAppButton.ClickInterceptor onItemClickInterceptor) {
        ChatAppButton addAppModel = new ChatAppButton(context, ResourceIds14.string.icon_speechinput, ResourceIds14.string.dt_im_add_app_voice_input, shouldShowRedDot, onItemViewClickListener, onItemClickInterceptor);
        addAppModels.add(addAppModel);
    }
}
