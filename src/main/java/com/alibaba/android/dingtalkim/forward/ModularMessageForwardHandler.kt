/*
 * Forwards one or more chat messages to a set of target conversations, counts results per
 * conversation, and once every conversation has reported on every message, closes the forwarding
 * UI, shows the outcome and writes a security audit record. send2ConversationImpl sends each
 * message through CrossDomainFileSender or through sendTo, and both routes end in checkIsComplete,
 * which is synchronized on the handler and keeps its counters in mForwardResult. Successful sends
 * also append to mForwardTarget, and failed cross-domain sends add their reasons to errorInfoSet.
 * The final report is posted to the main thread as a ShareCompleteTask, which runs
 * onShareComplete, the single-chat title update and the audit upload.
 */
package com.alibaba.android.dingtalkim.forward

import android.app.Activity
import android.content.Intent
import android.support.v4.content.LocalBroadcastManager

import com.alibaba.android.dingtalk.userbase.ContactInterface
import com.alibaba.android.dingtalkbase.DingtalkBaseActivity
import com.alibaba.android.dingtalkim.utils.name.ImUserDisplaySituation
import com.alibaba.fastjson.JSONObject
import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.IMEngine
import com.alibaba.wukong.im.Message
import com.alibaba.wukong.im.MessageBuilder
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.im.adapter.conversation.ConversationImpl
import com.google.gson.annotations.Expose

import java.util.ArrayList
import java.util.HashSet
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicInteger

import taurus.AppContext
import taurus.ConversationUtils
import taurus.CrossDomainFileSender
import taurus.DingtalkBase
import taurus.ForwardResultNotifier
import taurus.ImCacheManager
import taurus.ImLogger
import taurus.Logger
import taurus.MainThreadHandler
import taurus.MessagePreparer
import taurus.NameFormatter
import taurus.R
import taurus.SecurityAuditService
import taurus.ServiceLocator
import taurus.StringUtils
import taurus.ThreadManager

class ModularMessageForwardHandler : MessageForwardHandler {
    private val TAG = "ModularMessageForwardHandler"
    /**
     * Distinct failure reasons from cross-domain file sends; being a set, a reason repeated across
     * messages or conversations is toasted only once. Writes happen under the handler lock.
     */
    private val errorInfoSet = HashSet<String>()

    /**
     * Per-conversation message tally; success plus fail reaching mMessageCount means that
     * conversation is done.
     */
    private class ForwardCounter {
        val failCount = AtomicInteger()
        val successCount = AtomicInteger()
    }

    /**
     * One delivered copy: target conversation id and the id of the sent message, with an empty
     * string when either is unknown. Serialized into the audit "extra" field.
     */
    data class ForwardTarget(@Expose val cid: String, @Expose val mid: String)

    /**
     * Source conversation id, ids of the forwarded messages, and whether ConversationUtils reports
     * the source conversation as external.
     */
    data class ForwardSource(@Expose val cid: String, @Expose val mids: List<String>, @Expose val isExternal: Boolean)

    /**
     * 消息发送的最终状态
     */
    private val mForwardResult: MutableMap<String, ForwardCounter> = ConcurrentHashMap()
    /**
     * Assigned in both constructors, so it is non-null after construction.
     */
    protected var mForwardSource: ForwardSource?
    private var mForwardTarget: ArrayList<ForwardTarget> = ArrayList(mSize)

    /**
     * Single-message form: a null cid or message becomes an empty string, so mids always holds
     * exactly one entry.
     */
    constructor(messageId: String?, corpId: String?, menuSeed: Long, message: Message?, messageCount: Int, cid: String?, forwardType: Int) : super(messageId, corpId, menuSeed, message, messageCount, cid, forwardType) {
        mForwardSource = ForwardSource(cid ?: "", listOf(message?.messageId()?.toString() ?: ""), ConversationUtils.isExternal(realContext.conversation))
    }

    /**
     * List form: the first message and the list size go to the superclass, and a null list gives a
     * count of 0 and empty mids.
     */
    constructor(messageId: String?, corpId: String?, menuSeed: Long, messages: List<Message>?, cid: String?, forwardType: Int) : super(messageId, corpId, menuSeed, messages?.get(0), messages?.size ?: 0, cid, forwardType) {
        mForwardSource = ForwardSource(cid ?: "", messages?.map { it.messageId().toString() } ?: emptyList(), ConversationUtils.isExternal(realContext.conversation))
        // mMessages is the list iterated in send2ConversationImpl for each target conversation.
        mMessages = messages
    }

