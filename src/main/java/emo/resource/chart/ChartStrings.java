package emo.resource.chart;

import com.syrotro.office.base.R;

import emo.main.MainApp;

/**
 * Every field is resolved once, on first initialization of this interface, and then kept. Changing
 * a resource later has no effect until the process restarts.
 */
public interface ChartStrings {

    String s39Text                  = MainApp.getResourceString(
                                                        R.string.a0000_S39);
    String s89Text                  = MainApp.getResourceString(
                                                        R.string.a0000_S89);
    String chartLabel               = MainApp.getResourceString(
                                                        R.string.a0000_CHART);
    String othersLabel              = MainApp.getResourceString(
                                                        R.string.a0000_OTHERS);
    String s131Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S131);
    String s152Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S152);
   
    String s153Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S153);
 
    String s154Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S154);
   
    String s155Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S155);
   
    String s156Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S156);
    
    String s157Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S157);
   
    String s158Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S158);
    
    String s159Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S159);
    
    String s160Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S160);
    
    String s161Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S161);
    
    String s176Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S176);
    
    String s177Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S177);
    
    String s178Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S178);
    
    String s179Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S179);
  
    String s180Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S180);
   
    String s181Text                 = MainApp.getResourceString(
                                                        R.string.a0000_S181);
    
    /**
     * These four strings are fixed literals, not resource lookups, so they are the same in every
     * locale. Keep four entries in this order, since callers may index them 0 to 3.
     */
    String[] quarters               = { "\u7b2c\u4e00\u5b63\u5ea6",    
                                        "\u7b2c\u4e8c\u5b63\u5ea6",   
                                        "\u7b2c\u4e09\u5b63\u5ea6",   
                                        "\u7b2c\u56db\u5b63\u5ea6" };           
    
    /**
     * These three entries are fixed literals, not read from resources. The field is final but the
     * array elements are shared by every user, so callers must not write into it.
     */
    String[] compassDirections      = {
        "\u4e1c\u90e8",   
        "\u897f\u90e8",   
        "\u5317\u90e8"   
    };   
    
    String tpDay                    = MainApp.getResourceString(
                                                        R.string.a0000_TP_DAY);
    
    /**
     * Six entries, kept in resource order 1 to 6. The array is built once at interface
     * initialization, and its elements are shared by every user, so callers must not modify them.
     */
    String[] tpLabelNames           = { 
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_1),
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_2),
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_3),
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_4),
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_5),
            MainApp.getResourceString(R.string.a0000_TP_LABLE_NAME_6),
    };                                                           
    
    String dayFormat                = MainApp.getResourceString(
                                                        R.string.a0000_DAY_FORMAT);
    
    String monthFormat              = MainApp.getResourceString(
                                                        R.string.a0000_MONTH_FORMAT);
    
    String yearFormat               = MainApp.getResourceString(
                                                        R.string.a0000_YEAR_FORMAT);
    
    String changeChartData          = MainApp.getResourceString(
                                                        R.string.a0000_CHANGE_CHART_DATA);
    
    String changeSeriesData         = MainApp.getResourceString(
                                                        R.string.a0000_CHANGE_SERIES_DATA);
    
    String rotationLabel            = MainApp.getResourceString(
                                                        R.string.a0000_ROTATION);

}
