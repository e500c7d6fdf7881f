package unnamed;

/**
 * One language of the translation settings (the "languages" array of the ai_support_language.json
 * asset): name is the language's display name, value its code ("ja_JP").
 */
public class AiLanguageModel extends NameValuePair {
}
