/*
 * Contract for issuing a request to a path and delivering a typed result through a callback.
 */
package unnamed

interface ApiRequester {
    fun <T> request(path: String, parameters: Map<String, String?>?, callback: TypeCallback<T>?)
}
