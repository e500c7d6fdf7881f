/*
 * Defines callbacks for changes to messages, each an open method with an empty body, so a subclass
 * overrides only the events it needs and ignores the rest.
 */
package com.alibaba.wukong.im

/**
 * Being abstract, the class can't be instantiated directly, so callers pass a subclass or an
 * anonymous object that overrides just the methods it wants.
 */
abstract class MessageChangeListener {

    /**
     * 消息发送状态更新
     * @param list 发送状态变更的消息
     */
    open fun onSendStatusChanged(list: List<Message>) {}

    /**
     * 消息上传进度变化时触发
     * @param list 有资源上传进度变化的消息
     */
    open fun onUploadProgress(list: List<Message>) {}

    /**
     * 消息撤回状态变更时触发
     * @param list 撤回状态变更的消息
     */
    open fun onRecallStatusChanged(list: List<Message>) {}

    /**
     * 消息屏蔽状态变更时触发
     * @param list 屏蔽状态变更的消息
     */
    open fun onShieldStatusChanged(list: List<Message>) {}

    /**
     *消息的已读状态变更时触发
     */
    open fun onReadStatusChanged(list: List<Message>) {}

    /**
     * Like the other list callbacks, it does nothing by default, and an override gets the affected
     * messages as one batch.
     */
    open fun onReceiverMessageStatusChanged(list: List<Message>) {}

    /**
     * 消息解密状态变更时触发
     */
    open fun onDecryptStatusChanged(list: List<Message>) {}

    /**
     * 消息扩展LocalExtension变更时触发
     */
    open fun onLocalExtensionChanged(list: List<Message>) {}

    /**
     * 消息扩展Extension变更时触发
     */
    open fun onExtensionChanged(list: List<Message>) {}

    /**
     * 消息的内容变更时触发
     */
    open fun onMessageContentChanged(list: List<Message>) {}

    /**
     * 消息私有Tag变更时触发
     */
    open fun onPrivateTagChanged(list: List<Message>) {}

    /**
     * 消息私有ExtensionChanged变更时触发
     */
    open fun onPrivateExtensionChanged(list: List<Message>) {}

    /**
     * 给某条消息加@人时触发
     */
    open fun onAtStatusChanged(list: List<Message>) {}

    /**
     * 在有群内@我的消息变化时触发
     */
    open fun onAtVersionChange(version: Long) {}

    /**
     * 群@列表清空的时间发生变化时触发
     */
    open fun onAtListClearChange(createAt: Long) {}

    /**
     * 已读状态变更时触发
     */
    open fun onRead(list: List<Long>) {}

    /**
     * Unlike the batch callbacks above, this one carries a single message plus a
     * VoiceTranslateData value, so an override handles one event per call.
     */
    open fun onVoiceTranslateEvent(message: Message, data: VoiceTranslateData) {}
}
