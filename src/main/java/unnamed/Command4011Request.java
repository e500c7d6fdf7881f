package unnamed;

import android.content.Context;

/**
 * The body of command 4011: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command4011Request extends ConfigValuesRequest {

    public Command4011Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
