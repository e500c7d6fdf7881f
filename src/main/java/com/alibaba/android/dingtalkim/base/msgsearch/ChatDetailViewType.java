package com.alibaba.android.dingtalkim.base.msgsearch;

/**
 * The holder kinds a message shows with in the chat detail list.
 */
public enum ChatDetailViewType {
    Text,
    Multi,
    Image,
    EncryptImage,
    Namecard,
    RobotMarkdown,
    BizNameCard,
    SpaceFile,
    Reply
}
