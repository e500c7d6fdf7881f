/*
 * Holds up to five guide slots, each a formula pair read from a comma-separated string, and turns
 * a dragged position into values stored on a shape. Setters parse text into slots and mark the set
 * dirty; refreshValues recomputes every present slot before use. applyPosition writes either
 * clamped x and y values or, when slot 3 is present, an angle and a radius around it, and
 * computeStart and computeEnd read the result back in the same form. mode 0 switches on scaling by
 * the shape's ratios, and updateReversed can swap slots 1 and 2.
 */
package emo.shape;

public class GuideSet
    implements Cloneable
{

    /**
     * Slots 0 to 4 of getHandle in this order; any slot may be null until its setter runs.
     */
    ShapeHandle startValue;
    ShapeHandle endValue;
    ShapeHandle centerValue;
    ShapeHandle extraValue;
    ShapeHandle limitValue;
    boolean lowerCase;
    boolean dirty;
    boolean reversedFlag;
    boolean reversedFlagInit;
    /**
     * Starts at -1; resetMode sets 0, and only 0 turns on the scaled branches.
     */
    private int mode;

    private final void setGuideValue(String s, int slot)
    {
        // The text is split at its first comma: "a,b,c" gives formula "a" and altFormula "b,c".
        // Text with no comma makes substring(0, -1) throw StringIndexOutOfBoundsException.
        int comma = s.indexOf(',');
        ShapeHandle shapehandle = getHandle(slot);
        if (shapehandle == null)
            switch (slot)
            {
            default:
                break;

            case 0: // '\0'
                startValue = new ShapeHandle();
                shapehandle = startValue;
                break;

            case 1: // '\001'
                endValue = new ShapeHandle();
                shapehandle = endValue;
                break;

            case 2: // '\002'
                centerValue = new ShapeHandle();
                shapehandle = centerValue;
                break;

            case 3: // '\003'
                extraValue = new ShapeHandle();
                shapehandle = extraValue;
                break;

            case 4: // '\004'
                limitValue = new ShapeHandle();
                shapehandle = limitValue;
                break;
            }
        shapehandle.formula = s.substring(0, comma);
        shapehandle.altFormula = s.substring(comma + 1);
    }

    public GuideSet()
    {
        // mode starts at -1, so scaling stays off until resetMode is called.
        mode = -1;
    }

    public double computeStart(BaseShape shapeobject)
    {
        double x;
        // Without slot 3 the x value is slot 0's position as it stands; slot 0 must exist either
        // way.
        if (extraValue == null)
        {
            x = getHandle(0).position;
        } else
        {
            double centerX = getHandle(3).position;
            ShapeHandle shapehandle = getHandle(0);
            // Polar form: position is the radius and altPosition the angle in 1/65536 degree, so
            // radius 100 at angle 0 around centre x 20 gives 120.
            x = shapehandle.position * Math.cos(shapehandle.altPosition / 65536D * Math.PI / 180D) + centerX;
            if (isModeSet())
                x *= shapeobject.getScaleRatioX();
        }
        return x;
    }

    double clampToRange(BaseShape shapeobject, double value, boolean useEndRange)
    {
        // Returns value unchanged when neither range slot exists. useEndRange selects the end slot's range,
        // and otherwise the center slot's. In mode 0 the bounds are scaled by radiusX / scaleX.
        if (endValue == null && centerValue == null)
            return value;
        double min = -Double.MAX_VALUE;
        double max = Double.MAX_VALUE;
        boolean scaled = isModeSet();
        if (useEndRange && endValue != null)
        {
            min = scaled ? endValue.position / (double)shapeobject.scaleX * (double)shapeobject.radiusX : endValue.position;
            max = scaled ? endValue.altPosition / (double)shapeobject.scaleX * (double)shapeobject.radiusX : endValue.altPosition;
        } else
        if (!useEndRange && centerValue != null)
            if (scaled)
            {
                double scale = (1.0F / shapeobject.scaleX) * shapeobject.radiusX;
                min = scale * centerValue.position;
                max = scale * centerValue.altPosition;
            } else
            {
                min = centerValue.position;
                max = centerValue.altPosition;
            }
        // When only the unselected slot exists, min and max stay infinite and the value comes back
        // as it was; with range 0 to 100, 150 gives 100.
        if (value < min)
            return min;
        if (value > max)
            return max;
        else
            return value;
    }

    public final ShapeHandle getHandle(int i)
    {
        switch (i)
        {
        case 0: // '\0'
            return startValue;

        case 1: // '\001'
            return endValue;

        case 2: // '\002'
            return centerValue;

        case 3: // '\003'
            return extraValue;

        case 4: // '\004'
            return limitValue;
        }
        // Any index outside 0 to 4 gives null.
        return null;
    }

    public void resetMode()
    {
        mode = 0;
    }

    void updateReversed(float f, float f1)
    {
        // The lowerCase flag disables this check entirely.
        if (!lowerCase)
        {
            boolean flag = reversedFlag;
            // Outside mode 0 the flag keeps its value, so no swap can happen; the truncated ints
            // are compared, so 3.7 and 3.2 count as equal.
            if (mode == 0)
                reversedFlag = reversedFlagInit ? (int)f >= (int)f1 : (int)f1 > (int)f;
            if (flag != reversedFlag)
            {
                // On a change, slot 0 is swapped and slots 1 and 2 trade places, so the clamp
                // ranges follow the new direction; dirty forces a recompute.
                getHandle(0).swap();
                ShapeHandle shapehandle = endValue;
                endValue = centerValue;
                centerValue = shapehandle;
                dirty = true;
            }
        }
    }

    void applyPosition(BaseShape shapeobject, double x, double y)
    {
        // Slot positions are brought up to date before they serve as bounds.
        refreshValues(shapeobject);
        if (!isModeSet())
        {
            x /= shapeobject.getScaleRatioX();
            y /= shapeobject.getScaleRatioY();
        } else
        if (shapeobject.scaleX > shapeobject.scaleY)
        {
            double ratio = shapeobject.getScaleRatioY();
            x /= ratio;
            y /= ratio;
        } else
        {
            double ratio = shapeobject.getScaleRatioX();
            x /= ratio;
            y /= ratio;
        }
        // Slot 0 must exist; each index is -1 when that axis has no value to write.
        int xIndex = startValue.resolveIndex(true);
        int yIndex = startValue.resolveIndex(false);
        if (extraValue == null)
        {
            // Values are stored one above the rounded result: x 49.6 within range is stored as 51.
            if (xIndex != -1)
                shapeobject.setValueAt(xIndex, (int)Math.round(clampToRange(shapeobject, x, true)) + 1);
            if (yIndex != -1)
                shapeobject.setValueAt(yIndex, (int)Math.round(clampToRange(shapeobject, y, false)) + 1);
        } else
        {
            double dx = x - extraValue.position;
            double dy = y - extraValue.altPosition;
            // The angle is in 1/65536 degree, so an offset of (0,10) gives 5898240. It is written
            // at yIndex without a -1 check.
            double angle = (180D * Math.atan2(dy, dx)) / Math.PI * 65536D;
            startValue.altPosition = angle;
            shapeobject.setValueAt(yIndex, (int)angle);
            if (limitValue != null)
            {
                // The radius is kept between limit slot 4's position and altPosition, and is
                // written only when that slot exists.
                double radius = Math.sqrt(dx * dx + dy * dy);
                if (radius < limitValue.position)
                    radius = limitValue.position;
                else
                if (radius > limitValue.altPosition)
                    radius = limitValue.altPosition;
                startValue.position = radius;
                shapeobject.setValueAt(xIndex, (int)radius);
            }
        }
    }

    public void setStart(String s)
    {
        setGuideValue(s, 0);
        dirty = true;
    }

    public void setLowerCaseFlag(String s, int i)
    {
        // True for 't' or 'T' at index i; an index outside the string throws.
        lowerCase = Character.toLowerCase(s.charAt(i)) == 't';
    }

    public void setReversed(String s, boolean flag)
    {
        // true fills slot 1 and false fills slot 2; the flag is also kept as the starting value
        // that updateReversed compares against.
        setGuideValue(s, flag ? 1 : 2);
        dirty = true;
        reversedFlag = flag;
        reversedFlagInit = flag;
    }

    void setDirtyState(boolean flag)
    {
        dirty = flag;
    }

    public double computeEnd(BaseShape shapeobject)
    {
        double y;
        if (extraValue == null)
        {
            y = getHandle(0).altPosition;
        } else
        {
            double centerY = getHandle(3).altPosition;
            ShapeHandle shapehandle = getHandle(0);
            y = shapehandle.position * Math.sin(shapehandle.altPosition / 65536D * Math.PI / 180D) + centerY;
            if (isModeSet())
                y *= shapeobject.getScaleRatioY();
        }
        return y;
    }

    public void setCenter(String s)
    {
        setGuideValue(s, 3);
        dirty = true;
    }

    boolean isModeSet()
    {
        return mode == 0;
    }

    void refreshValues(BaseShape shapeobject)
    {
        shapeobject.applyPendingChanges();
        // Pending changes on the shape are always applied, but the slots are recomputed only after
        // a setter or a swap marked the set dirty.
        if (dirty)
        {
            for (int i = 0; i < 5; i++)
            {
                ShapeHandle shapehandle = getHandle(i);
                if (shapehandle != null)
                    shapehandle.compute(shapeobject);
            }

            dirty = false;
        }
    }

    public void setExtra(String s)
    {
        setGuideValue(s, 4);
        dirty = true;
    }

    public boolean hasValues()
    {
        // True when slot 0 or slot 3 is present.
        return startValue != null || extraValue != null;
    }

    @Override
    public Object clone()
    {
        GuideSet guideset;
        try
        {
            // Each present slot is cloned, so the copy's handles can change without touching this
            // set; GuideSet implements Cloneable, so the null return is not reached here.
            guideset = (GuideSet)super.clone();
            if (startValue != null)
                guideset.startValue = (ShapeHandle)startValue.clone();
            if (endValue != null)
                guideset.endValue = (ShapeHandle)endValue.clone();
            if (centerValue != null)
                guideset.centerValue = (ShapeHandle)centerValue.clone();
            if (extraValue != null)
                guideset.extraValue = (ShapeHandle)extraValue.clone();
            if (limitValue != null)
                guideset.limitValue = (ShapeHandle)limitValue.clone();
        }
        catch (CloneNotSupportedException clonenotsupportedexception)
        {
            return null;
        }
        return guideset;
    }
}
