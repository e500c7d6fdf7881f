/*
 * Translates a raw activation error code into a smaller set of result codes, logging the incoming
 * value at debug level first. Codes 0, -2, -3, 500 and 503 pass through unchanged, the listed
 * codes map to fixed values, and any other code maps to -1.
 */
package unnamed;

public final class ErrorCodeMapper {
    /**
     * The method is stateless, so each call only logs and returns. Many inputs collapse to one
     * output: 2001, 14, 3001, 3002, 401, 3 and 4 all return 113, so callers cannot tell them apart
     * afterwards.
     */
    public static int mapErrorCode(int code) {
        int mappedCode = -1;
        Logger8.debug("ActivationErrorCode", "error Code:" + code);
        switch (code) {
            case 0:
                mappedCode = code;
                break;
            case -2:
                mappedCode = code;
                break;
            case -3:
                mappedCode = code;
                break;
            case 61:
                mappedCode = 1;
                break;
            case 13:
                mappedCode = 105;
                break;
            case 2001:
                mappedCode = 113;
                break;
            case 14:
                mappedCode = 113;
                break;
            case 3001:
                mappedCode = 113;
                break;
            case 3002:
                mappedCode = 113;
                break;
            case 401:
                mappedCode = 113;
                break;
            case 500:
                mappedCode = code;
                break;
            case 503:
                mappedCode = code;
                break;
            case 1004:
                mappedCode = 115;
                break;
            case 3:
                mappedCode = 113;
                break;
            case 4:
                mappedCode = 113;
                break;
            case 5:
                mappedCode = 104;
                break;
            // Codes 9 and 1005 share this branch, so both return 107.
            case 9:
            case 1005:
                mappedCode = 107;
                break;
            case 10:
                mappedCode = 106;
                break;
            case 11:
                mappedCode = 104;
                break;
            case 12:
                mappedCode = 109;
                break;
            case 19:
                mappedCode = 108;
                break;
            case 20:
                mappedCode = 111;
                break;
            case 40:
                mappedCode = 103;
                break;
            case 41:
                mappedCode = 112;
                break;
            case 103:
                mappedCode = 110;
                break;
            case 104:
                mappedCode = 102;
                break;
            case 201:
                mappedCode = 101;
                break;
            // Unlisted codes such as 2 or 402 land here. An input of -1 also lands here and
            // returns -1.
            default:
                mappedCode = -1;
        }
        return mappedCode;
    }
}
