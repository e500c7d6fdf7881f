/*
 * Holds the chart module's display texts as interface constants. Most of them are fetched from the
 * app's string resources through AppContext2.getString. Interface fields are static final, so all
 * of these calls run together, once, when the interface is first initialized, and a later change
 * of locale leaves the stored texts as they were. The quarters and compassDirections arrays are
 * written as literals instead of being looked up. UNDO_NAMES is filled with empty strings.
 */
package emo.resource.chart;

import com.syrotro.office.base.R;

import unnamed.AppContext2;

/**
 * Declares constants only and no methods, so any use of it is a plain field read.
 */
public interface ChartStrings {

    /**
     * Initializers run top to bottom during interface initialization, so a read of any one field
     * here also triggers every getString call in the interface.
     */
    String s39Text                  = AppContext2.getString(
                                                        R.string.a0000_S39);
    String s89Text                  = AppContext2.getString(
                                                        R.string.a0000_S89);
    String chartLabel               = AppContext2.getString(
                                                        R.string.a0000_CHART);
    String othersLabel              = AppContext2.getString(
                                                        R.string.a0000_OTHERS);
    String s131Text                 = AppContext2.getString(
                                                        R.string.a0000_S131);
    String s152Text                 = AppContext2.getString(
                                                        R.string.a0000_S152);
   
    String s153Text                 = AppContext2.getString(
                                                        R.string.a0000_S153);
 
    String s154Text                 = AppContext2.getString(
                                                        R.string.a0000_S154);
   
    String s155Text                 = AppContext2.getString(
                                                        R.string.a0000_S155);
   
    String s156Text                 = AppContext2.getString(
                                                        R.string.a0000_S156);
    
    String s157Text                 = AppContext2.getString(
                                                        R.string.a0000_S157);
   
    String s158Text                 = AppContext2.getString(
                                                        R.string.a0000_S158);
    
    String s159Text                 = AppContext2.getString(
                                                        R.string.a0000_S159);
    
    String s160Text                 = AppContext2.getString(
                                                        R.string.a0000_S160);
    
    String s161Text                 = AppContext2.getString(
                                                        R.string.a0000_S161);
    
    String s176Text                 = AppContext2.getString(
                                                        R.string.a0000_S176);
    
    String s177Text                 = AppContext2.getString(
                                                        R.string.a0000_S177);
    
    String s178Text                 = AppContext2.getString(
                                                        R.string.a0000_S178);
    
    String s179Text                 = AppContext2.getString(
                                                        R.string.a0000_S179);
  
    String s180Text                 = AppContext2.getString(
                                                        R.string.a0000_S180);
   
    String s181Text                 = AppContext2.getString(
                                                        R.string.a0000_S181);
    
    /**
     * Four literal strings that do not go through AppContext2, so they stay the same whatever
     * locale the resources are in; valid indexes are 0 to 3.
     */
    String[] quarters               = { "\u7b2c\u4e00\u5b63\u5ea6",    
                                        "\u7b2c\u4e8c\u5b63\u5ea6",   
                                        "\u7b2c\u4e09\u5b63\u5ea6",   
                                        "\u7b2c\u56db\u5b63\u5ea6" };           
    
    /**
     * Three literal entries, also fixed regardless of locale; valid indexes are 0 to 2, and index
     * 3 throws ArrayIndexOutOfBoundsException.
     */
    String[] compassDirections      = {
        "\u4e1c\u90e8",   
        "\u897f\u90e8",   
        "\u5317\u90e8"   
    };   
    
    String tpDay                    = AppContext2.getString(
                                                        R.string.a0000_TP_DAY);
    
    /**
     * Six resource lookups in order, so index 0 holds the _1 text and index 5 the _6 text; the
     * trailing comma is legal Java and adds no element.
     */
    String[] tpLabelNames           = { 
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_1),
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_2),
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_3),
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_4),
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_5),
            AppContext2.getString(R.string.a0000_TP_LABLE_NAME_6),
    };                                                           
    
    String dayFormat                = AppContext2.getString(
                                                        R.string.a0000_DAY_FORMAT);
    
    String monthFormat              = AppContext2.getString(
                                                        R.string.a0000_MONTH_FORMAT);
    
    String yearFormat               = AppContext2.getString(
                                                        R.string.a0000_YEAR_FORMAT);
    
    String changeChartData          = AppContext2.getString(
                                                        R.string.a0000_CHANGE_CHART_DATA);
    
    String changeSeriesData         = AppContext2.getString(
                                                        R.string.a0000_CHANGE_SERIES_DATA);
    
    String rotationLabel            = AppContext2.getString(
                                                        R.string.a0000_ROTATION);

    /**
     * The names of the chart's undo steps by index (SheetCommentMediator names the deletion of the
     * selected chart objects by entry 6). Their texts are given nowhere in the code: empty until
     * supplied, sized by the index the caller reads.
     */
    String[] UNDO_NAMES             = { "", "", "", "", "", "", "" };

}
