package unnamed;

import android.content.Context;

/**
 * The body of command 3003: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command3003Request extends ConfigValuesRequest {

    public Command3003Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
