/*
 * Declares nine string tables and one empty int table, all implicitly public static final as
 * interface fields. Every string entry is empty except one each in fieldAliases, fieldArguments
 * and fieldOptions.
 */
package emo.core.fieldcodes;

public interface FieldNameTables {

	static String[] fieldPrefixes= {
		"", "", "", "", "", "", "", "", "",
		"", "", "", "", "", "", "",
		"", "", "", "", "", "",
		"",
	};

	/**
	 * Twenty-eight entries; the only non-empty one is at index 13.
	 */
	static String[] fieldAliases= {
		"", "", "", "", "", "", "",
		"", "", "", "",
		"", "", "aaaa",
		"", "", "",
		"", "", "", "",
		"", "", "",
		"", "",
		"", "",
	};

	static String[] fieldFlags= {
		"", "", "",
		"", "", "",
	};

	static String[] fieldFormats= {
		"", "", "",
		"", "", "",
		"", "", "",
		"", "",
	};

	static String[] fieldSwitches= {
		"", "", "",
		"", "",
	};

	/**
	 * Twenty-one entries; the non-empty one is at index 13, as in fieldAliases.
	 */
	static String[] fieldArguments= {
		"", "", "", "", "", "", "",
		"", "",
		"", "",
		"",
		"", "aaaa", "", "",
		"", "", "", "", "",
	};

	static String[] fieldResults= {
		"", "", "", "", "",
		"", "", "", "", "", "",
		"", "", "", "",
	};

	static String[] fieldTokens= {
		"", "", "", "", "",
		"", "", "", "", "", "", "",
		"", "", "", "", "",
	};

	/**
	 * Sixteen entries, non-empty only at index 7.
	 */
	static String[] fieldOptions= {
		"", "", "", "", "", "",
		"", "aaaa", "", "", "", "", "", "",
		"", "",
	};

	static int[] emptyCodes= {
	};

}
