package unnamed;

import android.content.Context;

/**
 * The body of command 12012: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command12012Request extends ConfigValuesRequest {

    public Command12012Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
