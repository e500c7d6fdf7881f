package emo.resource.text.func;

/**
 * Names of the functions that the sorting dialog lists (FunctionNameList) and of its two groups.
 * Their texts are given nowhere in the code (no string resource holds them): each is empty until
 * they are supplied.
 */
public interface ScreenState {
    String FUNCTION_NAME_1 = "";
    String FUNCTION_NAME_2 = "";
    String FUNCTION_NAME_3 = "";
    String FUNCTION_NAME_4 = "";
    String FUNCTION_NAME_5 = "";
    String FUNCTION_NAME_6 = "";
    String FUNCTION_NAME_7 = "";
    String FUNCTION_NAME_8 = "";
    String FUNCTION_NAME_9 = "";
    String FUNCTION_NAME_10 = "";
    String FUNCTION_NAME_11 = "";
    String FUNCTION_NAME_12 = "";
    String FUNCTION_NAME_13 = "";
    String FUNCTION_NAME_14 = "";
    String FUNCTION_NAME_15 = "";
    String FUNCTION_NAME_16 = "";
    String FUNCTION_NAME_17 = "";
    String FUNCTION_NAME_18 = "";
    String FUNCTION_NAME_19 = "";
    String FUNCTION_NAME_20 = "";
    String FUNCTION_NAME_21 = "";
    String FUNCTION_NAME_22 = "";
    String FUNCTION_NAME_23 = "";
    String FUNCTION_NAME_24 = "";
    String FUNCTION_NAME_25 = "";
    String FUNCTION_NAME_26 = "";
    String FUNCTION_NAME_27 = "";
    String FUNCTION_NAME_28 = "";
    String FUNCTION_NAME_29 = "";
    String FUNCTION_NAME_30 = "";
    String FUNCTION_NAME_31 = "";
    String FUNCTION_NAME_32 = "";
    String FUNCTION_NAME_33 = "";
    String FUNCTION_NAME_34 = "";
    String FUNCTION_NAME_35 = "";
    String FUNCTION_NAME_36 = "";
    String FUNCTION_NAME_37 = "";
    String FUNCTION_NAME_38 = "";
    String FUNCTION_NAME_39 = "";
    String FUNCTION_NAME_40 = "";
    String FUNCTION_NAME_41 = "";
    String FUNCTION_NAME_42 = "";
    String FUNCTION_NAME_43 = "";
    String FUNCTION_NAME_44 = "";
    String FUNCTION_NAME_45 = "";
    String FUNCTION_NAME_46 = "";
    String FUNCTION_NAME_47 = "";
    String FUNCTION_NAME_48 = "";
    String FUNCTION_NAME_49 = "";
    String PRIMARY_NAME = "";
    String SECONDARY_NAME = "";
}
