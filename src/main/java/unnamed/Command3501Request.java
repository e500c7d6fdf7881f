package unnamed;

import android.content.Context;

/**
 * The body of command 3501: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command3501Request extends ConfigValuesRequest {

    public Command3501Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
