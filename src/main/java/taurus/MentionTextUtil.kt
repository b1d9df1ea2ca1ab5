package taurus

import android.annotation.SuppressLint
import android.text.TextUtils
import com.alibaba.doraemon.performance.DDStringBuilderProxy
import java.util.HashMap
import java.util.regex.Pattern

object MentionTextUtil {
    private val phrasePattern = Pattern.compile("[a-zA-z]+[\\s]+[a-zA-z\\s]+")
    private val wordPattern = Pattern.compile("[a-zA-z]+")

    @SuppressLint("UseSparseArrays")
    private val cache = HashMap<String, String>(255)

    /**
     * Joins the pieces with the pooled builder from DDStringBuilderProxy. If anything on that path
     * throws, the string is rebuilt from the start with a plain StringBuilder, so no partly built
     * text is returned.
     */
    fun concat(vararg params: String): String {
        return try {
            val result = DDStringBuilderProxy.getDDStringBuilder()
            for (param in params) {
                result.append(param)
            }

            result.toString()
        } catch (t: Throwable) {
            val result = StringBuilder()
            for (param in params) {
                result.append(param)
            }
            result.toString()
        }
    }

    /**
     * 将text中形如 @XXXX空格 的对象替换成对应的的名字
     * @param text 需要处理的原文
     * @param userMap	消息关联的用户
     * @return 替换后的文本
     */
    fun replaceMentions(text: String?, userMap: Map<Long, String>?): String? {
        return replaceMentions(text, userMap, null)
    }

    fun replaceMentions(text: String?, userMap: Map<Long, String>?, rangeList: MutableList<MentionRange>?): String? {
        return replaceMentions(text, userMap, rangeList, rangeList != null)
    }

    fun replaceMentions(text: String?, userMap: Map<Long, String>?, rangeList: MutableList<MentionRange>?, isPrecise: Boolean): String? {
        if (!TextUtils.isEmpty(text)) {
            var ret: String? = text
            if (userMap != null && !userMap.isEmpty()) {
                // Builds one alternation over all user ids; for example, keys 12 and 34 give (@12
                // |@34 ), and the trailing | is removed below. Long ids contain no regex
                // metacharacters, so they are not escaped.
                val regexBuffer = DDStringBuilderProxy.getDDStringBuilder()
                regexBuffer.append("(")
                for (entry in userMap.entries) {
                    val key = entry.key.toString()
                    regexBuffer.append(concat("@", key, " "))
                    regexBuffer.append("|")
                }
                regexBuffer.delete(regexBuffer.length - 1, regexBuffer.length)
                regexBuffer.append(")")
                // Matches run over the original text while replacements are applied to ret one at
                // a time. Each match therefore rewrites the first still-unreplaced occurrence of
                // the same token.
                val matcher = Pattern.compile(regexBuffer.toString()).matcher(text!!)
                var dataAbnormal = false
                var nameHit = 0
                while (matcher.find()) {
                    val mention = matcher.group()
                    // Stripping @ and the space leaves the digits of an id that came from the map,
                    // so parsing them back to a Long succeeds.
                    val stringId = mention
                        .replace("@", "")
                        .replace(" ", "")

                    //id应当为long类型
                    val id = java.lang.Long.valueOf(stringId)!!

                    //如果上层应用只有一个昵称，但是有多个空格，用这种方法去除空格
                    var name = userMap[id]
                    if (name != null) {
                        //去除name前后的空格
                        var offset = 0
                        var end = name.length - 1

                        var start = offset
                        var found = false

                        // Trims characters up to U+0020 from both ends: start moves past leading
                        // blanks, then end moves back past trailing ones. For example, " Ann  "
                        // becomes "Ann", and an all-blank name becomes empty.
                        while (start <= end) {
                            val ch = if (found) name[end] else name[start]
                            val isSpace = ch <= ' '

                            if (!found) {
                                if (!isSpace) found = true else start++
                            } else {
                                if (!isSpace) break else end--
                            }
                        }
                        name = name.subSequence(start, end + 1).toString()
                    }

                    //防错机制
                    var error = false
                    // Names over 64 characters, and every match after the first 100, are replaced
                    // by an empty string and get no range. nameHit keeps counting, so the log
                    // below reports the total number of matches.
                    if (name != null && name.length > 64) {
                        error = true
                        dataAbnormal = true
                    } else if (nameHit >= 100) {
                        error = true
                        dataAbnormal = true
                    }

                    nameHit++

                    try {
                        val start = ret!!.indexOf(mention, 0,)
                        // A null name makes name!! throw; the catch below logs it and leaves that
                        // token unchanged.
                        val replace = concat("@", name!!, if (isPrecise) "\u0007" else " ")
                        ret = Regex(mention)
                                .replaceFirst(ret, if (error) "" else Regex.escapeReplacement(replace))
                        if (rangeList != null && !error) {
                            val range = MentionRange(id, start, start + replace.length)
                            rangeList.add(range)
                        }
                    } catch (exception: Throwable) {
                        MentionLogger.log("common", null, "AT String ReplaceFirst error:" + exception.message)
                    }

                }
                if (dataAbnormal) {
                    MentionLogger.log("common", null, "AT String invalid index:" + nameHit)
                }
            }
            if (ret != null) {
                // Object replacement characters are removed whether or not any mention was
                // replaced, including when the user map is null or empty.
                ret = ret.replace("\uFFFC", "")
            }
            return ret
        }
        // Null or empty text yields an empty string rather than null.
        return ""
    }

}
