package unnamed;

import android.content.Context;

/**
 * The body of command 1009: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command1009Request extends ConfigValuesRequest {

    public Command1009Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
