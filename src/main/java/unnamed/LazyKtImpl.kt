/*
 * Subclass of LazyKtBase whose private constructor stops code outside the class from creating
 * instances.
 */
package unnamed

class LazyKtImpl private constructor() : LazyKtBase() {

}
