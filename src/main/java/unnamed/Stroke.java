package unnamed;

/** Turns an outline into the shape a pen of some kind leaves along it. */
public interface Stroke {

    Shape2 createStrokedShape(Shape2 p);
}
