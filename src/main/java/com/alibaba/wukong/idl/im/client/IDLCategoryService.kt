package com.alibaba.wukong.idl.im.client

import com.alibaba.wukong.idl.im.models.CategoryModel
import com.alibaba.wukong.idl.im.models.ConversationModel
import unnamed.IdlService
import unnamed.ResponseHandler

/**
 * A public interface for Category.
 */
interface IDLCategoryService : IdlService {
    /**
     * @param categoryId The unique id of category.
     * @param handler response handler
     */
    fun delCategory(categoryId: Long?, handler: ResponseHandler<Void>)

    /**
     * @param category The CategoryModel.
     * @param handler response handler
     */
    fun modifyCategoryInfo(category: CategoryModel, handler: ResponseHandler<Void>)

    /**
     * @param categoryId The unique id of category.
     * @param handler response handler
     */
    fun getCategoryInfo(categoryId: Long?, handler: ResponseHandler<CategoryModel>)

    /**
     * @param type
     * @param handler response handler
     */
    fun listCategories(type: Int?, handler: ResponseHandler<List<CategoryModel>>)

    /**
     * @param categoryIds
     * @param handler response handler
     */
    fun adjustCategoryOrder(categoryIds: List<Long>, handler: ResponseHandler<Void>)

    /**
     * @param cids
     * @param handler response handler
     */
    fun listConversationsByCategory(
        categoryId: Long?, cids: List<String>, handler: ResponseHandler<List<ConversationModel>>)

    /**
     * @param cids
     * @param categoryId
     * @param handler    response handler
     */
    fun moveConversation(
            cids: List<String>, categoryId: Long?, handler: ResponseHandler<List<String>>)

    /**
     * @param category
     * @param handler response handler
     */
    fun createCategory(category: CategoryModel, handler: ResponseHandler<Long>)
}
