/*
 * Parses and formats the string values found in VML markup (numbers with length units, colors,
 * dates and relative resource paths) and adds small dom4j helpers. Several methods share static
 * state, so their calls must not overlap. colorToHex, split, resolveUrl and decodeHexColor all
 * reuse sharedBuffer and copy their text out before returning. parseFloatPrefix leaves the text
 * after the number in unitSuffix, which parseLength reads right after calling it. colorNames maps
 * color names to hex strings and is built on demand by parseColor; paletteName replaces it with a
 * reversed table and then clears it.
 */
package emo.fc.vml;

import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;
import emo.ebeans.Theme;
import app.fc.BufferedRandomFile;
import emo.fc.attr.BiffUtil;
import emo.fc.attr.NumberParser;
import emo.unit.UnitUtil;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Hashtable;
import java.util.List;
import java.util.StringTokenizer;
import java.util.Vector;

import org.dom4j.Attribute;
import org.dom4j.Branch;
import org.dom4j.Element;
import org.dom4j.Node;

public class ParseUtil {

    private static final char[] hexDigits = new char[]{'0', '1', '2',
            '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E',
            'F'};

    /**
     * Hex shift amounts.
     */
    private static final int[] hexShifts = new int[]{28, 24, 20, 16, 12,
            8, 4, 0};

    /**
     * unit varibale.
     */
    private static String unitSuffix = "";

    /**
     * help parsing variable.
     */
    protected static int parseFlag = 0;

    /**
     * share stringbuffer.
     */
    private static StringBuffer sharedBuffer = new StringBuffer();

    /**
     * palette.
     */
    private static Color[] paletteColors = null;

    /**
     * Holds name-to-hex pairs when built by parseColor, or hex-to-name pairs while paletteName
     * runs. It is null until first needed.
     */
    private static Hashtable<String, String> colorNames;

    /**
     * @param text
     * @param defaultValue
     * @return float value.
     */
    public static float parseFloatPrefix(String text, float defaultValue) {

        // Reset first, so a call that finds no number leaves an empty unit for parseLength.
        unitSuffix = "";
        if(text == null){
        	return defaultValue;
        }
        int len = text.length();
        if(len == 0){
        	return defaultValue;
        }
        // start and end default to the length, so text with no digit keeps them equal and the
        // default is returned.
        int start = len;
        int end = len;
        for (int i = 0; i < len; i++) {
            char c = text.charAt(i);
            if (c < '0' || c > '9') {
                continue;
            }
            start = i;
            break;
        }
        // A dot counts as the start only when the first dot in the text sits just before the first
        // digit, so ".5in" is parsed from index 0.
        int dotPos = text.indexOf('.');
        if(dotPos !=-1 && start == dotPos+1){
        	start = dotPos;
        }
        for (int i = start; i < len; i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9' || c == '.') {
                continue;
            }
            end = i;
            break;
        }
        // Example: "-12.5pt" gives start 1 and end 5 and parses 12.5. It leaves "pt" in
        // unitSuffix, and the '-' just before start makes the result -12.5.
        if (end != start) {
        	defaultValue = NumberParser.parseFloat(text.substring(start, end), 0);
            unitSuffix = text.substring(end).trim();
            if(start>0 && text.charAt(start-1) == '-'){
            	defaultValue = -defaultValue;
            }
        } 

