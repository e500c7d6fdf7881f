/*
 * Decodable task group card: a list of CommonTaskModel tasks plus the group's title, colors, icon,
 * link, task count, expiry, group id and click behaviour. Declaration order differs from field ids
 * and decode assigns by id, so a field's @FieldId and its case number must stay equal whenever
 * either changes.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import java.util.List;

import unnamed.Decodable;

public final class CommonTaskListModel implements Decodable {

    // 点击跳转链接
    @FieldId(8)
    public String actionUrl;

    // 背景色
    @FieldId(4)
    public String bgColor;

    // 点击是否会消失
    @FieldId(11)
    public Boolean clickDisappear;

    // 过期时间
    @FieldId(5)
    public Long expiredTime;

    // 任务组id
    @FieldId(12)
    public Long groupId;

    // 自定义icon高
    @FieldId(9)
    public Integer iconHeight;

    // icon的url地址
    @FieldId(7)
    public String iconUrl;

    // 自定义icon宽
    @FieldId(10)
    public Integer iconWidth;

    // 任务总数
    @FieldId(6)
    public Long taskCount;

    // 任务列表
    @FieldId(1)
    public List<CommonTaskModel> tasks;

    // 任务组标题
    @FieldId(2)
    public String title;

    // 标题的字色
    @FieldId(3)
    public String titleColor;

    @Override
    public void decode(int i, Object o) {
        // Ids outside 1 to 12 fall through and change nothing, and a value of the wrong type
        // throws ClassCastException at its cast.
        switch (i) {
            case 1:
                // Unchecked cast of the task list. Element types are not verified until a task is
                // read.
                tasks = (List<CommonTaskModel>) o;
                break;
            case 2:
                title = (String) o;
                break;
            case 3:
                titleColor = (String) o;
                break;
            case 4:
                bgColor = (String) o;
                break;
            case 5:
                expiredTime = (Long) o;
                break;
            case 6:
                taskCount = (Long) o;
                break;
            case 7:
                iconUrl = (String) o;
                break;
            case 8:
                actionUrl = (String) o;
                break;
            case 9:
                // iconHeight and iconWidth are boxed, so an icon size that was not sent stays null
                // and the caller has to choose a default.
                iconHeight = (Integer) o;
                break;
            case 10:
                iconWidth = (Integer) o;
                break;
            case 11:
                // clickDisappear is a Boolean that remains null when it is not decoded.
                clickDisappear = (Boolean) o;
                break;
            case 12:
                groupId = (Long) o;
                break;
        }
    }
}