    /**
     * Each message's result arrives asynchronously in a callback that calls checkIsComplete once,
     * so one call here normally yields mMessageCount results for this conversation.
     */
    override fun send2ConversationImpl(activity: Activity, conversation: Conversation) {
        if (activity is DingtalkBaseActivity) {
            // The dialog stays up until onShareComplete dismisses it after all results are in.
            activity.showLoadingDialog(activity.getString(R.string.forwarding_message))
        }

        mMessages.forEach { forwardMessage ->
            MessagePreparer.prepare(forwardMessage)

            // File messages whose source and target differ in external status take the
            // cross-domain sender; everything else is tagged with its source conversation id and
            // sent normally.
            if (isCrossDomainFileForward(forwardMessage, conversation)) {
                forwardCrossDomainFileMessage(activity, forwardMessage, conversation)
            } else {
                // 添加来源字段
                forwardMessage.extension()["resource"] = forwardMessage.conversation().conversationId()
                send2ConversationImpl(activity, conversation, forwardMessage)
            }
        }
    }

    override fun send2ConversationImpl(activity: Activity?, conversation: Conversation?, message: Message?) {
        // Text content of type 1 is rebuilt: @-mentions are rewritten with the message's atOpenIds
        // and a fresh text message is built. Being a new object, it does not carry the "resource"
        // extension the caller set; it only gets forward_source.
        if (message != null && message.messageContent() is MessageContent.TextContent && message.messageContent().type() == 1) {
            val forwardTextOrRichTextMessage = StringUtils.replaceAtOpenIds((message.messageContent() as MessageContent.TextContent).text(), message.atOpenIds())
            val imService = IMEngine.getIMService(MessageBuilder::class.java) as MessageBuilder
            val forwardMessage = imService.buildTextMessage(forwardTextOrRichTextMessage)
            appendForwardSource(forwardMessage, message)
            sendMessageImpl(activity, conversation, forwardMessage)
        } else {
            sendMessageImpl(activity, conversation, message)
        }
    }

    /**
     * With a null message nothing is sent and no callback fires, so checkIsComplete is not reached
     * for it.
     */
    private fun sendMessageImpl(activity: Activity?, conversation: Conversation?, forwardMessage: Message?) {
        forwardMessage?.sendTo(conversation, null, object : Callback<Message> {
            override fun onProgress(message: Message?, progress: Int) {
            }

            override fun onSuccess(message: Message?) {
                // The target is recorded before counting, so the audit upload, which returns early
                // on an empty target list, sees every success.
                collectForwardTargets(conversation, message)

                checkIsComplete(activity, conversation, true)
            }

            // Unlike the cross-domain path, the reason is dropped, so only the generic failure
            // toast can report it.
            override fun onException(code: String, reason: String) {
                checkIsComplete(activity, conversation, false)
            }
        })
    }

    private fun appendForwardSource(destMessage: Message?, srcMessage: Message?) {
        // Nothing is stamped when either message is missing or the source has no conversation.
        if (destMessage == null || srcMessage == null) {
            return
        }
        srcMessage.conversation()?.let { cv ->
            destMessage.extension()["forward_source"] = JSONObject().let {
                it["mid"] = srcMessage.messageId()
                it["cid"] = cv.conversationId()
                it.toJSONString()
            }
        }
    }

    /**
     * Only the failure case is recorded: it registers a synthetic conversation whose messages all
     * failed, which can push the tally to completion.
     */
    override fun checkComplete(activity: Activity?, showSuccessToast: Boolean) {
        if (!showSuccessToast) {
            checkIsComplete(activity, conversation = null, success = false)
        }
    }

    internal fun forwardCrossDomainFileMessage(activity: Activity, message: Message, conversation: Conversation) {
        CrossDomainFileSender(message, conversation).send(object : Callback<Message> {
            override fun onProgress(message: Message, progress: Int) {
            }

            override fun onSuccess(message: Message) {
                collectForwardTargets(conversation, message)

                checkIsComplete(activity, conversation, true)
            }

            override fun onException(code: String?, reason: String?) {
                Logger.e("im", StringUtils.join(arrayOf(code, ", ", reason)))
                if (reason != null) {
                    // Same lock as checkIsComplete, so the set is filled before the count that may
                    // trigger onShareComplete.
                    synchronized(this@ModularMessageForwardHandler) {
                        errorInfoSet.add(reason)
                    }
                }
                checkIsComplete(activity, conversation, false)
            }
        })
    }

