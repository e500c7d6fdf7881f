package unnamed;

/**
 * The search settings group of the IM config model (ConfigModel2); it holds no settings yet.
 */
public class SearchSettings {
}
