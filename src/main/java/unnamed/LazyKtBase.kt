/*
 * Open subclass of LazyKt that adds no members of its own.
 */
package unnamed

open class LazyKtBase : LazyKt() {
}