    override fun checkIsComplete(activity: Activity?, conversation: Conversation?, success: Boolean) {
        // All counting runs under the handler lock. currentSize is the number of distinct
        // conversations that have reported at least once, taken from mAtomicInteger.
        synchronized(this) {
            val currentSize: Int
            var shareCounter: ForwardCounter?

            if (conversation != null) {
                //每次进来先拿该conversation对应的结果
                shareCounter = mForwardResult[conversation.conversationId()]
                //如果先前还没有转发到该会话的数据，就新建一个
                if (shareCounter == null) {
                    shareCounter = ForwardCounter()
                    mForwardResult.put(conversation.conversationId(), shareCounter)
                    // Only a conversation's first result raises the conversation count; later
                    // results reuse the current value.
                    currentSize = mAtomicInteger.incrementAndGet()
                } else {
                    currentSize = mAtomicInteger.get()
                }

                val currentCount: Int
                if (success) {
                    currentCount = shareCounter!!.successCount.incrementAndGet() + shareCounter.failCount.get()
                } else {
                    currentCount = shareCounter!!.failCount.incrementAndGet() + shareCounter.successCount.get()
                }
                // The inherited three-argument onShareComplete fires once per conversation, when
                // its last message result arrives.
                if (currentCount == mMessageCount) {
                    onShareComplete(activity, conversation, shareCounter.failCount.get())
                }

                ImCacheManager.getInstance().remove(conversation.conversationId())

                // The first conversation with a success is kept for the result notifier, the title
                // update and the audit log text.
                if (success && mFirstForwardConversation == null) {
                    mFirstForwardConversation = conversation
                }
            } else {
                // A null conversation is treated as one more conversation in which all
                // mMessageCount messages failed.
                shareCounter = ForwardCounter()
                shareCounter.failCount.set(mMessageCount)
                val id = mAtomicInteger.incrementAndGet()
                //如果会话为null，为了避免和存在会话重复，随意用一个key表示
                mForwardResult.put("failConversation$id", shareCounter)
                currentSize = id
            }
            /*
             * 所有会话都有结果之后，统计已转发（成功和失败）的消息数量，与设定的总数比较，再调用flush方法。
             */
            if (currentSize == mSize) {
                // Example: mSize 2 and mMessageCount 3 need 6 results. Once both conversations
                // have reported, every later call re-sums all counters, and only the sixth result
                // reaches 6, so the task is posted once.
                var alreadyForward = 0
                var totalFailCount = 0
                mForwardResult.keys.forEach {
                    val shareCounter = mForwardResult[it]
                    alreadyForward += (shareCounter?.failCount?.get() ?: 0) + (shareCounter?.successCount?.get() ?: 0)
                    totalFailCount += shareCounter?.failCount?.get() ?: 0
                }

                if (alreadyForward == mSize * mMessageCount) {
                    // UI work such as toasts and closing the page is moved to the main thread.
                    MainThreadHandler.getInstance().post(ShareCompleteTask(totalFailCount, this, conversation, success, activity))
                }

                ImCacheManager.getInstance().flush()
            }
        }
    }

    /**
     * Runs once all results are in. failCount is the total across conversations, compared against
     * mSize * mMessageCount to tell all-failed from partly successful.
     */
    override fun onShareComplete(activity: Activity?, failCount: Int) {
        if (activity is DingtalkBaseActivity) {
            activity.dismissLoadingDialog()
        }

        finishCurrentPage()
        setSingleChatTitle()

        if (failCount < mSize * mMessageCount) {
            // The count shown is the number of conversations with at least one success, not the
            // number of messages.
            ForwardResultNotifier.show(activity, true, mFirstForwardConversation, mForwardResult.values.count { it.successCount.get() > 0 })
        }
        // Specific cross-domain reasons take priority over the generic all-failed toast.
        if(errorInfoSet.isNotEmpty()){
            errorInfoSet.forEach{
                ThreadManager.showToast(it)
            }
        } else {
            if (failCount == mSize * mMessageCount) {
                ThreadManager.showToast(R.string.dt_message_forward_fail)
            }
        }

        uploadForwardOperatorLogs()
    }

