/*
 * Forwards IM log messages to TraceUtils2, tagging each with the "im" category.
 */
package unnamed;

public class  ImLogger2 {

	public static void logInfo(String what, String log){
        TraceUtils2.info(what, log, "im");
	}

    public static void logDebug(String what, String log){
        TraceUtils2.error(what, log, "im");
    }

}
