/*
 * Holds a rotation angle and forwards taps to a crop callback; draw, setParams and onAction do
 * nothing. onTap expects a RectF as its first argument and passes it on only when a listener was
 * given.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.RectF;

public class CropActionCommand implements DrawCommand {
    public interface RectCallback{
        void onCropRect(RectF rectF);
    }
    
    private float angle;
    private RectCallback listener;
    
    public CropActionCommand(float angle,RectCallback cropActionBackListener)
    {
        this.angle = angle;
        this.listener = cropActionBackListener;
    }

    @Override
    public void draw(Canvas canvas)
    {
        
    }

    @Override
    public void setParams(Object... params)
    {
        
    }

    @Override
    public void onAction(Object... params)
    {
        
    }
    
    @Override
    public void onTap(Object... params)
    {
        if(listener != null)
        {
            listener.onCropRect((RectF)params[0]);
        }
        
    }
    
    /**
     * Returns the angle fixed at construction; nothing in this class changes it.
     */
    public float getAngle(){
        return angle;
    }

}
