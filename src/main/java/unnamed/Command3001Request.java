package unnamed;

import android.content.Context;

/**
 * The body of command 3001: the values its caller puts in the request parameters (as ConfigValuesRequest).
 */
public class Command3001Request extends ConfigValuesRequest {

    public Command3001Request(int operType, RequestParams2 params, Context context) {
        super(operType, params, context);
    }
}
