package emo.draw.control;

import emo.draw.shape.ShapeObject;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Tells the listeners that a shape's size changed: ShapeObject's geometry sync notifies it for
 * text shapes and embedded objects (sizes in points, before and after).
 */
public final class ResizeNotifier {

    public interface Listener {
        void shapeResized(ShapeObject shape, float oldWidth, float oldHeight, float newWidth, float newHeight);
    }

    private static final CopyOnWriteArrayList<Listener> listeners = new CopyOnWriteArrayList<Listener>();

    private ResizeNotifier() {
    }

    public static void addListener(Listener listener) {
        listeners.addIfAbsent(listener);
    }

    public static void removeListener(Listener listener) {
        listeners.remove(listener);
    }

    public static void notifyResize(ShapeObject shape, float oldWidth, float oldHeight, float newWidth,
            float newHeight) {
        for (Listener listener : listeners) {
            listener.shapeResized(shape, oldWidth, oldHeight, newWidth, newHeight);
        }
    }
}
