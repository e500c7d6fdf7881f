package emo.unit.format;

import com.android.java.awt.Color;

import emo.common.constants.tables.ConstTables;

/**
 * The name a colour is given in the border and shading descriptions of the attribute texts
 * (AttrStyleHelper): its name in the colour name table (ConstTables.colorNameKeys, paired by index
 * with the "#RRGGBB" values of colorNameValues, as the VML reader pairs them), else its
 * "#RRGGBB" text.
 */
public final class ColorNames {

	private ColorNames() {
	}

	/** The colour's name; "" for no colour (null). */
	public static String getName(Color color) {
		if (color == null)
			return "";
		String hex = toHex(color);
		String[] keys = ConstTables.colorNameKeys;
		String[] values = ConstTables.colorNameValues;
		for (int i = 0; i < values.length && i < keys.length; i++)
			if (hex.equalsIgnoreCase(values[i]))
				return keys[i];
		return hex;
	}

	private static String toHex(Color color) {
		StringBuilder sb = new StringBuilder(7).append('#');
		int[] channels = { color.getRed(), color.getGreen(), color.getBlue() };
		for (int c : channels) {
			sb.append(Character.toUpperCase(Character.forDigit((c >> 4) & 0xF, 16)));
			sb.append(Character.toUpperCase(Character.forDigit(c & 0xF, 16)));
		}
		return sb.toString();
	}
}
