/*
 * Mutable static fields shared between classes; PushBinder reads adToken at unbind time.
 */
package unnamed;

public class PushConstants {

    public static int bindStatus = 0;


    public static String pushChannel;


    public static String adToken;
}
