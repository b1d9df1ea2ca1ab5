/*
 * Keeps group member nicknames in step with the IM group service: nick edits are sent to the
 * service, and member-change events and server results are written back through the inherited
 * updateLocalGroupNick and updateLocalGroupNicks. Lookups run listGroupNicks, then the inherited
 * getGroupNick, then requestMembers, then applyMembers, and a NickMergeCallback joins the earlier
 * hits to the server's answer. The localKeys set is shared between the calling thread and
 * ThreadPool tasks. It remembers cid:openId pairs the server reported as having no member, so
 * later lookups skip them. Server replies and SDK errors reach callbacks through ThreadPool tasks,
 * while the early returns in listGroupNicks and the full-hit path call back directly.
 */
package taurus

import com.alibaba.android.ark.AIMError
import com.alibaba.android.ark.AIMGroupGetMembersListener
import com.alibaba.android.ark.AIMGroupMember
import com.alibaba.android.ark.AIMGroupMemberNickUpdateListener
import com.alibaba.android.ark.AIMGroupMemberUpdateNick
import com.alibaba.android.ark.AIMUserId
import com.alibaba.dinggov.util.ThreadPool
import com.alibaba.wukong.Callback
import com.alibaba.wukong.auth.AuthService
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.ConversationChangeListener
import com.alibaba.wukong.im.GroupNickObject
import com.alibaba.wukong.im.MemberRoles

class GroupNickServiceImpl() : BaseGroupNickService() {

    private val tag = "GroupNickServiceImplV2"
    // Keys (cid:openId) for which the server returned no members; these are not queried again
    private val localKeys = HashSet<String>()

    init {
        // Registered once per instance at construction: every member-change event is converted and
        // written locally with no callback, and a null MemberRoles yields an empty list.
        ConversationEvents.addChangeListener(object: ConversationChangeListener{
            override fun onMemberChange(conversation: Conversation?, members: MemberRoles?) {
                ImLog.debug(tag, "${conversation?.conversationId()},${members?.changeType},${members?.memberVersion}")
                updateLocalGroupNicks(rolesToGroupNicks(members), null, false)
            }
        })
    }

    override fun updateGroupNick(
        groupNickObject: GroupNickObject?,
        callback: Callback<Void>?
    ) {
        val imService = ImEngine.Companion.getInstance().getGroupService()

        val updateNickModel = AIMGroupMemberUpdateNick()
        updateNickModel.cid = groupNickObject?.conversationId
        updateNickModel.nick = groupNickObject?.groupNick
        // The user id pairs the openId text with the current auth domain, the same pairing
        // requestMembers uses for lookups.
        updateNickModel.uid = AIMUserId(groupNickObject?.openId.toString(), AuthService.getInstance().getDomain())
        // operatorNick is filled with the same value as nick.
        updateNickModel.operatorNick = groupNickObject?.groupNick

        // If the group service is null, no request is sent and the callback gets an exception.
        imService?.UpdateGroupMemberNick(updateNickModel, object : AIMGroupMemberNickUpdateListener {
            // The local store is updated on the listener's thread before the callback is posted to
            // ThreadPool, and the callback gets null because its result type is Void.
            override fun OnSuccess(aimGroupMember: AIMGroupMember) {
                val groupNick = toGroupNick(aimGroupMember)
                updateLocalGroupNick(groupNick)
                ThreadPool.getInstance().post(Runnable {
                    callback?.onSuccess(null)
                    ImLog.info(tag, "UpdateGroupMemberNick Success:${aimGroupMember}")
                })
            }

            override fun OnFailure(aimError: AIMError) {
                notifyFailure("UpdateGroupMemberNick", aimError, callback)
            }

        })
        // Posted to ThreadPool so that this failure arrives asynchronously, the same way SDK
        // failures do through notifyFailure.
        if (imService == null) {
            ThreadPool.getInstance().post(Runnable {
                callback?.onException("service unavailable", "group service is null")
                ImLog.error(tag, "UpdateGroupMemberNick Fail: group service is null")
            })
        }
    }

