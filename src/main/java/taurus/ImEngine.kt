package taurus

import com.alibaba.android.ark.AIMGroupService

/**
 * The IM engine of the signed-in user; hands out its group service.
 */
class ImEngine private constructor() {
    private val groupService = AIMGroupService()

    fun getGroupService(): AIMGroupService? = groupService

    companion object {
        private val instance = ImEngine()

        fun getInstance(): ImEngine = instance
    }
}
