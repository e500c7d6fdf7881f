/*
 * A category record holding an id, a title, timestamps, a sort index and a sync flag. It can be
 * passed between Android components as a Parcelable, and lists of it sort by index. CREATOR
 * rebuilds instances through the parcel constructor.
 */
package com.alibaba.wukong.im.category

import android.os.Parcel
import android.os.Parcelable

open class CategoryObject : Parcelable, Comparable<CategoryObject> {
    @JvmField
    var id: Long = 0
    @JvmField
    var title: String? = null
    @JvmField
    var createAt: Long = 0
    @JvmField
    var modifiedAt: Long = 0
    @JvmField
    var index: Int = 0
    @JvmField
    var tooLong2Sync: Boolean = false

    constructor()

    constructor(id: Long, index: Int) {
        this.id = id
        this.index = index
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, so any reordering must change
     * both. tooLong2Sync arrives as an int, where only 1 means true.
     */
    protected constructor(parcel: Parcel) {
        id = parcel.readLong()
        title = parcel.readString()
        createAt = parcel.readLong()
        modifiedAt = parcel.readLong()
        index = parcel.readInt()
        tooLong2Sync = parcel.readInt() == 1
    }

    /**
     * Copies every field except id, but only from an object with the same id; a null or a
     * different id leaves this object unchanged.
     */
    fun reset(categoryObject: CategoryObject?) {
        if (categoryObject == null || id != categoryObject.id) {
            return
        }

        title = categoryObject.title
        createAt = categoryObject.createAt
        modifiedAt = categoryObject.modifiedAt
        index = categoryObject.index
        tooLong2Sync = categoryObject.tooLong2Sync
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeLong(id)
        dest.writeString(title)
        dest.writeLong(createAt)
        dest.writeLong(modifiedAt)
        dest.writeInt(index)
        dest.writeInt(if (tooLong2Sync) 1 else 0)
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun compareTo(other: CategoryObject): Int {
        // Lower index sorts first, so index 2 against 5 gives -3.
        return index - other.index
    }

    override fun toString(): String {
        return "CategoryObject id = $id index = $index"
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<CategoryObject> = object : Parcelable.Creator<CategoryObject> {
            override fun createFromParcel(`in`: Parcel): CategoryObject {
                return CategoryObject(`in`)
            }


            override fun newArray(size: Int): Array<CategoryObject?> {
                return arrayOfNulls(size)
            }
        }
    }
}
