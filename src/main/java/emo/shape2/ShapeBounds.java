/*
 * Holds a float rectangle, an owner object, a type code and a byte array. setData stores the array
 * reference itself and getData returns that same array, so changes to it are seen by every holder.
 */
package emo.shape2;

public class ShapeBounds {

    private float x, y, width, height;
    private Object owner;

    private int type;

    private byte[] data;


    public ShapeBounds(Object owner, int type){
        this.owner = owner;
        this.type = type;
    }

    Object getOwner(){
        return owner;
    }

    public void setBounds(float x, float y, float width, float height){
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
    }

    void setOwner(Object owner){
        this.owner = owner;
    }

    public void setData(byte[] data){
        this.data = data;
    }

    public float getX(){
        return x;
    }

    public float getY(){
        return y;
    }

    public float getWidth(){
        return width;
    }

    public float getHeight(){
        return height;
    }

    public byte[] getData(){
        return data;
    }
}
