package unnamed;

import android.content.Context;

/**
 * The body of command 12017: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command12017Request extends ConfigValuesRequest {

    public Command12017Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
