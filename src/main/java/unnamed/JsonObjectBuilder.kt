/*
 * Fills fastjson objects from receiver blocks, with put and to writing into the innermost object
 * being built.
 */
package unnamed

import com.alibaba.fastjson.JSONObject
import java.util.ArrayDeque
import java.util.Deque

class JsonObjectBuilder {
    private val stack: Deque<JSONObject> = ArrayDeque()

    fun build(build: JsonObjectBuilder.() -> Unit): JSONObject {
        stack.push(JSONObject())
        build.invoke(this)
        return stack.pop()
    }

    fun put(key: String, value: Any?) {
        stack.peek().put(key, value)
    }

    /**
     * Inside builder blocks this member extension is chosen over the standard Pair-making to, so
     * "a" to 1 stores a key.
     */
    infix fun <T> String.to(value: T) {
        stack.peek().put(this, value)
    }
}
