/*
 * Forwards progress and errors unchanged and, on success, delivers a new list with the server
 * nicks first and the cached nicks after them.
 */
package taurus

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.GroupNickObject

/**
 * Adds the nicks already found in the local cache to the result delivered by the server.
 */
class NickMergeCallback: Callback<List<GroupNickObject>> {

    private val callback: Callback<List<GroupNickObject>>?
    private val cached: ArrayList<GroupNickObject>

    constructor(cached: ArrayList<GroupNickObject>, callBack: Callback<List<GroupNickObject>>?) {
        this.cached = cached
        this.callback = callBack
    }

    override fun onProgress(nicks: List<GroupNickObject>?, progress: Int) {
        callback?.onProgress(nicks, progress)
    }

    /**
     * Null or empty server nicks count as none, so server [B] with cached [A] gives [B, A]. The
     * cached list is read now, so entries added after construction are included.
     */
    override fun onSuccess(nicks: List<GroupNickObject>?) {
        val merge = ArrayList<GroupNickObject>()
        if (nicks != null && !nicks.isEmpty()) {
            merge.addAll(nicks)
        }
        if (!cached.isEmpty()) {
            merge.addAll(cached)
        }
        callback?.onSuccess(merge)
    }

    override fun onException(code: String?, reason: String?) {
        callback?.onException(code, reason)
    }
}
