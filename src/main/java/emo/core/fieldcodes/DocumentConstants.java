/*
 * Groups fixed lookup tables in one interface so any class can read them as constants: integer
 * style and error codes, colour palettes, document property name lists and small character sets.
 * The tables hold no behaviour and share no state. Entries are positional, so inserting one shifts
 * the index of every later entry.
 */
package emo.core.fieldcodes;

import com.android.java.awt.Color;

public interface DocumentConstants {

	/**
	 * Fifteen entries, each 3 except the thirteenth (index 12), which is 33.
	 */
	public static final int[] styleCodes= {
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			3,
			33,
			3,
			3,
			};
	
	/**
	 * This and the other empty tables have length 0, so any index into them throws
	 * ArrayIndexOutOfBoundsException.
	 */
	public static final int[] unusedCodes= {
	};

	/**
	 * Nineteen colours: the thirteen named Color constants in alphabetical order, then six built
	 * from 0 and 128 per channel.
	 */
	public static final Color[] standardColors= {
		Color.black,
		Color.blue,
		Color.cyan,
		Color.darkGray,
		Color.gray,
		Color.green,
		Color.lightGray,
		Color.magenta,
		Color.orange,
		Color.pink,
		Color.red,
		Color.white,
		Color.yellow,
		new Color(0, 0, 128),
		new Color(0, 128, 128),
		new Color(0, 128, 0),
		new Color(128, 0, 128),
		new Color(128, 0, 0),
		new Color(128, 128, 0),
	};

	/**
	 * Eight explicit RGB colours, indexes 0 to 7.
	 */
	public static final Color[] chartColors= {
		new Color(255, 0, 0), new Color(0, 0, 255), new Color(27, 109, 27),
		new Color(128, 0, 128), new Color(128, 32, 32), new Color(0, 128, 128),
		new Color(202, 114, 0), new Color(14, 48, 153)
	};
	public static final int[] lineStyles= {
	};
	public static final int[] borderStyles= {
	};
	public static final int[] shadingStyles= {
	};
	public static final int[] tabStyles= {
	};
	public static final int[] listStyles= {
	};
	public static final int[] frameStyles= {
	};
	public static final int[] columnStyles= {
	};
	/**
	 * Five codes in ascending order with gaps, for example -328 is absent.
	 */
	public static final int[] errorCodes= {
		-329, -327, -326,
		-325, -320
	};

	/**
	 * Twenty-three names in alphabetical order; matching is case-sensitive, so KeyWords here
	 * differs from Keywords in docPropertyNames.
	 */
	public static final String[] summaryPropertyNames= {
		"Author",
		"Bytes",
		"Category",
		"Characters",
		"CharactersWithSpaces",
		"Comments",
		"Company",
		"CreateTime",
		"KeyWords",
		"LastPrinted",
		"LastSavedBy",
		"LastSavedTime",
		"Lines",
		"Manager",
		"NameofApplication",
		"Pages",
		"Paragraphs",
		"RevisionNumber",
		"Subject",
		"Template",
		"Title",
		"TotalEditingTime",
		"Words",
	};

	public static final String[] docPropertyNames= {
		"Author",
		"Comments",
		"CreateDate",
		"EditTime",
		"FileName",
		"FileSize",
		"Keywords",
		"LastSavedBy",
		"NumChars",
		"NumPages",
		"NumWords",
		"PrintDate",
		"Subject",
		"Template",
		"Title",
	};

	public static final char[] emptyChars= {
	};

	/**
	 * Only space and carriage return; tab and line feed are not included.
	 */
	public static final char[] whitespaceChars= {
		' ', '\r'
	};

}
