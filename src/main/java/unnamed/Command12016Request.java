package unnamed;

import android.content.Context;

/**
 * The body of command 12016: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command12016Request extends ConfigValuesRequest {

    public Command12016Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
