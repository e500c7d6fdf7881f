package unnamed;

import android.content.Context;

/**
 * The body of command 13001: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command13001Request extends ConfigValuesRequest {

    public Command13001Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
