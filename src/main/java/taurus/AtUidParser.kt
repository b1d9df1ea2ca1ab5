package taurus

import com.alibaba.android.dingtalk.userbase.model.UserProfileObject
import com.alibaba.wukong.im.MessageContent
import com.alibaba.wukong.user.UserService

/**
 * Finds the users @-mentioned in a text message ("@" and a uid) and their names.
 */
class AtUidParser {
    companion object {
        private val AT_UID = Regex("@(\\d+)")

        /** uid to name of each mention whose user the IM user store knows. */
        fun parseAtMap(content: MessageContent?): Map<Long, String> {
            val text = (content as? MessageContent.TextContent)?.text() ?: return emptyMap()
            val result = LinkedHashMap<Long, String>()
            for (match in AT_UID.findAll(text)) {
                val uid = match.groupValues[1].toLongOrNull() ?: continue
                val profile: UserProfileObject = UserService.getInstance().getProfile(uid) ?: continue
                (profile.realName ?: profile.nick)?.let { result[uid] = it }
            }
            return result
        }
    }
}
