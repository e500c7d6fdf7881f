/*
 * Mirrors UpdateBotModel in serializable form with m-prefixed fields: fromIdl builds this object
 * from a decoded model, and toIdlModel builds a model back. The string constants name weather bot
 * keys, with "1" and "0" as the on and off values for the alarm event key.
 */
package com.alibaba.android.dingtalkim.base.model;

import java.io.Serializable;
import java.util.Map;

import unnamed.NumberParser;

public class UpdateBotObject implements Serializable {

    public static final String WEATHER_BOT_KEY_ALARM_EVENT = "weatherAlarmEvent";

    /**
     * 开启天气事件提醒
     */
    public static final String WEATHER_BOT_KEY_ALARM_EVENT_ON = "1";

    /**
     * 关闭天气事件提醒
     */
    public static final String WEATHER_BOT_KEY_ALARM_EVENT_OFF = "0";

    public static final String WEATHER_BOT_KEY_LOCATION_ID = "locationId";

    public static final String WEATHER_BOT_KEY_TIME_HOUR = "cronTimeHour";

    public static final String WEATHER_BOT_KEY_TIME_MINUTE = "cronTimeMinute";

    public long mRobotId;           // The robot's id.
    public String mName;            // The robot's new name.
    public String mIcon;            // The robot's new avatar.
    public Map<String, String> mExtension;      // The robot's extension info.

    /**
     * Returns null for a null model; the robot id passes through NumberParser.toLong, and the
     * extension map is assigned by reference, so both objects share one map.
     */
    public static UpdateBotObject fromIdl(UpdateBotModel model) {
        if (null == model) {
            return null;
        }

        UpdateBotObject obj = new UpdateBotObject();
        obj.mRobotId = NumberParser.toLong(model.robotId);
        obj.mName = model.name;
        obj.mIcon = model.icon;
        obj.mExtension = model.extension;

        return obj;
    }

    /**
     * The primitive mRobotId is boxed into robotId, so the model's id is never null here and is 0
     * when it was never set; the extension map reference is shared, not copied.
     */
    public UpdateBotModel toIdlModel() {
        UpdateBotModel model = new UpdateBotModel();
        model.robotId = mRobotId;
        model.name = mName;
        model.icon = mIcon;
        model.extension = mExtension;

        return model;
    }
}
