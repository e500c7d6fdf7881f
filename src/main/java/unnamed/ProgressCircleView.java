package unnamed;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.widget.ImageView;

/**
 * The round disc a progress spinner sits on: an image view on a circle of one colour, raised by
 * elevation (in dp) so that it casts a shadow.
 */
public class ProgressCircleView extends ImageView {

    public ProgressCircleView(Context context, int backgroundColor, float elevationDp) {
        super(context);
        ShapeDrawable circle = new ShapeDrawable(new OvalShape());
        circle.getPaint().setColor(backgroundColor);
        setBackground(circle);
        setElevation(elevationDp * getResources().getDisplayMetrics().density);
    }
}
