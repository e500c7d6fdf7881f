package unnamed;

import android.content.Context;

/**
 * The body of command 3119: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command3119Request extends ConfigValuesRequest {

    public Command3119Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
