/*
 * Holds ad code strings as public static fields, with no methods and no logic. Seventy-six
 * numbered fields follow one pattern: ADS_ plus the field's number, zero-padded to four digits.
 * Two named fields, CHAT and IM_BANNER, sit between the sixteenth and seventeenth numbered codes
 * and break that pattern. Callers read the fields directly, and nothing here maps a code to
 * content or checks one.
 */
package unnamed;

/**
 * Only static fields are declared, so an instance holds no state and the class works as a
 * namespace for the codes.
 */
public class AdsCodes {

    /**
     * These fields are static but not final, so an assignment anywhere replaces the value for
     * every later reader. They are also not compile-time constants, so they cannot be used as
     * switch case labels.
     */
    public static String adsCode1 = "ADS_0001";
    public static String adsCode2 = "ADS_0002";
    public static String adsCode3 = "ADS_0003";
    public static String adsCode4 = "ADS_0004";
    public static String adsCode5 = "ADS_0005";
    public static String adsCode6 = "ADS_0006";
    public static String adsCode7 = "ADS_0007";
    public static String adsCode8 = "ADS_0008";
    public static String adsCode9 = "ADS_0009";
    public static String adsCode10 = "ADS_0010";
    public static String adsCode11 = "ADS_0011";
    public static String adsCode12 = "ADS_0012";
    public static String adsCode13 = "ADS_0013";
    public static String adsCode14 = "ADS_0014";
    public static String adsCode15 = "ADS_0015";
    public static String adsCode16 = "ADS_0016";
    /** The ads of a chat screen. */
    public static String CHAT = "ADS_CHAT";
    /** The banner above the conversation list. */
    public static String IM_BANNER = "ADS_IM_BANNER";
    /**
     * Numbering resumes after the two named codes without a gap: adsCode17 holds ADS_0017, so the
     * suffix still equals the field's number.
     */
    public static String adsCode17 = "ADS_0017";
    public static String adsCode18 = "ADS_0018";
    public static String adsCode19 = "ADS_0019";
    public static String adsCode20 = "ADS_0020";
    public static String adsCode21 = "ADS_0021";
    public static String adsCode22 = "ADS_0022";
    public static String adsCode23 = "ADS_0023";
    public static String adsCode24 = "ADS_0024";
    public static String adsCode25 = "ADS_0025";
    public static String adsCode26 = "ADS_0026";
    public static String adsCode27 = "ADS_0027";
    public static String adsCode28 = "ADS_0028";
    public static String adsCode29 = "ADS_0029";
    public static String adsCode30 = "ADS_0030";
    public static String adsCode31 = "ADS_0031";
    public static String adsCode32 = "ADS_0032";
    public static String adsCode33 = "ADS_0033";
    public static String adsCode34 = "ADS_0034";
    public static String adsCode35 = "ADS_0035";
    public static String adsCode36 = "ADS_0036";
    public static String adsCode37 = "ADS_0037";
    public static String adsCode38 = "ADS_0038";
    public static String adsCode39 = "ADS_0039";
    public static String adsCode40 = "ADS_0040";
    public static String adsCode41 = "ADS_0041";
    public static String adsCode42 = "ADS_0042";
    public static String adsCode43 = "ADS_0043";
    public static String adsCode44 = "ADS_0044";
    public static String adsCode45 = "ADS_0045";
    public static String adsCode46 = "ADS_0046";
    public static String adsCode47 = "ADS_0047";
    public static String adsCode48 = "ADS_0048";
    public static String adsCode49 = "ADS_0049";
    public static String adsCode50 = "ADS_0050";
    public static String adsCode51 = "ADS_0051";
    public static String adsCode52 = "ADS_0052";
    public static String adsCode53 = "ADS_0053";
    public static String adsCode54 = "ADS_0054";
    public static String adsCode55 = "ADS_0055";
    public static String adsCode56 = "ADS_0056";
    public static String adsCode57 = "ADS_0057";
    public static String adsCode58 = "ADS_0058";
    public static String adsCode59 = "ADS_0059";
    public static String adsCode60 = "ADS_0060";
    public static String adsCode61 = "ADS_0061";
    public static String adsCode62 = "ADS_0062";
    public static String adsCode63 = "ADS_0063";
    public static String adsCode64 = "ADS_0064";
    public static String adsCode65 = "ADS_0065";
    public static String adsCode66 = "ADS_0066";
    public static String adsCode67 = "ADS_0067";
    public static String adsCode68 = "ADS_0068";
    public static String adsCode69 = "ADS_0069";
    public static String adsCode70 = "ADS_0070";
    public static String adsCode71 = "ADS_0071";
    public static String adsCode72 = "ADS_0072";
    public static String adsCode73 = "ADS_0073";
    public static String adsCode74 = "ADS_0074";
    public static String adsCode75 = "ADS_0075";
    /**
     * This is the highest numbered code. Comparing codes as strings orders them numerically only
     * because every suffix is padded to four digits; for example, ADS_0009 sorts before ADS_0010.
     */
    public static String adsCode76 = "ADS_0076";
}
