package emo.ebeans;

/**
 * Default texts of the beans (SheetData2 gives TEXTS[2] as the default value of a text attribute,
 * type 536870972). The texts are given nowhere in the code: each is empty until they are supplied.
 */
public interface BeanStrings {
    String[] TEXTS = { "", "", "" };
}