    /**
     * Audit record of a forward. The operation type is a merge forward for mForwardType 4, and
     * otherwise single or batch depending on mMessageCount.
     */
    private fun uploadForwardOperatorLogs() {
        // 全部失败
        if (mForwardTarget.isEmpty()) {
            ImLogger.e(TAG, "all msg forward failed!")
            return
        }

        // The source and target lists are serialized to JSON below with the app's Gson instance.
        val extra = JSONObject().apply {
            this["source"] = mForwardSource
            this["target"] = mForwardTarget
        }
        val logs = mapOf(
                "operatorType" to (if (mForwardType == 4) {
                    AppContext.getApplication().getString(R.string.merge_forward_operation)
                } else {
                    if (mMessageCount == 1) {
                        AppContext.getApplication().getString(R.string.single_forward_operation)
                    } else {
                        AppContext.getApplication().getString(R.string.batch_forward_operation)
                    }
                }),
                // 被操作对象
                "operatorObject" to DingtalkBase.getInstance().baseDDContext.gson.toJson(mForwardSource?.mids),
                // 操作日志
                "operatorLog" to AppContext.getApplication().getString(R.string.multi_forward_operation_log, mForwardSource?.mids?.size, mFirstForwardConversation.title(), mSize),
                "extra" to (DingtalkBase.getInstance().baseDDContext.gson.toJson(extra))
        )

        // Skipped silently when no SecurityAuditService is registered.
        ServiceLocator.get(SecurityAuditService::class.java)?.log("security_audit", logs, null)
    }

    private fun setSingleChatTitle() {
        //首个转发会话为单聊时，用对方的显示名作为会话标题
        mFirstForwardConversation?.apply {
            // A type 1 conversation is a single chat, and its title becomes the peer's formatted
            // name, but only when the profile is already in the contact cache.
            if (type() == 1) {
                val userProfile = ContactInterface.getInterfaceImpl().getUserProfileFromCache(peerId)
                userProfile?.apply {
                    // Assumes the conversation is a ConversationImpl, since the title is set on
                    // its aimConversation.
                    val conversationImpl = (mFirstForwardConversation as ConversationImpl).aimConversation
                    conversationImpl.title = NameFormatter.format(ImUserDisplaySituation.SESSION_GROUP_NORMAL,
                            uid.toString(),
                            mFirstForwardConversation.conversationId(),
                            realName,
                            alias)
                }
            }
        }
    }

    /**
     * Only message types 6008 and 6003 qualify. For those, the result is true exactly when the
     * source and target conversations differ in external status.
     */
    internal fun isCrossDomainFileForward(message: Message, conversation: Conversation): Boolean {
        val type = message.messageContent().type()
        return if (type == 6008 || type == 6003) {
            // 来源会话与目标会话一内一外时需要跨域转发
            if (ConversationUtils.isExternal(message.conversation())) {
                (!(ConversationUtils.isExternal(conversation)))
            } else if (!ConversationUtils.isExternal(message.conversation())) {
                if (ConversationUtils.isExternal(conversation)) {
                    true
                } else {
                    false
                }
            } else {
                false
            }
        } else {
            false
        }
    }

    /**
     * Always reports the parameters as valid.
     */
    override fun paramInvalidate(): Boolean {
        return false
    }

    override fun onFail(errorCode: Int) {
        super.onFail(errorCode)

        // Local broadcast, so only receivers registered in this app process see the cancellation.
        val intent = Intent("action_message_multi_forward_canceled")
        LocalBroadcastManager.getInstance(AppContext.getApplication()).sendBroadcast(intent)
    }

    /**
     * Synchronized because success callbacks of different sends append to the same list.
     */
    protected fun collectForwardTargets(conversation: Conversation?, message: Message?) {
        synchronized(this) {
            mForwardTarget.add(ForwardTarget(conversation?.conversationId() ?: "", message?.messageId()?.toString() ?: ""))
        }
    }

    /**
     * Carries the final tally to the main thread, where it closes the current page and runs the
     * final report.
     */
    private class ShareCompleteTask(private val failCount: Int, private val handler: ModularMessageForwardHandler, private val conversation: Conversation?, private val success: Boolean, private val activity: Activity?) : Runnable {

        override fun run() {
            handler.finishCurrentPage()
            handler.onShareComplete(activity, failCount)
        }
    }
}
