package com.alibaba.wukong.im

import com.alibaba.wukong.Callback
import com.alibaba.wukong.im.category.CategoryObject

import unnamed.CategoryChangeListener

/**
 * Create or delete category.
 */
interface CategoryService {

    /**
     * Create a new sub-conversation category.
     *
     * @param title title of category.
     *
     * @param callback callback
     */
    fun createCategory(title: String, callback: Callback<CategoryObject>)

    /**
     * Modify sub-conversation category.
     * @param callback callback
     */
    fun modifyCategory(categoryObject: CategoryObject, callback: Callback<Void>)

    /**
     * Delete sub-conversation category.
     *
     * @param categoryId category unique id
     * @param callback callback
     */
    fun deleteCategory(categoryId: Long, callback: Callback<Void>)

    /**
     * Get sub-conversation category object by unique id.
     *
     * @param categoryId category unique id
     * @param callback callback
     */
    fun getCategoryById(categoryId: Long, callback: Callback<CategoryObject>)

    /**
     * List all categorys
     *
     * @param callback callback
     */
    fun listCategorys(callback: Callback<MutableList<CategoryObject>>)

    /**
     * Move conversation corresponding to conversation unique cid list and category.
     *
     * @param cids cid list
     * @param categoryId target category id
     * @param callback callback
     */
    fun moveConversations(cids: MutableList<String>, categoryId: Long, callback: Callback<MutableList<String>>)

    /**
     * Adjust sorting order of categorys.
     *
     * @param categorys categorys
     * @param callback callback
     */
    fun adjustCategoryOrder(categorys: List<CategoryObject>, callback: Callback<Void>)

    /**
     * List conversation corresponding to conversation unique cid list in the category.
     *
     * @param categoryId category id
     * @param cids cid list
     * @param callback callback
     */
    fun listConversationByCategoryId(categoryId: Long, cids: MutableList<String>, callback: Callback<MutableList<Conversation>>)

    /**
     * Add category changed listener.
     *
     * @param listener category change listener
     */
    fun addCategoryChangeListener(listener: CategoryChangeListener)

    /**
     * Remove category changed listener.
     */
    fun removeCategoryChangeListener(listener: CategoryChangeListener)
}