    /**
     * Maps one SDK member to a GroupNickObject. The uid string is parsed as a Long, so "12345"
     * becomes 12345, while a non-numeric uid is logged and openId is left untouched. A null uid
     * skips the parse.
     */
    private fun toGroupNick(member: AIMGroupMember): GroupNickObject {
        val groupNick = GroupNickObject()
        groupNick.conversationId = member.cid
        groupNick.groupNick = member.groupNick
        groupNick.completeIfNecessary()
        member.uid?.let {
            try {
                groupNick.openId = it.uid.toLong()
            } catch (e: Exception) {
                val msg = e.message
                msg?.let {
                    ImLog.error(tag, msg)
                }
            }
        }
        return groupNick
    }

    /**
     * Shared failure path for SDK listeners: it posts to ThreadPool, passes the numeric error code
     * as a string and the reason to the callback, then logs.
     */
    private fun notifyFailure(
        fnName: String,
        aimError: AIMError,
        callback: Callback<*>?
    ) {
        ThreadPool.getInstance().post(Runnable {
            callback?.onException(aimError.code.toString(), aimError.reason)
            ImLog.error(tag, "${fnName} Fail:$aimError")
        })
    }

    /**
     * Null cid or openIds fails synchronously with "param invalid" before any lookup.
     */
    override fun listGroupNicks(
        cid: String?,
        openIds: List<Long>?,
        callback: Callback<List<GroupNickObject>>?
    ) {
        if (cid == null || openIds == null) {
            callback?.onException("param invalid", "cid or openIds is null")
            return
        }
        // This is a copy, so the caller's list is never modified. Ids already known to have no
        // member are dropped. For example, with openIds [1, 2] and "c:1" in localKeys for cid "c",
        // only 2 is queried.
        val needQueryIds = openIds.toMutableList()
        needQueryIds.iterator().let {
            while (it.hasNext()) {
                val id = it.next()
                // localKeys is written from ThreadPool tasks in applyMembers, so each read holds
                // its lock.
                if (synchronized(localKeys) { localKeys.contains(cid + ":" + id) }) {
                    it.remove()
                }
            }
        }
        // When every id is already known to have no member, the empty answer is given
        // synchronously without touching the service.
        if (needQueryIds.isEmpty()) {
            callback?.onSuccess(ArrayList<GroupNickObject>(0))
            return
        }
        // resultsFromLocal starts empty and is shared with apmCallback by reference, and
        // cacheResult fills it before requestMembers runs, so the merged answer carries both sets.
        val resultsFromLocal = ArrayList<GroupNickObject>()
        val apmCallback = NickMergeCallback(resultsFromLocal, callback)
        // The inherited getGroupNick is tried first: its success is judged in cacheResult, and its
        // failure sends every remaining id to the server.
        getGroupNick(cid, needQueryIds, object: Callback<List<GroupNickObject>> {
            override fun onProgress(
                nicks: List<GroupNickObject>?,
                progress: Int
            ) {

            }

            override fun onSuccess(nicks: List<GroupNickObject>?) {
                cacheResult(nicks)
            }

            override fun onException(code: String?, reason: String?) {
                ImLog.error(tag, "get cache exception = ${code},${reason}")
                requestMembers(needQueryIds, cid, apmCallback)
            }

            private fun cacheResult(nicks: List<GroupNickObject>?) {
                val needCount = needQueryIds?.size
                // A hit is decided by count alone: when the number of returned nicks equals the
                // number of queried ids, they go straight to the caller, bypassing the server and
                // NickMergeCallback.
                if (needCount == nicks?.size) {
                    ImLog.debug(tag, "get cache success = ${needQueryIds}")
                    callback?.onSuccess(nicks)
                    return
                }

                // Worked case: ids [1, 2, 3] with nicks for 1 and 3 leave needIndexMap as [2], and
                // the server's answer for 2 is then merged by apmCallback into [2, 1, 3].
                needQueryIds?.let {
                    val needIndexMap = mutableListOf<Long>()
                    needIndexMap.addAll(it)

                    val gotIndexMap = ArrayList<Long>()
                    nicks?.let {
                        resultsFromLocal.addAll(it)
                        for (gn in it) {
                            // Nicks whose openId is 0 still go into the result but do not mark any
                            // id as found.
                            if (gn.openId != 0L) {
                                gotIndexMap.add(gn.openId)
                            }
                        }
                    }

                    if (gotIndexMap.size > 0) {
                        needIndexMap.removeAll(gotIndexMap)
                    }
                    ImLog.debug(tag, "get from server = ${needIndexMap}")
                    requestMembers(needIndexMap, cid, apmCallback)
                }
            }

        })
    }

