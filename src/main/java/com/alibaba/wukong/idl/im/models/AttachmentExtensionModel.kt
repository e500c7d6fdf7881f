package com.alibaba.wukong.idl.im.models

import com.selrovel.idl.FieldId
import java.io.Serializable
import unnamed.Decodable

/**
 * Holds extension content with a template id and a list of template data strings. Decode fills
 * these by field index, and the class implements Java serialization so instances can be written
 * and read back.
 */
class AttachmentExtensionModel : Decodable, Serializable {
    @FieldId(1)
    var content: String? = null

    @FieldId(2)
    var templateId: String? = null

    @FieldId(3)
    var templateData: MutableList<String>? = null

    override fun decode(idx: Int, value: Any) {
        when (idx) {
            1 -> content = value as String
            2 -> templateId = value as String
            3 -> templateData = value as MutableList<String>
        }
    }

    companion object {
        /**
         * Fixed serialization version; changing it makes previously serialized instances fail to
         * deserialize.
         */
        private const val serialVersionUID: Long = -1010202754699831253L
    }
}
