package unnamed;

/**
 * The chat drawer settings group of the IM config model (ConfigModel2); it holds no settings yet.
 */
public class DrawerSettings {
}
