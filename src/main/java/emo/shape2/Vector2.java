/*
 * A mutable float x/y pair, equal to itself or to another Vector2 whose coordinates match exactly
 * under ==.
 */
package emo.shape2;

public class Vector2 {
    public float y;
    public float x;

    Vector2() {
        this(0.0F, 0.0F);
    }

    Vector2(float _x, float _y) {
        this.setCoords(_x, _y);
    }

    void setCoords(float _x, float _y) {
        this.x = _x;
        this.y = _y;
    }

    public boolean equals(Object obj) {
        boolean r = true;
        if(obj != this && !(obj instanceof Vector2 && ((Vector2) obj).x == this.x && ((Vector2) obj).y == this.y)) {
            r = false;
        }
        return r;
    }
}
