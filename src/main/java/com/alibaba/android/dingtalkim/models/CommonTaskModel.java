/*
 * Decodable single task inside a task group: icon, title and title color, status text, link, task
 * id and the id of its group.
 */
package com.alibaba.android.dingtalkim.models;

import com.selrovel.idl.FieldId;

import unnamed.Decodable;

public final class CommonTaskModel implements Decodable {

    // 点击跳转链接
    @FieldId(5)
    public String actionUrl;

    // 任务组id
    @FieldId(7)
    public Long groupId;

    // icon的url地址
    @FieldId(1)
    public String iconUrl;

    // 状态
    @FieldId(4)
    public String status;

    // 任务id
    @FieldId(6)
    public Long taskId;

    // 任务标题
    @FieldId(2)
    public String title;

    // 标题的字色
    @FieldId(3)
    public String titleColor;

    @Override
    public void decode(int i, Object o) {
        // Ids 1 to 7 map to the fields annotated with them, regardless of declaration order. Any
        // other id is ignored.
        switch (i) {
            case 1:
                iconUrl = (String) o;
                break;
            case 2:
                title = (String) o;
                break;
            case 3:
                titleColor = (String) o;
                break;
            case 4:
                status = (String) o;
                break;
            case 5:
                actionUrl = (String) o;
                break;
            case 6:
                // taskId and groupId are boxed Long values that stay null when those fields are
                // absent.
                taskId = (Long) o;
                break;
            case 7:
                groupId = (Long) o;
                break;
        }
    }
}
