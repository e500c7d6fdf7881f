package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.GroupNickListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.GroupNickService

internal class GroupNickServiceImpl : GroupNickService {

    override fun getGroupNickSync(cid: String, uid: Long, onlyFromCache: Boolean): GroupNickObject? {
        return null
    }

    override fun getGroupNick(cid: String, uid: Long, callback: Callback<GroupNickObject>) {

    }

    override fun listGroupNicks(cid: String, openIds: MutableList<Long>, callback: Callback<MutableList<GroupNickObject>>) {

    }

    override fun getGroupNick(cid: String, uidList: MutableList<Long>, callback: Callback<MutableList<GroupNickObject>>) {
        callback.onException("404", "No Implement")
    }

    override fun updateGroupNick(groupNickObject: GroupNickObject, callback: Callback<Void>) {

    }

    override fun updateLocalGroupNicks(groupNickObjects: MutableList<GroupNickObject>, callback: Callback<Int>, notify: Boolean) {

    }

    override fun removeGroupNick(cid: String, uid: Long, callback: Callback<Void>) {

    }

    override fun setConvertPinyinManager(convertPinyinHelper: PinyinConverter.Converter) {

    }

    override fun addGroupNickListener(groupNickListener: GroupNickListener) {

    }

    override fun removeGroupNickListener(groupNickListener: GroupNickListener) {

    }
}
