package unnamed

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.CategoryService
import com.alibaba.wukong.im.Conversation
import com.alibaba.wukong.im.category.CategoryObject

class CategoryServiceImpl : CategoryService {
    override fun listCategorys(callback: Callback<MutableList<CategoryObject>>) {
    }

    override fun getCategoryById(categoryId: Long, callback: Callback<CategoryObject>) {
    }

    override fun createCategory(title: String, callback: Callback<CategoryObject>) {
    }

    override fun deleteCategory(categoryId: Long, callback: Callback<Void>) {
    }

    override fun modifyCategory(categoryObject: CategoryObject, callback: Callback<Void>) {
    }

    override fun adjustCategoryOrder(list: List<CategoryObject>, callback: Callback<Void>) {
    }

    override fun listConversationByCategoryId(categoryId: Long, cids: MutableList<String>, callback: Callback<MutableList<Conversation>>) {
    }

    override fun moveConversations(cids: MutableList<String>, categoryId: Long, callback: Callback<MutableList<String>>) {
    }

    override fun addCategoryChangeListener(listener: CategoryChangeListener) {
    }

    override fun removeCategoryChangeListener(listener: CategoryChangeListener) {
    }
}
