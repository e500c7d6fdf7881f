package emo.animatic;

/**
 * Base of the slide show's helpers that hold on to the player and its views (the gesture
 * handler of a show view, the shared show refresher): clearState lets go of them when the show
 * ends, so a later show starts from a clean helper.
 */
public abstract class LayoutRefresher {

    /** Drops the player, views and cached state this helper holds. */
    public abstract void clearState();
}
