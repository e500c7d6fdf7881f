package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Blacklist
import com.alibaba.wukong.im.BlacklistListener
import com.alibaba.wukong.im.BlacklistService

internal class BlacklistServiceImpl : BlacklistService {
    override fun addBlacklistListener(listener: BlacklistListener) {

    }

    override fun removeBlacklistListener(listener: BlacklistListener) {

    }

    override fun getBlacklistStatus(openId: Long, callback: Callback<Blacklist>) {

    }

    override fun blacklist(offset: Int, count: Int, callback: Callback<MutableList<Blacklist>>) {
    }

    override fun addToBlacklist(openId: Long, callback: Callback<Blacklist>) {

    }

    override fun removeFromBlacklist(openId: Long, callback: Callback<Blacklist>) {

    }

    override fun fetchAllBlacklist(callback: Callback<MutableList<Blacklist>>) {

    }
}