    /**
     * Queries the group service for the given ids, each wrapped as an AIMUserId in the current
     * auth domain, and traces the call with ApiMonitor, using the user list as payload.
     */
    private fun requestMembers(
        needQueryIds: List<Long>?,
        cid: String,
        callback: Callback<List<GroupNickObject>>?
    ) {
        val imService = ImEngine.Companion.getInstance().getGroupService()
        val users = ArrayList<AIMUserId>()
        needQueryIds?.forEach {
            users.add(AIMUserId(it.toString(), AuthService.getInstance().getDomain()));
        }
        if (imService != null) {
            val monitor = ApiMonitor.INSTANCE.startTrace("/r/GroupChatMember/getMembers", users.toString().toByteArray())
            imService!!.GetMembers(cid, users, object : AIMGroupGetMembersListener{
                // Results come only from OnRefresh, because OnLocal is ignored; the monitor is
                // reported after applyMembers has merely posted its work.
                override fun OnRefresh(aimGroupMembers: java.util.ArrayList<AIMGroupMember>) {
                    applyMembers(cid, needQueryIds, aimGroupMembers, callback)
                    monitor?.reportSuccess(null, aimGroupMembers.toString())
                }
                override fun OnLocal(aimGroupMembers: java.util.ArrayList<AIMGroupMember>) {
                }
                override fun OnFailure(aimError: AIMError) {
                    notifyFailure("GetMembers", aimError, callback)
                    monitor?.reportFailure(aimError.code.toString(), aimError.reason)
                }
            })
        } else {
            ThreadPool.getInstance().post(Runnable {
                callback?.onException("service unavailable", "group service is null")
                ImLog.error(tag, "GetMembers Fail: group service is null")
            })
        }
    }

    /**
     * Runs on ThreadPool. An empty server result marks every queried id for this cid as absent and
     * reports an empty list: cid "c" with ids [4, 5] adds "c:4" and "c:5". Otherwise the members
     * are converted, stored locally and returned.
     */
    private fun applyMembers(cid: String, needQueryIds: List<Long>?, members: ArrayList<AIMGroupMember>, callback: Callback<List<GroupNickObject>>?) {
        ThreadPool.getInstance().post(Runnable {
            if (members.size == 0) {
                needQueryIds?.forEach {
                    synchronized(localKeys) { localKeys.add(cid + ":" + it) }
                }
                callback?.onSuccess(ArrayList<GroupNickObject>(0))
                return@Runnable
            }
            val nicks = toGroupNicks(members)
            updateLocalGroupNicks(nicks, null, false)
            callback?.onSuccess(nicks)
        })
    }

    /**
     * Converts members one-to-one and keeps their order.
     */
    private fun toGroupNicks(groupMembers: List<AIMGroupMember>): List<GroupNickObject> {
        var ans = ArrayList<GroupNickObject>(groupMembers.size)
        if (groupMembers.size > 0) {
            for (groupMember in groupMembers) {
                ans.add(toGroupNick(groupMember))
            }
        }
        return ans
    }


    /**
     * Takes the GroupNickObject carried by each role, skipping null roles and roles without one,
     * and completes each before adding it. A null roles or member list gives an empty list.
     */
    private fun rolesToGroupNicks(roles: MemberRoles?): List<GroupNickObject> {
        val ans = ArrayList<GroupNickObject>(roles?.memberList?.size?:0)
        if (roles == null || roles.memberList == null) {
            return ans
        }
        if (roles?.memberList?.size?:0 > 0) {
            roles?.memberList?.let {
                for (role in it) {
                    val groupNick = role?.mGroupNickObject
                    if (groupNick != null) {
                        groupNick.completeIfNecessary()
                        ans.add(groupNick)
                    }
                }
            }
        }
        return ans
    }
}
