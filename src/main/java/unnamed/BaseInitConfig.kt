package unnamed

/** The checked join parameters; its type picks the initializer (WebSocket or HTTP). */
abstract class BaseInitConfig(val commonConfig: CommonConfig)
