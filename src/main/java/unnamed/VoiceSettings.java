package unnamed;

/**
 * The voice settings group of the IM config model (ConfigModel2); it holds no settings yet.
 */
public class VoiceSettings {
}
