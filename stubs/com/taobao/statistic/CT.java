// Stand-in for the user-tracking SDK's control types (com.taobao.statistic.CT).
package com.taobao.statistic;

public enum CT {
    Button, ListItem, Image, Text
}
