/*
 * Holds three public mutable strings; third defaults to empty, the others to null.
 */
package unnamed;

/**
 * String三元组
 */
public class StringTuple {

    public String first;

    public String second;

    public String third = "";

}