        return defaultValue;
    }

    /**
     * @param str
     * @return long
     */
    public static long parseDateTime(String str) {
        // The last character of str is dropped, and a fixed milliseconds value and +0800 offset
        // are appended so the text fits the full pattern. Null, empty or unparseable input yields
        // 0.
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss.SSSZ");
        long time = 0l;
        try {
            Date date = sdf
                    .parse(str.substring(0, str.length() - 1)
                            .concat(".010+0800"));
            time = date.getTime();
        } catch (Exception pe) {
        }
        return time;
    }

    /**
     *
     * formatDateTime
     * 
     * @param time
     * @return
     */
    public static String formatDateTime(long time) {
        // The time is formatted in the JVM's default time zone, and "Z" is appended to the
        // pattern's output.
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");
        String st = sdf.format(new Date(time));
        if (isNotEmpty(st)) {
            st = st.concat("Z");
        } else {
            st = null;
        }
        return st;
    }

    /**
     * @param color
     * @param index
     * @param palette
     * @param defaultValue
     * @return given color's palette name
     */
    public static String paletteName(Color color, int index,
                                     Color[] palette, String defaultValue) {

        // Builds a reverse name table on every call. Returns a palette name plus index when the entry has
        // a known name, else "#RRGGBB" of the entry or the given color, or defaultValue when that
        // color is null.
        initColorNames(ConstTables.colorNameValues, ConstTables.colorNameKeys);
        Hashtable<String, String> reverseNames = colorNames;
        // Cleared so that the next parseColor rebuilds the name-to-hex table instead of reading
        // this reversed one.
        colorNames = null;

        if (index >= 0 && index < palette.length) {
            Color colorPalette = palette[index];
            if (colorPalette != null) {
                color = colorPalette;
                String paletteName = reverseNames
                        .get(colorToHex(color, null));
                if (paletteName != null) {     	
                	// The index is appended in decimal, so slot 12 with a known name gives that
                	// name followed by "12".
                	paletteName = paletteName + Integer.toString(index);
                	return paletteName;
                }
            }
        }

        return colorToHex(color, defaultValue);
    }

    /**
     * @param color
     * @param defaultValue
     * @return color Hex value.
     */
    protected static String colorToHex(Color color, String defaultValue) {
        // Example: a color of 255, 128, 0 gives "#FF8000".
        String hex = defaultValue;
        if (color != null) {
            sharedBuffer.setLength(0);
            sharedBuffer.append('#');
            appendHexByte(sharedBuffer, color.getRed());
            appendHexByte(sharedBuffer, color.getGreen());
            appendHexByte(sharedBuffer, color.getBlue());
            hex = sharedBuffer.toString();
        }
        return hex;
    }

    /**
     * Copies input to output and returns output; if opening or copying fails it returns input
     * instead, so the caller always gets a path to read from.
     */
    public static String copyResource(String input, String output) {
        String result = output;
        BufferedRandomFile in = null;
        BufferedRandomFile out = null;
        try {
            in = new BufferedRandomFile(input, "r");
            out = BiffUtil.openFile(output, null);
            BiffUtil.copyStream(in, out, in.size());
    		// Each stream is nulled after closing so the finally block does not close it a second
    		// time.
    		in.close();
    		in = null;
    		out.close();
    		out = null;
        } catch (Exception e) {
            result = input;
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (Exception e) {
                }
            }
            if (out != null) {
                try {
                    out.close();
                } catch (Exception e) {
                }
            }
        }

        return result;
    }

    /**
     * Returns the first direct child whose name matches, ignoring case. A child whose getName is
     * null never matches, and a node that is not a Branch gives null.
     */
    public static Node selectChild(Node node, String name) {
        if (node instanceof Branch) {
            Branch branch = (Branch) node;
            int size = branch.nodeCount();
            for (int i = 0; i < size; i++) {
                Node child = branch.node(i);
                if (name.equalsIgnoreCase(child.getName())) {
                    return child;
                }
            }
        }
        return null;
    }

    /**
     * @param sb
     * @param value
     */
    private static void appendHexByte(StringBuffer sb, int value) {
        // Uses the last two shifts, 4 and 0, so 200 appends 'C' and then '8'. Only the low byte of
        // value is written.
        for (int i = 0; i < 2; i++) {
            sb.append(hexDigits[(value >> hexShifts[i + 6]) & 0xF]);
        }
    }

    /**
     * @param buffer
     * @param result
     * @param defaultChar
     */
    private static void flushToken(StringBuffer buffer,
                                   Vector<String> result, char defaultChar) {
        // An empty token is replaced by defaultChar, so split never yields empty strings. The
        // buffer is then cleared for the next token.
        if (buffer.length() == 0) {
            buffer.append(defaultChar);
        }
        result.add(buffer.toString());
        buffer.setLength(0);
    }

    /**
     * Inits all palette color names.
     *
     * @param k - names
     * @param v - values
     */
    public static void initColorNames(String[] k, String[] v) {
        // Maps k[i] to v[i], so v must be at least as long as k. parseColor passes names then
        // values, and paletteName passes them the other way round to get the reverse table.
        colorNames = new Hashtable<String, String>(119);
        int len = k.length;
        for (int i = 0; i < len; i++) {
            colorNames.put(k[i], v[i]);
        }
    }

    /**
     * check A List or Vector is null or empty.
     *
     * @param v
     * @return true if it's not null and not empty, else false
     */
    public static boolean hasElements(List v) {
        return (v != null && (v.size() > 0));
    }

    public static float[] splitFloats(String value, char delimitor) {
        return splitFloats(value, delimitor, false);
    }

    /**
     * Here empty tokens become "0", and each token is parsed with defaultValue as its fallback.
     */
    public static float[] splitFloats(String value, char delimitor, float defaultValue) {
        String[] ss = split(value, delimitor, '0');
        float[] result = null;
        if (ss != null) {
            int len = ss.length;
            result = new float[len];
            for (int i = 0; i < len; i++) {
                result[i] = NumberParser.parseFloat(ss[i], defaultValue);
            }
        }
        return result;
    }

    /**
     * Here empty tokens become a single space, which parses to 0, so "10,,5" split on ',' gives
     * 10, 0, 5. With isNumber set, each token goes through parseNumber and is converted as a
     * length.
     */
    public static float[] splitFloats(String value, char delimitor, boolean isNumber) {
        String[] strs = split(value, delimitor, ' ');
        float[] result = null;
        if(strs == null){
        	return null;
        }
        int size = strs.length;
        result = new float[size];
        for(int i=0; i<size; i++) {
        	if (!isNumber) {
        		result[i] = parseFloatPrefix(strs[i], 0);
        	}
        	else {
	            result[i] = parseNumber(strs[i]);
        	}
        }
        return result;
    }    
    
    /**
     * @param input
     * @param delimitor
     * @param defaultChar
     * @return split array
     */
    public static String[] split(String input, char delimitor,
                                 char defaultChar) {

        // Null or empty input gives null rather than an empty array.
        if (input == null || input.length() == 0) {
            return null;
        }

        sharedBuffer.setLength(0);

        char ch;
        Vector<String> v = new Vector<String>();

        for (int i = 0, size = input.length(); i < size; i++) {
            ch = input.charAt(i);
            if (ch == delimitor) {
                flushToken(sharedBuffer, v, defaultChar);
            } else {
                sharedBuffer.append(ch);
            }

            // The last character also flushes the buffer, so a trailing delimiter adds a
            // defaultChar token: "a," splits into "a" and defaultChar.
            if ((i + 1) == size) {
                flushToken(sharedBuffer, v, defaultChar);
            }
        }

        String[] result = new String[v.size()];
        v.copyInto(result);
        v.clear();
        return result;
    }

    /**
     * Parses length from string.
     *
     * @param input
     * @param defaultLen
     * @return length, base unit=pt
     */
    public static float parseLength(String input, float defaultLen) {
        // The result is in points. px and a bare number are divided by UnitUtil.pxScale, pc and em
        // are multiplied by 12, and in is multiplied by 72. cm and mm are converted at 2.54 cm per
        // inch, and emu is divided by 12700. Any other unit, pt included, leaves the number as
        // parsed, so "2in" gives 144.
        float result = defaultLen;
        try {
            result = parseFloatPrefix(input, defaultLen);
            int length = unitSuffix.length();
            char towChar = 0;
            // A suffix longer than two characters may hold an exponent. For "1e-2pt" the number is
            // 1 and the suffix is "e-2pt". The loop reads '-' and then '2', and stops at 'p' with
            // i at 3, so the result becomes 0.01 and the suffix becomes "pt".
            if (length > 2) {
                towChar = unitSuffix.charAt(1);
                char firstChar = unitSuffix.charAt(0);
                if (firstChar == 'e' || firstChar == 'E' && (towChar == '-' || towChar == '+')) {// for exponent value
                    int i = 1;
                    StringBuffer sb = new StringBuffer();
                    boolean isPlus = false;
                    for (; i < length; i++) {
                        firstChar = unitSuffix.charAt(i);
                        if (firstChar >= '0' && firstChar <= '9') {
                            sb.append(firstChar);
                        } else if (firstChar == '-') {
                            // isPlus is set by a minus sign and makes the exponent negative.
                            isPlus = true;
                        } else if (firstChar != '+') {
                            break;
                        }
                    }
                    // no unit after the exponent: the suffix is kept as it is
                    if (i == length) {
                        i = 0;
                    }
                    if (sb.length() > 0) {
                    	float exponent = NumberParser.parseFloat(sb.toString(), 0);
                        result *= Math.pow(10, isPlus ? -exponent : exponent);
                        unitSuffix = unitSuffix.substring(i);
                    }
                }
            } 
            if (unitSuffix.equalsIgnoreCase("px") || unitSuffix.equalsIgnoreCase("")) {
                result /= UnitUtil.pxScale;
            } else if (unitSuffix.equalsIgnoreCase("pc") || unitSuffix.equalsIgnoreCase("em")) {
                result *= 12;
            } else if (unitSuffix.equalsIgnoreCase("in")) {
                result *= 72;
            } else if (unitSuffix.equalsIgnoreCase("cm")) {
                result = result * 72 / 2.54f;
            } else if (unitSuffix.equalsIgnoreCase("mm")) {
                result = result * 72 / 25.4f;
            } else if (unitSuffix.equalsIgnoreCase("emu")) {
                result /= 12700;
            }
        } catch (Exception e) {
            // Any exception during parsing or conversion returns defaultLen.
            result = defaultLen;
        }
        return result;
    }

    /**
     * @param path
     * @param fix
     * @return URL
     * @throws MalformedURLException
     */
    public static URL resolveUrl(String path, String fix)
            throws MalformedURLException {

        URL result = null;
        if (fix == null || fix.length() == 0) {
            return result;
        }
        if (path == null || fix.startsWith("http:/")
                || fix.startsWith("file:/") || fix.startsWith("ftp:/")) {
            return new URL(fix);
        }
        String tempPath = null;
        if (fix.startsWith("../")) {
            // Each leading "../" drops the last '/' segment of path, unless that slash follows
            // another '/'. It also drops a trailing backslash and removes the "../" from fix.
            while (true) {
                if (path.lastIndexOf('/') > 0
                        && path.charAt(path.lastIndexOf('/') - 1) != '/') {
                    path = path.substring(0, path.lastIndexOf('/'));
                }
                if (path.lastIndexOf('\\') > 0
                        && path.lastIndexOf('\\') == path.length() - 1) {
                    path = path.substring(0, path.lastIndexOf('\\'));
                }
                fix = fix.substring(3);
                if (!fix.startsWith("../")) {
                    break;
                }
            }
        } else if (fix.charAt(1) == ':') {
            return new URL("file:///" + fix);
        }

        // With temporary copying on, the resource is copied and the local copy's URL is returned.
        // A failed copy falls through to normal resolution.
        if (FileUrlHelper.tempCopyEnabled
                && (tempPath = FileUrlHelper.cacheFile(path + File.separator + fix)) != null) {
            return (new File(tempPath).toURL());
        }

        sharedBuffer.setLength(0);
        // Remote paths are cut back to their directory. Local paths get the "file:" prefix and are
        // cut only when Theme.horizontalSign is 1.
        if (path.startsWith("http://") || path.startsWith("ftp://")) {
            path = path.substring(0, path.lastIndexOf('/'));
        } else // local file
        {
            if (Theme.horizontalSign == 1) {
                sharedBuffer.append("file:");
                path = path.substring(0, path.lastIndexOf('/'));
            }
        }
        if (fix.startsWith("..")) {
            path = path.substring(0, path.lastIndexOf(File.separator));
            fix = fix.substring(2);
        } else if (fix.charAt(0) == '.') {
            fix = fix.substring(1);
        } else {
            fix = File.separator.concat(fix);
        }
        sharedBuffer.append(path).append(fix);

        // The built string is copied locally when temporary copying is on and succeeds. Otherwise
        // it is parsed as a URL, which throws MalformedURLException for text without a known
        // protocol.
        if (FileUrlHelper.tempCopyEnabled && (tempPath = FileUrlHelper.cacheFile(sharedBuffer
                .toString())) != null) {
            result = (new File(tempPath).toURL());
        } else {
            result = new URL(sharedBuffer.toString());
        }
        return result;
    }

    /**
     * @param value
     * @return boolean true: not null and not empty
     */
    public static boolean isNotEmpty(String value) {
        return (value != null && value.length() > 0);
    }

    /**
     * The value of the element's attribute of that local name; with ignoreCase the name matches in
     * any case (VML markup writes its attribute names in varying case). Null when there is none.
     */
    public static String attributeValue(Element element, String name, boolean ignoreCase) {
        if (!ignoreCase) {
            return element.attributeValue(name);
        }
        for (int i = 0, count = element.attributeCount(); i < count; i++) {
            Attribute attribute = element.attribute(i);
            if (name.equalsIgnoreCase(attribute.getName())) {
                return attribute.getValue();
            }
        }
        return null;
    }

    /**
     * Frees a parsed tree the reader no longer needs: removes the node's content (child elements,
     * text, comments) and, for an element, its attributes, so the parts can be collected before the
     * whole document is. Nothing happens for null.
     */
    public static void dispose(Branch node) {
        if (node == null) {
            return;
        }
        node.clearContent();
        if (node instanceof Element) {
            ((Element) node).attributes().clear();
        }
    }

    public static float parseNumber(String input) {
        // Goes through parseLength with 0 as the default, so a bare number is converted like px.
        return parseLength(input, 0);
    }

    /**
     * @param input
     * @return color
     */
    public static Color parseColor(String input) {
        if (input == null || input.length() == 0) {
            return null;
        }

        // Built on first use, and built again after paletteName has cleared it.
        if (colorNames == null) {
            initColorNames(ConstTables.colorNameKeys, ConstTables.colorNameValues);
        }

        boolean hex = false;

        // A token starting with '#' anywhere in the input wins and is decoded as hex.
        StringTokenizer stk = new StringTokenizer(input);
        while (stk.hasMoreTokens()) {
            String curTok = stk.nextToken();
            if (curTok.startsWith("#")) {
                hex = true;
                input = curTok;
                break;
            }
        }

        String resultStr = input;
        resultStr = resultStr.toLowerCase();

        if (!hex) {
            int valStrCode = resultStr.indexOf("rgb");

            int leftB = 0;
            int rightB = 0;
            char commong = ',';

            // Only the form rgb(r,g,b) with '(' at index 3 and ')' after index 9 is parsed, each
            // part through NumberParser.parseInt with 0 as fallback. "rgb(10,20,30)" gives 10, 20,
            // 30, and any other rgb text gives null.
            if (valStrCode == 0) {

                leftB = resultStr.indexOf('(');

                if (leftB == 3) {
                    rightB = resultStr.indexOf(')');
                    if (rightB > 9) {
                        String rgbVal = resultStr.substring(4, rightB);
                        commong = ',';
                        leftB = rgbVal.indexOf(commong);
                        if (leftB > 0) {
                            String rStr = rgbVal.substring(0, leftB).trim();
                            if (rStr.length() > 0) {
                                rgbVal = rgbVal.substring(leftB + 1);
                                leftB = rgbVal.indexOf(commong);
                                if (leftB > 0) {
                                    String gStr = rgbVal.substring(0,
                                            leftB).trim();
                                    if (gStr.length() > 0) {
                                        String bStr = rgbVal
                                                .substring(leftB + 1)
                                                .trim();
                                        if (bStr.length() > 0) {
                                            return new Color(
                                            		NumberParser.parseInt(rStr, 0),
                                            		NumberParser.parseInt(gStr, 0),
                                            		NumberParser.parseInt(bStr, 0));
                                        }
                                    }
                                }

                            }
                        }
                    }

                }

                return null;
            }

            // Otherwise only the first word is kept and one leading space is dropped. A trailing
            // "pure" is cut off after that, so " red pure" becomes "red".
            leftB = resultStr.indexOf(' ');
            if (leftB < resultStr.length() && leftB > 0) {
                resultStr = resultStr.substring(0, leftB);
            }
            if (leftB == 0) {
                resultStr = resultStr.substring(1);
            }


            leftB = resultStr.indexOf(' ');

            if (resultStr.endsWith("pure")) {
                if (leftB < resultStr.length() && leftB > 0) {
                    resultStr = resultStr.substring(0, leftB);
                }
            }
        }

        String colorHex = null;
        // With a palette set, a number from 0 to 62 picks its entry, and any other text skips the
        // name table and is decoded as hex. Without a palette, a known name is swapped for its hex
        // value.
        if (paletteColors != null) {
            if (NumberParser.parseInt(resultStr, -1) < 63 && NumberParser.parseInt(resultStr, -1) >= 0) {
                return (paletteColors[NumberParser.parseInt(resultStr, -1)]);
            }
        } else {
            colorHex = colorNames.get(resultStr);
        }

        // Text that is not a known name is decoded as hex as it stands.
        if (colorHex == null) {
            colorHex = resultStr;
        }

        return decodeHexColor(colorHex);
    }

    /**
     * @param hex
     * @return Color
     */
    public static Color decodeHexColor(String hex) {
        // Decodes the first run of hex digits. Six digits are used as they are, and three are
        // doubled, so "#f80" becomes 0xff8800. More than six are cut to the first six, and any
        // other count is used as it is, so "#12" gives 0x000012. No hex digit, or a value
        // Color.decode rejects, gives null.
        Color result = null;
        int len = hex.length();
        int startIndex = 0;
        int endIndex = 0;
        char ch;
        for (int i = 0; i < len; i++) {
            ch = hex.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F')
                    || (ch >= 'a' && ch <= 'f')) {
                startIndex = i;
                break;
            }
        }

        // endIndex is exclusive
        for (int i = startIndex; i < len; i++) {
            ch = hex.charAt(i);
            if ((ch >= '0' && ch <= '9') || (ch >= 'A' && ch <= 'F')
                    || (ch >= 'a' && ch <= 'f')) {
                endIndex = i + 1;
            } else {
                break;
            }
        }

        // Text with no hex digit ends here, because startIndex stays 0 and the second scan stops
        // at once.
        if (endIndex == startIndex) {
            return result;
        }

        sharedBuffer.setLength(0);
        sharedBuffer.append("0x");
        if (endIndex - startIndex == 6) {
            sharedBuffer.append(hex.substring(startIndex, endIndex));
        } else if (endIndex - startIndex == 3) {
            sharedBuffer.append(hex.charAt(startIndex));
            sharedBuffer.append(hex.charAt(startIndex));
            sharedBuffer.append(hex.charAt(startIndex + 1));
            sharedBuffer.append(hex.charAt(startIndex + 1));
            sharedBuffer.append(hex.charAt(startIndex + 2));
            sharedBuffer.append(hex.charAt(startIndex + 2));
        } else if (endIndex - startIndex > 6) {
            sharedBuffer.append(hex.substring(startIndex, startIndex + 6));
        } else {
            sharedBuffer.append(hex.substring(startIndex, endIndex));
        }

        try {
            result = Color.decode(sharedBuffer.toString());
        } catch (NumberFormatException nfe) {
        }
        return result;
    }
}
