/*
 * Forwards a method name and JSON type to TraceUtils2 under "im".
 */
package unnamed;

public class ImLog {
    public static void logIm(String methodName, String jsonType){
        TraceUtils2.info(methodName, jsonType, "im");
    }
}
