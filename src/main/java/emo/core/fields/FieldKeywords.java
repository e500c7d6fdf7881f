package emo.core.fields;

/**
 * The field keywords of FieldCodeNames.fieldKeywords that the table does not write out (the
 * number is the keyword's index there). Their texts are given nowhere in the code: each is empty
 * until they are supplied.
 */
public interface FieldKeywords {
    String KEYWORD_0 = "";
    String KEYWORD_1 = "";
    String KEYWORD_2 = "";
    String KEYWORD_3 = "";
    String KEYWORD_4 = "";
    String KEYWORD_10 = "";
    String KEYWORD_11 = "";
    String KEYWORD_12 = "";
    String KEYWORD_13 = "";
    String KEYWORD_15 = "";
    String KEYWORD_16 = "";
    String KEYWORD_17 = "";
    String KEYWORD_18 = "";
    String KEYWORD_19 = "";
    String KEYWORD_22 = "";
    String KEYWORD_32 = "";
    String KEYWORD_33 = "";
    String KEYWORD_34 = "";
    String KEYWORD_35 = "";
    String KEYWORD_53 = "";
    String KEYWORD_54 = "";
    String KEYWORD_55 = "";
    String KEYWORD_56 = "";
    String KEYWORD_57 = "";
    String KEYWORD_58 = "";
    String KEYWORD_62 = "";
    String KEYWORD_63 = "";
    String KEYWORD_64 = "";
    String KEYWORD_65 = "";
    String KEYWORD_66 = "";
    String KEYWORD_68 = "";
    String KEYWORD_69 = "";
    String KEYWORD_70 = "";
    String KEYWORD_71 = "";
    String KEYWORD_72 = "";
    String KEYWORD_73 = "";
}
