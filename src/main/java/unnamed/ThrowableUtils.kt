package unnamed

/**
 * The private constructor blocks instantiation. This class only adds a name over
 * ThrowableUtilsBase.
 */
class ThrowableUtils private constructor() : ThrowableUtilsBase()
