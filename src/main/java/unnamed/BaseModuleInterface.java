package unnamed;

/**
 * Base of a module's service interface (MeetingModuleInterface): the module's implementation class
 * extends the interface class and is loaded by name.
 */
public class BaseModuleInterface {
}
