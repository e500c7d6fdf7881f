package unnamed;

/**
 * Paths of the IDL services on the long link: PREFIX, [Adaptor/], the service's domain, the
 * method, joined by SEPARATOR ("/r/Adaptor/UserDevice/registDeviceV2").
 */
public class ServicePaths {

    public static final String PREFIX = "/r/";
    public static final String SEPARATOR = "/";

    /** The domain of an IDL interface: its name without the "IDL" prefix and "Service" suffix. */
    public static String domainOf(String interfaceName) {
        String name = interfaceName;
        if (name.startsWith("IDL")) {
            name = name.substring(3);
        }
        if (name.endsWith("Service") && name.length() > "Service".length()) {
            name = name.substring(0, name.length() - "Service".length());
        }
        return name;
    }
}
