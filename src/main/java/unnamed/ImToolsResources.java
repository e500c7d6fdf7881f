package unnamed;

/**
 * Resource ids that callers read as {@code ImToolsResources.<kind>.<name>}; each field is the id of the
 * resource of the same name in R, so the fields are constants.
 */
public final class ImToolsResources {
    public static final class DrawableIds {
        public static final int icon_fight_emotion = R.drawable.icon_fight_emotion;
    }
}
