package com.alibaba.wukong.im

import com.alibaba.wukong.Callback

import unnamed.PinyinConverter

/**
 * Only getGroupNickSync returns its result directly, and it may return null; the other queries and
 * updates report through a Callback. updateLocalGroupNicks notifies the GroupNickListeners only
 * when notify is true.
 */
interface GroupNickService {

    /**
     * addGroupNickListener 用于监听GroupNick的变化
     * @param groupNickListener GroupNickListener类型
     * @return void 返回值类型
     */
    fun addGroupNickListener(groupNickListener: GroupNickListener)

    /**
     * removeGroupNickListener 用于监听GroupNick时候的回调
     */
    fun removeGroupNickListener(groupNickListener: GroupNickListener)

    /**
     * getGroupNick 用于获取群成员昵称信息
     * 发生网络请求
     */
    fun getGroupNick(cid: String, uid: Long, callback: Callback<GroupNickObject>)

    /**
     * getGroupNick 用于获取群成员昵称信息
     * 发生网络请求
     *
     * call onResult when complete
     */
    fun getGroupNick(cid: String, uidList: MutableList<Long>,callback: Callback<MutableList<GroupNickObject>>)

    /**
     * getGroupNickSync 用于获取群名片信息，直接返回数据。
     * @param cid 群Id (public conversation not support)
     * @param uid userId
     * @param onlyFromCache 是否只查询本地缓存
     * @return GroupNickObject 返回值类型，可能为null
     */
    fun getGroupNickSync(cid: String, uid: Long, onlyFromCache: Boolean): GroupNickObject?

    /**
     * listGroupNicks 用于批量获取群成员昵称信息，目前只限本地。
     */
    fun listGroupNicks(cid: String, openIds: MutableList<Long>,callback: Callback<MutableList<GroupNickObject>>)

    /**
     * updateLocalGroupNicks 本地存储群昵称。
     * 更新本地数据库，并通知所有监听者
     */
    fun updateLocalGroupNicks(groupNickObjects: MutableList<GroupNickObject>, callback: Callback<Int>?, notify: Boolean)

    /**
     * updateGroupNick 用于修改昵称。
     * 发生网络请求，并更新数据库。
     * @param groupNickObject 群名片对象
     * @param callback 回调
     */
    fun updateGroupNick(groupNickObject: GroupNickObject, callback: Callback<Void>)

    /**
     * removeGroupNick 用于删除群昵称。清空网络和本地群昵称
     * 发生网络请求，并更新数据库。
     * @param cid
     * @param uid userId
     * @param callback 回调
     */
    fun removeGroupNick(cid: String, uid: Long, callback: Callback<Void>)

    /**
     * @param converter Converter 用来修改convert pinyin的方式
     * @return void 返回值类型
     */
    fun setConvertPinyinManager(converter: PinyinConverter.Converter)
}
