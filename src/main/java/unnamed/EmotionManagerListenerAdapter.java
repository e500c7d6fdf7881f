package unnamed;

/**
 * EmotionManager2.EmotionListener with every notification ignored: listeners override only the
 * ones they need (QuickPraiseController: like emotions updated or synced).
 */
public abstract class EmotionManagerListenerAdapter implements EmotionManager2.EmotionListener {

    @Override
    public void onEmotionsLoaded() {
    }

    @Override
    public void onTopicsUpdated() {
    }

    @Override
    public void onIconRedPointRead() {
    }

    @Override
    public void onRedPointUpdated() {
    }

    @Override
    public void onEmotionsSynced() {
    }

    @Override
    public void onGifIconUpdated() {
    }

    @Override
    public void onHotWordsUpdated() {
    }

    @Override
    public void onLikeEmotionUpdated() {
    }
}
