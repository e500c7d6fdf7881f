package com.almeto.android.dingtalk.redpackets.base.models;

import java.io.Serializable;

/**
 * A red packet bomb the red packet module may be playing in a chat.
 */
public class RedBombEntrance implements Serializable {
    private static final long serialVersionUID = 1L;
}
