/*
 * Typed callback that captures its type argument T at construction from the subclass's generic
 * superclass.
 */
package unnamed

import java.lang.reflect.ParameterizedType
import java.lang.reflect.Type

abstract class TypeCallback<T> {
    abstract fun onSuccess(result: T?)
    abstract fun onError(code: String, message: String?)
    private val type: Type

    init {
        // The direct superclass must be a parameterized TypeCallback; for example, object :
        // TypeCallback<String>() yields String, and a raw subclass fails the cast.
        val superClass = javaClass.genericSuperclass
        val parameterizedType: ParameterizedType = superClass as ParameterizedType
        type = parameterizedType.actualTypeArguments[0]
    }
}
