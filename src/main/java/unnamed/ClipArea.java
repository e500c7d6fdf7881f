package unnamed;

import android.graphics.Path;

import com.android.java.awt.Rectangle;
import com.android.java.awt.geom.AffineTransform;

/**
 * An area built from shapes by union ({@link #add}), {@link #subtract}, {@link #intersect} and
 * {@link #exclusiveOr}. Point tests follow the operations exactly; the outline of a combined
 * area comes from android.graphics.Path.op, with curves flattened.
 */
public class ClipArea implements Shape2, Cloneable {

    private interface Node {
        boolean inside(double x, double y);

        Bounds bounds();
    }

    private static final class Leaf implements Node {
        final PathBuilder shape;

        Leaf(Shape2 s) {
            shape = new PathBuilder(s);
        }

        @Override
        public boolean inside(double x, double y) {
            return shape.contains(x, y);
        }

        @Override
        public Bounds bounds() {
            return shape.getBounds2D();
        }
    }

    private static final class Op implements Node {
        final Path.Op op;
        final Node a;
        final Node b;

        Op(Path.Op op, Node a, Node b) {
            this.op = op;
            this.a = a;
            this.b = b;
        }

        @Override
        public boolean inside(double x, double y) {
            boolean ia = a.inside(x, y);
            boolean ib = b.inside(x, y);
            switch (op) {
                case UNION:
                    return ia || ib;
                case INTERSECT:
                    return ia && ib;
                case DIFFERENCE:
                    return ia && !ib;
                default:
                    return ia ^ ib;
            }
        }

        @Override
        public Bounds bounds() {
            Bounds ba = a.bounds();
            if (op == Path.Op.DIFFERENCE) {
                return ba;
            }
            Bounds bb = b.bounds();
            return op == Path.Op.INTERSECT ? ba.createIntersection(bb) : ba.createUnion(bb);
        }
    }

    private Node root;
    private PathBuilder outline;

    public ClipArea() {
    }

    public ClipArea(Shape2 s) {
        if (s instanceof ClipArea) {
            root = ((ClipArea) s).root;
            outline = ((ClipArea) s).outline;
        } else if (s != null) {
            root = new Leaf(s);
        }
    }

    private void combine(Path.Op op, ClipArea other) {
        outline = null;
        if (other.root == null) {
            if (op == Path.Op.INTERSECT) {
                root = null;
            }
            return;
        }
        if (root == null) {
            if (op == Path.Op.UNION || op == Path.Op.XOR) {
                root = other.root;
            }
            return;
        }
        root = new Op(op, root, other.root);
    }

    public void add(ClipArea rhs) {
        combine(Path.Op.UNION, rhs);
    }

    public void subtract(ClipArea rhs) {
        combine(Path.Op.DIFFERENCE, rhs);
    }

    public void intersect(ClipArea rhs) {
        combine(Path.Op.INTERSECT, rhs);
    }

    public void exclusiveOr(ClipArea rhs) {
        combine(Path.Op.XOR, rhs);
    }

    public void reset() {
        root = null;
        outline = null;
    }

    public boolean isEmpty() {
        return root == null || outline().getBounds2D().isEmpty();
    }

    public void transform(AffineTransform t) {
        PathBuilder p = (PathBuilder) outline().createTransformedShape(t);
        root = new Leaf(p);
        outline = p;
    }

    public ClipArea createTransformedArea(AffineTransform t) {
        ClipArea a = new ClipArea(this);
        a.transform(t);
        return a;
    }

    private static Path toAndroid(Node n) {
        if (n instanceof Leaf) {
            return AndroidPaths.toPath(((Leaf) n).shape);
        }
        Op o = (Op) n;
        Path result = new Path();
        result.op(toAndroid(o.a), toAndroid(o.b), o.op);
        return result;
    }

    private PathBuilder outline() {
        if (outline == null) {
            if (root == null) {
                outline = new PathBuilder();
            } else if (root instanceof Leaf) {
                outline = ((Leaf) root).shape;
            } else {
                outline = AndroidPaths.fromPath(toAndroid(root));
            }
        }
        return outline;
    }

    @Override
    public Rectangle getBounds() {
        return getBounds2D().getBounds();
    }

    @Override
    public Bounds getBounds2D() {
        return root == null ? new Bounds.Insets2() : root.bounds();
    }

    @Override
    public boolean contains(double x, double y) {
        return root != null && root.inside(x, y);
    }

    @Override
    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        return root != null && outline().contains(x, y, w, h);
    }

    @Override
    public boolean contains(Bounds r) {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        return root != null && getBounds2D().intersects(x, y, w, h) && outline().intersects(x, y, w, h);
    }

    @Override
    public boolean intersects(Bounds r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at) {
        return outline().getPathIterator(at);
    }

    @Override
    public ShapePathIterator getPathIterator(AffineTransform at, double flatness) {
        return getPathIterator(at);
    }

    @Override
    public Object clone() {
        return new ClipArea(this);
    }
}
