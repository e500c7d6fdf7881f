package com.android.java.awt;

import unnamed.Bounds;

/**
 * An integer rectangle: top-left corner (x, y), width and height. Insideness and intersection
 * follow java.awt: the right and bottom edges are outside, and a rectangle with a width or height
 * of zero or less is empty.
 */
public class Rectangle extends Bounds {

    public int x;
    public int y;
    public int width;
    public int height;

    public Rectangle() {
        this(0, 0, 0, 0);
    }

    public Rectangle(Rectangle r) {
        this(r.x, r.y, r.width, r.height);
    }

    public Rectangle(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    public Rectangle(int width, int height) {
        this(0, 0, width, height);
    }

    public Rectangle(Point p, Dimension d) {
        this(p.x, p.y, d.width, d.height);
    }

    public Rectangle(Point p) {
        this(p.x, p.y, 0, 0);
    }

    public Rectangle(Dimension d) {
        this(0, 0, d.width, d.height);
    }

    @Override
    public double getX() {
        return x;
    }

    @Override
    public double getY() {
        return y;
    }

    @Override
    public double getWidth() {
        return width;
    }

    @Override
    public double getHeight() {
        return height;
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle(x, y, width, height);
    }

    @Override
    public Bounds getBounds2D() {
        return new Rectangle(x, y, width, height);
    }

    public void setBounds(Rectangle r) {
        setBounds(r.x, r.y, r.width, r.height);
    }

    public void setBounds(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    /** Takes the smallest integer rectangle holding the given one. */
    @Override
    public void setRect(double x, double y, double width, double height) {
        int newx = (int) Math.floor(x);
        int newy = (int) Math.floor(y);
        int neww = (int) Math.ceil(x + width) - newx;
        int newh = (int) Math.ceil(y + height) - newy;
        setBounds(newx, newy, neww, newh);
    }

    public Point getLocation() {
        return new Point(x, y);
    }

    public void setLocation(Point p) {
        setLocation(p.x, p.y);
    }

    public void setLocation(int x, int y) {
        this.x = x;
        this.y = y;
    }

    public void translate(int dx, int dy) {
        this.x += dx;
        this.y += dy;
    }

    public Dimension getSize() {
        return new Dimension(width, height);
    }

    public void setSize(Dimension d) {
        setSize(d.width, d.height);
    }

    public void setSize(int width, int height) {
        this.width = width;
        this.height = height;
    }

    public boolean contains(Point p) {
        return contains(p.x, p.y);
    }

    public boolean contains(int px, int py) {
        return width > 0 && height > 0 && px >= x && py >= y
                && px < (long) x + width && py < (long) y + height;
    }

    public boolean contains(Rectangle r) {
        return contains(r.x, r.y, r.width, r.height);
    }

    /** True when the whole of (X, Y, W, H), which must not be empty, lies inside this one. */
    public boolean contains(int X, int Y, int W, int H) {
        int w = this.width;
        int h = this.height;
        if ((w | h | W | H) < 0 || w == 0 || h == 0 || W == 0 || H == 0) {
            return false;
        }
        if (X < x || Y < y) {
            return false;
        }
        return (long) X + W <= (long) x + w && (long) Y + H <= (long) y + h;
    }

    public boolean inside(int px, int py) {
        return contains(px, py);
    }

    public boolean intersects(Rectangle r) {
        if (width <= 0 || height <= 0 || r.width <= 0 || r.height <= 0) {
            return false;
        }
        return (long) r.x + r.width > x && (long) r.y + r.height > y
                && (long) x + width > r.x && (long) y + height > r.y;
    }

    public boolean intersects(int rx, int ry, int rw, int rh) {
        return intersects(new Rectangle(rx, ry, rw, rh));
    }

    /** The common part; its width or height is negative when the two do not meet. */
    public Rectangle intersection(Rectangle r) {
        int x1 = Math.max(x, r.x);
        int y1 = Math.max(y, r.y);
        long x2 = Math.min((long) x + width, (long) r.x + r.width);
        long y2 = Math.min((long) y + height, (long) r.y + r.height);
        long w = x2 - x1;
        long h = y2 - y1;
        if (w < Integer.MIN_VALUE) {
            w = Integer.MIN_VALUE;
        }
        if (h < Integer.MIN_VALUE) {
            h = Integer.MIN_VALUE;
        }
        return new Rectangle(x1, y1, (int) w, (int) h);
    }

    /** The smallest rectangle holding both; a rectangle with a negative size does not count. */
    public Rectangle union(Rectangle r) {
        if (width < 0 || height < 0) {
            return new Rectangle(r);
        }
        if (r.width < 0 || r.height < 0) {
            return new Rectangle(this);
        }
        int x1 = Math.min(x, r.x);
        int y1 = Math.min(y, r.y);
        long x2 = Math.max((long) x + width, (long) r.x + r.width);
        long y2 = Math.max((long) y + height, (long) r.y + r.height);
        return new Rectangle(x1, y1, (int) Math.min(x2 - x1, Integer.MAX_VALUE),
                (int) Math.min(y2 - y1, Integer.MAX_VALUE));
    }

    public void add(int px, int py) {
        if (width < 0 || height < 0) {
            setBounds(px, py, 0, 0);
            return;
        }
        int x1 = Math.min(x, px);
        int y1 = Math.min(y, py);
        int x2 = Math.max(x + width, px);
        int y2 = Math.max(y + height, py);
        setBounds(x1, y1, x2 - x1, y2 - y1);
    }

    public void add(Point p) {
        add(p.x, p.y);
    }

    public void add(Rectangle r) {
        setBounds(union(r));
    }

    public void grow(int h, int v) {
        x -= h;
        y -= v;
        width += h * 2;
        height += v * 2;
    }

    @Override
    public boolean isEmpty() {
        return width <= 0 || height <= 0;
    }

    @Override
    public int outcode(double px, double py) {
        int out = 0;
        if (width <= 0) {
            out |= OUT_LEFT | OUT_RIGHT;
        } else if (px < x) {
            out |= OUT_LEFT;
        } else if (px > x + (double) width) {
            out |= OUT_RIGHT;
        }
        if (height <= 0) {
            out |= OUT_TOP | OUT_BOTTOM;
        } else if (py < y) {
            out |= OUT_TOP;
        } else if (py > y + (double) height) {
            out |= OUT_BOTTOM;
        }
        return out;
    }

    @Override
    public Bounds createIntersection(Bounds r) {
        if (r instanceof Rectangle) {
            return intersection((Rectangle) r);
        }
        Bounds dest = new Bounds.Insets2();
        Bounds.intersect(this, r, dest);
        return dest;
    }

    @Override
    public Bounds createUnion(Bounds r) {
        if (r instanceof Rectangle) {
            return union((Rectangle) r);
        }
        Bounds dest = new Bounds.Insets2();
        Bounds.union(this, r, dest);
        return dest;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Rectangle) {
            Rectangle r = (Rectangle) obj;
            return x == r.x && y == r.y && width == r.width && height == r.height;
        }
        return super.equals(obj);
    }

    @Override
    public int hashCode() {
        return super.hashCode();
    }

    @Override
    public String toString() {
        return getClass().getName() + "[x=" + x + ",y=" + y + ",width=" + width + ",height=" + height + "]";
    }
}
