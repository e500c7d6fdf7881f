/*
 * Category calls are mapped onto the AIM conversation service that AimServiceManager provides.
 * Each method looks that service up first and, if it is absent, fails the callback at once with
 * code "400" and "service is null". Otherwise it passes a relay, which forwards the AIM answer to
 * the caller after a small conversion, such as sorting categories or turning a null list into an
 * empty one. Conversation lists go through ImModelConverter and can be narrowed to given cids.
 * Listeners are kept in a copy-on-write list that skips duplicates.
 */
package unnamed

import com.alibaba.android.ark.AIMConvGetConvListener
import com.alibaba.android.ark.AIMConversation
import com.alibaba.android.ark.AIMError
import com.alibaba.wukong.Callback
import com.alibaba.wukong.CallbackUtils
import com.alibaba.wukong.im.CategoryService
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.category.CategoryObject
import java.util.concurrent.CopyOnWriteArrayList

/**
 * Maps CategoryService calls onto the AIM conversation service, which keeps the categories of the
 * signed-in user and the conversations moved into them.
 */
class CategoryServiceImpl : CategoryService {

    /**
     * addIfAbsent keeps each listener at most once, and the copy-on-write list allows registering
     * from any thread.
     */
    private val listeners = CopyOnWriteArrayList<CategoryChangeListener>()

    override fun listCategorys(callback: Callback<MutableList<CategoryObject>>) {
        // The elvis return ends the method right after the failure is reported, so no AIM call is
        // made. Every method below repeats this guard.
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        // sorted() uses CategoryObject's natural ordering, and a null list from AIM gives an empty
        // list instead of null.
        service.ListCategories(relay(callback) { it?.sorted()?.toMutableList() ?: mutableListOf() })
    }

    override fun getCategoryById(categoryId: Long, callback: Callback<CategoryObject>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        // The conversion is identity because the AIM answer already has the callback's type.
        service.GetCategory(categoryId, relay(callback) { it })
    }

    override fun createCategory(title: String, callback: Callback<CategoryObject>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        service.CreateCategory(title, relay(callback) { it })
    }

    override fun deleteCategory(categoryId: Long, callback: Callback<Void>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        service.DeleteCategory(categoryId, relay(callback) { it })
    }

    override fun modifyCategory(categoryObject: CategoryObject, callback: Callback<Void>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        // Only the id and title of categoryObject are sent; its other fields play no part.
        service.UpdateCategoryTitle(categoryObject.id, categoryObject.title, relay(callback) { it })
    }

    /** The categories take the order of the list (their index, as the manager sorted them). */
    override fun adjustCategoryOrder(list: List<CategoryObject>, callback: Callback<Void>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        // Only the ids go to SortCategories, in list order. For example, categories with ids 7, 3
        // and 5 are sent as [7, 3, 5].
        service.SortCategories(list.map { it.id }, relay(callback) { it })
    }

    /** The conversations of the category; with cids given, only those of them. */
    override fun listConversationByCategoryId(categoryId: Long, cids: MutableList<String>, callback: Callback<MutableList<Conversation>>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        service.ListCategoryConversations(categoryId, object : AIMConvGetConvListener() {
            override fun OnSuccess(list: ArrayList<AIMConversation>) {
                // An empty cids list means no filter. Otherwise a conversation is kept only when
                // its cid is in cids, so cids [a] on conversations [a, b] keeps a. The filter's
                // result is copied into an ArrayList so both branches have the same type.
                val kept = if (cids.isEmpty()) list else ArrayList(list.filter { cids.contains(it.cid) })
                CallbackUtils.onSuccess(callback, ImModelConverter.convertConversations(kept).toMutableList())
            }

            override fun OnFailure(error: AIMError?) {
                // This listener is AIM's own type rather than a Callback, so relay cannot be used
                // and failures go to ImUtils2.notifyError with the caller's callback.
                ImUtils2.notifyError(callback, error)
            }
        })
    }

    /** Answers the cids that could not be moved (empty when all moved). */
    override fun moveConversations(cids: MutableList<String>, categoryId: Long, callback: Callback<MutableList<String>>) {
        val service = AimServiceManager.instance.getConvService()
            ?: return CallbackUtils.onException(callback, "400", "service is null")
        // The cids AIM returns are copied into a mutable list, and a null answer is reported as an
        // empty list.
        service.MoveToCategory(cids, categoryId, relay(callback) { it?.toMutableList() ?: mutableListOf() })
    }

    /** Hands the AIM conversation service's answer on to the caller's callback, on the main thread as the other services do. */
    @Suppress("UNCHECKED_CAST")
    private fun <S, T> relay(callback: Callback<T>, convert: (S?) -> T?): Callback<S> = object : Callback<S> {
        // convert runs on every success, including a null payload. The cast lets a T? result be
        // passed to the caller's Callback<T>.
        override fun onSuccess(data: S?) {
            CallbackUtils.onSuccess(callback as Callback<T?>, convert(data))
        }

        // The failure code and reason pass through unchanged.
        override fun onException(code: String?, reason: String?) {
            CallbackUtils.onException(callback, code, reason)
        }

        // Progress from AIM is dropped, so callers see only success or failure.
        override fun onProgress(data: S?, progress: Int) {
        }
    }

    override fun addCategoryChangeListener(listener: CategoryChangeListener) {
        listeners.addIfAbsent(listener)
    }

    override fun removeCategoryChangeListener(listener: CategoryChangeListener) {
        listeners.remove(listener)
    }
}
