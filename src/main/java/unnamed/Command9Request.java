package unnamed;

import android.content.Context;

/**
 * The body of command 9: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command9Request extends ConfigValuesRequest {

    public Command9Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
