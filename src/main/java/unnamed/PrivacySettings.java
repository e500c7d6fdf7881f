package unnamed;

/**
 * The privacy settings group of the IM config model (ConfigModel2); it holds no settings yet.
 */
public class PrivacySettings {
}
