package unnamed;

import android.content.Context;

/**
 * The body of command 3105: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command3105Request extends ConfigValuesRequest {

    public Command3105Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
