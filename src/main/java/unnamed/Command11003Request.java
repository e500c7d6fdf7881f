package unnamed;

import android.content.Context;

/**
 * The body of command 11003: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command11003Request extends ConfigValuesRequest {

    public Command11003Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
