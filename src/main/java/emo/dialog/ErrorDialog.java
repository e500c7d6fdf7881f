/*
 * Builds and shows non-cancelable alert dialogs whose text comes from string resources chosen by a
 * short message key. Each public static show method checks the disabled gate, builds a dialog
 * through a private constructor, resets result to 2 and passes the dialog to display; the coded
 * variant instead calls show() directly. Constructors get their text from a single key lookup, a
 * two-part message around caller arguments, a three-part composed message, or caller-supplied
 * text. populateView then inflates the layout and picks buttons from the second character of the
 * key. The static fields lastKey and suppressNext carry state from construction into button setup
 * and display, so each dialog must be displayed right after it is built.
 */
package emo.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.syrotro.office.base.R;

import emo.main.MainApp;
import emo.main.MainTool;
import emo.resource.text.common.LayoutRefresher;
import emo.resource.text.dialog.ScreenState;

import java.util.Hashtable;

/**
 * Serves as its own DialogInterface listener for buttons and as a View click listener. Every
 * constructor is private, so instances come only from the static show methods.
 */
public class ErrorDialog extends AlertDialog implements DialogInterface.OnClickListener, View.OnClickListener {

    /**
     * When true, each show method returns 0 at once and builds no dialog. It changes only through
     * setDisabled.
     */
    private static boolean disabled;
    /**
     * One-shot flag that is set while a dialog is being constructed if its message could not be
     * built. display reads it and clears it, so it applies only to the dialog built just before
     * that display call.
     */
    private static boolean suppressNext;
    /**
     * Maps lowercase keys to string resource ids. Lookups trim and lowercase the key first, so a
     * caller passing "W10002 " still matches "w10002".
     */
    private static Hashtable<String, Integer> resourceIds;
    // Last normalised message key and the outcome of the last lookup
    private static String lastKey;
    /**
     * Set on this instance when resolving a resource throws. populateView then shows a fixed
     * prefix followed by lastKey, and this text replaces the missing-table text.
     */
    private boolean lookupFailed;
    /**
     * Set on this instance when resourceIds is null at lookup time. populateView shows
     * ScreenState.tableMissingMessage unless lookupFailed is also set.
     */
    private boolean tableMissing;

    // Button layout codes accepted by setButtons
    public final int codeOk             = -1;
    public final int codeOkCancel       = -2;
    public final int codeNeutral        = -3;
    public final int codeAbort          = -4;
    /**
     * Each Alt code has the same value as one of the first four codes, so each pair reaches the
     * same branch of setButtons. The values -1, -2 and -3 also equal the AlertDialog ids
     * BUTTON_POSITIVE, BUTTON_NEGATIVE and BUTTON_NEUTRAL. That is why codeOk, codeOkCancel,
     * codeNeutral and their Alt twins are passed as button slots to setButton.
     */
    public final int codeYesNoAlt       = -1;
    public final int codeOkCancelAlt    = -2;
    public final int codeNeutralAlt     = -3;
    public final int codeAbortAlt       = -4;
    /**
     * From codeYesNo downward, the codes are only compared in setButtons to pick a layout. They
     * are never passed as a button slot.
     */
    public final int codeYesNo          = -5;
    public final int codeRetry          = -6;
    public final int codeSave           = -7;
    public final int codeYesNoCancel    = -8;
    public final int codeDiscard        = -9;
    public final int codeCancelOnly     = -10;
    public final int codeStart          = -11;

    /**
     * Shared by all dialogs. Every show path that builds a dialog sets it to 2 and returns it
     * right after calling show(). show() returns without waiting for a click, so the caller gets
     * whatever value the field holds at that moment.
     */
    public static int result = 2;
    /**
     * Belongs to the same set of layout codes as those above. setButtons maps it to yes-to-all and
     * no, and codeExit to save, don't save and cancel.
     */
    public final int codeResume         = -12;
    public final int codeExit           = -13;

    // ---- Static key->resource mapping populated at class init ----
    static {
        // resourceIds is assigned before the first put. An exception part way through therefore
        // leaves a partly filled table rather than null, and tableMissing is only set if creating
        // the table itself failed.
        try {
            resourceIds = new Hashtable<String, Integer>();
            resourceIds.put("w10002", R.string.a0000_w10002);
            resourceIds.put("w10003", R.string.a0000_w10003);
            resourceIds.put("w10004", R.string.a0000_w10004);
            resourceIds.put("w10005", R.string.a0000_w10005);
            resourceIds.put("w10006", R.string.a0000_w10006);
            resourceIds.put("w20007", R.string.a0000_w20007);
            resourceIds.put("w10008", R.string.a0000_w10008);
            resourceIds.put("w20009", R.string.a0000_w20009);
            resourceIds.put("w10011", R.string.a0000_w10011);
            resourceIds.put("w10013", R.string.a0000_w10013);
            // Keys ending in _1, _2 or _3 are the text parts that buildMessage and composeMessage
            // join around caller arguments. Callers pass the bare key, here w10015, and the
            // suffixes are added during lookup.
            resourceIds.put("w10015_1", R.string.a0000_w10015_1);
            resourceIds.put("w10015_2", R.string.a0000_w10015_2);
            resourceIds.put("w10017", R.string.a0000_w10017);
            resourceIds.put("w20020", R.string.a0000_w20020);
            resourceIds.put("c60021", R.string.a0000_c60021);
            resourceIds.put("w10027", R.string.a0000_w10027);
            resourceIds.put("w10040_1", R.string.a0000_w10040_1);
            resourceIds.put("w10040_2", R.string.a0000_w10040_2);
            resourceIds.put("w50041_1", R.string.a0000_w50041_1);
            resourceIds.put("w50041_2", R.string.a0000_w50041_2);
            resourceIds.put("c60042_1", R.string.a0000_c60042_1);
            resourceIds.put("c60042_2", R.string.a0000_c60042_2);
            resourceIds.put("e40044_1", R.string.a0000_e40044_1);
            resourceIds.put("e40044_2", R.string.a0000_e40044_2);
            resourceIds.put("w20045", R.string.a0000_w20045);
            resourceIds.put("w10049", R.string.a0000_w10049);
            resourceIds.put("e10053", R.string.a0000_e10053);
            resourceIds.put("w10055", R.string.a0000_w10055);
            resourceIds.put("w10058", R.string.a0000_w10058);
            resourceIds.put("w20059", R.string.a0000_w20059);
            resourceIds.put("w20060", R.string.a0000_w20060);
            resourceIds.put("w10064", R.string.a0000_w10064);
            resourceIds.put("w10066", R.string.a0000_w10066);
            resourceIds.put("c10067_1", R.string.a0000_c10067_1);
            resourceIds.put("c10067_2", R.string.a0000_c10067_2);
            resourceIds.put("c10068_1", R.string.a0000_c10068_1);
            resourceIds.put("c10068_2", R.string.a0000_c10068_2);
            resourceIds.put("w10069", R.string.a0000_w10069);
            resourceIds.put("w10072_1", R.string.a0000_w10072_1);
            resourceIds.put("w10072_2", R.string.a0000_w10072_2);
            resourceIds.put("w10073", R.string.a0000_w10073);
            resourceIds.put("w20074", R.string.a0000_w20074);
            resourceIds.put("w10078", R.string.a0000_w10078);
            resourceIds.put("w10082", R.string.a0000_w10082);
            resourceIds.put("w10087", R.string.a0000_w10087);
            resourceIds.put("w10090", R.string.a0000_w10090);
            resourceIds.put("w10107", R.string.a0000_w10107);
            resourceIds.put("w10108", R.string.a0000_w10108);
            resourceIds.put("w10109", R.string.a0000_w10109);
            resourceIds.put("w10112", R.string.a0000_w10112);
            resourceIds.put("w10113", R.string.a0000_w10113);
            resourceIds.put("w10114", R.string.a0000_w10114);
            resourceIds.put("w10115", R.string.a0000_w10115);
            resourceIds.put("w10116", R.string.a0000_w10116);
            resourceIds.put("w10118", R.string.a0000_w10118);
            resourceIds.put("w20121", R.string.a0000_w20121);
            resourceIds.put("w10130", R.string.a0000_w10130);
            resourceIds.put("w10131", R.string.a0000_w10131);
            resourceIds.put("w10132", R.string.a0000_w10132);
            resourceIds.put("w10135", R.string.a0000_w10135);
            resourceIds.put("q20137_1", R.string.a0000_q20137_1);
            resourceIds.put("w10139", R.string.a0000_w10139);
            resourceIds.put("w10141", R.string.a0000_w10141);
            resourceIds.put("w10143", R.string.a0000_w10143);
            resourceIds.put("w10146", R.string.a0000_w10146);
            resourceIds.put("w10149", R.string.a0000_w10149);
            resourceIds.put("w20150", R.string.a0000_w20150);
            resourceIds.put("w10151", R.string.a0000_w10151);
            resourceIds.put("w10161", R.string.a0000_w10161);
            resourceIds.put("w10165", R.string.a0000_w10165);
            resourceIds.put("w10167", R.string.a0000_w10167);
            resourceIds.put("w10168", R.string.a0000_w10168);
            resourceIds.put("c10171", R.string.a0000_c10171);
            resourceIds.put("w10177_1", R.string.a0000_w10177_1);
            resourceIds.put("w10177_2", R.string.a0000_w10177_2);
            resourceIds.put("q50190", R.string.a0000_q50190);
            resourceIds.put("q50191_1", R.string.a0000_q50191_1);
            resourceIds.put("q50191_2", R.string.a0000_q50191_2);
            resourceIds.put("q50191_3", R.string.a0000_q50191_3);
            resourceIds.put("q50193", R.string.a0000_q50193);
            resourceIds.put("w10203", R.string.a0000_w10203);
            resourceIds.put("w10205", R.string.a0000_w10205);
            resourceIds.put("w20228", R.string.a0000_w20228);
            resourceIds.put("w60231_1", R.string.a0000_w60231_1);
            resourceIds.put("w60231_2", R.string.a0000_w60231_2);
            resourceIds.put("c10232", R.string.a0000_c10232);
            resourceIds.put("c10233", R.string.a0000_c10233);
            resourceIds.put("w10251_1", R.string.a0000_w10251_1);
            resourceIds.put("w10251_2", R.string.a0000_w10251_2);
            resourceIds.put("w10253_1", R.string.a0000_w10253_1);
            resourceIds.put("w10253_2", R.string.a0000_w10253_2);
            resourceIds.put("w10255", R.string.a0000_w10255);
            resourceIds.put("c10266_1", R.string.a0000_c10266_1);
            resourceIds.put("c10266_2", R.string.a0000_c10266_2);
            resourceIds.put("c10270", R.string.a0000_c10270);
            resourceIds.put("w10272", R.string.a0000_w10272);
            resourceIds.put("w10280", R.string.a0000_w10280);
            resourceIds.put("w10283", R.string.a0000_w10283);
            resourceIds.put("w10284", R.string.a0000_w10284);
            resourceIds.put("w10285", R.string.a0000_w10285);
            resourceIds.put("w10289", R.string.a0000_w10289);
            resourceIds.put("w10291_1", R.string.a0000_w10291_1);
            resourceIds.put("w10291_2", R.string.a0000_w10291_2);
            resourceIds.put("w10292", R.string.a0000_w10292);
            resourceIds.put("w10293", R.string.a0000_w10293);
            resourceIds.put("w10297", R.string.a0000_w10297);
            resourceIds.put("w10306", R.string.a0000_w10306);
            resourceIds.put("w20311", R.string.a0000_w20311);
            resourceIds.put("w10314", R.string.a0000_w10314);
            resourceIds.put("w10324", R.string.a0000_w10324);
            resourceIds.put("w10329", R.string.a0000_w10329);
            resourceIds.put("w20336", R.string.a0000_w20336);
            resourceIds.put("w10343", R.string.a0000_w10343);
            resourceIds.put("q50367", R.string.a0000_q50367);
            resourceIds.put("q20373", R.string.a0000_q20373);
            resourceIds.put("w10375", R.string.a0000_w10375);
            resourceIds.put("w10377", R.string.a0000_w10377);
            resourceIds.put("w10381", R.string.a0000_w10381);
            resourceIds.put("c10387", R.string.a0000_c10387);
            resourceIds.put("w10390", R.string.a0000_w10390);
            resourceIds.put("w10391", R.string.a0000_w10391);
            resourceIds.put("w10392", R.string.a0000_w10392);
            resourceIds.put("c10403_1", R.string.a0000_c10403_1);
            resourceIds.put("c10403_2", R.string.a0000_c10403_2);
            resourceIds.put("c10403_3", R.string.a0000_c10403_3);
            resourceIds.put("q50408_1", R.string.a0000_q50408_1);
            resourceIds.put("q50408_2", R.string.a0000_q50408_2);
            resourceIds.put("w10412", R.string.a0000_w10412);
            resourceIds.put("w10418", R.string.a0000_w10418);
            resourceIds.put("w10419", R.string.a0000_w10419);
            resourceIds.put("w10428_1", R.string.a0000_w10428_1);
            resourceIds.put("w10428_2", R.string.a0000_w10428_2);
            resourceIds.put("w10431", R.string.a0000_w10431);
            resourceIds.put("w10441", R.string.a0000_w10441);
            resourceIds.put("w10454", R.string.a0000_w10454);
            resourceIds.put("w10473", R.string.a0000_w10473);
            resourceIds.put("w10484", R.string.a0000_w10484);
            resourceIds.put("w10504", R.string.a0000_w10504);
            resourceIds.put("w10505", R.string.a0000_w10505);
            resourceIds.put("w10522_1", R.string.a0000_w10522_1);
            resourceIds.put("w10522_2", R.string.a0000_w10522_2);
            resourceIds.put("w10537_1", R.string.a0000_w10537_1);
            resourceIds.put("w10537_2", R.string.a0000_w10537_2);
            resourceIds.put("w10554", R.string.a0000_w10554);
            resourceIds.put("w10562", R.string.a0000_w10562);
            resourceIds.put("w10597", R.string.a0000_w10597);
            resourceIds.put("w10615", R.string.a0000_w10615);
            resourceIds.put("w10617", R.string.a0000_w10617);
            resourceIds.put("c10623", R.string.a0000_c10623);
            resourceIds.put("w10625_1", R.string.a0000_w10625_1);
            resourceIds.put("w10625_2", R.string.a0000_w10625_2);
            resourceIds.put("w10629", R.string.a0000_w10629);
            resourceIds.put("w10630", R.string.a0000_w10630);
            resourceIds.put("w10640", R.string.a0000_w10640);
            resourceIds.put("c10663", R.string.a0000_c10663);
            resourceIds.put("c10664", R.string.a0000_c10664);
            resourceIds.put("c10691", R.string.a0000_c10691);
            resourceIds.put("q50694_1", R.string.a0000_q50694_1);
            resourceIds.put("q50694_2", R.string.a0000_q50694_2);
            resourceIds.put("w10700", R.string.a0000_w10700);
            resourceIds.put("w10705", R.string.a0000_w10705);
            resourceIds.put("w10714", R.string.a0000_w10714);
            resourceIds.put("w10725", R.string.a0000_w10725);
            resourceIds.put("w10727_1", R.string.a0000_w10727_1);
            resourceIds.put("w10727_2", R.string.a0000_w10727_2);
            resourceIds.put("w10842", R.string.a0000_w10842);
            resourceIds.put("w10851_1", R.string.a0000_w10851_1);
            resourceIds.put("w10851_2", R.string.a0000_w10851_2);
            resourceIds.put("c10854", R.string.a0000_c10854);
            resourceIds.put("e10863", R.string.a0000_e10863);
            resourceIds.put("w10866", R.string.a0000_w10866);
            resourceIds.put("w10867", R.string.a0000_w10867);
            resourceIds.put("w10869", R.string.a0000_w10869);
            resourceIds.put("c10871", R.string.a0000_c10871);
            resourceIds.put("w10893_1", R.string.a0000_w10893_1);
            resourceIds.put("w10893_2", R.string.a0000_w10893_2);
            resourceIds.put("q60897", R.string.a0000_q60897);
            resourceIds.put("q60898", R.string.a0000_q60898);
            resourceIds.put("c10900", R.string.a0000_c10900);
            resourceIds.put("c10901", R.string.a0000_c10901);
            resourceIds.put("w10909", R.string.a0000_w10909);
            resourceIds.put("w10939", R.string.a0000_w10939);
            resourceIds.put("w10941", R.string.a0000_w10941);
            resourceIds.put("w10942", R.string.a0000_w10942);
            resourceIds.put("w50944", R.string.a0000_w50944);
            resourceIds.put("w50949", R.string.a0000_w50949);
            resourceIds.put("w10956", R.string.a0000_w10956);
            resourceIds.put("q50959", R.string.a0000_q50959);
            resourceIds.put("w10963", R.string.a0000_w10963);
            resourceIds.put("w10965", R.string.a0000_w10965);
            resourceIds.put("w10980", R.string.a0000_w10980);
            resourceIds.put("c10990_1", R.string.a0000_c10990_1);
            resourceIds.put("c10990_2", R.string.a0000_c10990_2);
            resourceIds.put("c60998_1", R.string.a0000_c60998_1);
            resourceIds.put("c60998_2", R.string.a0000_c60998_2);
            resourceIds.put("w10999", R.string.a0000_w10999);
            resourceIds.put("w11003", R.string.a0000_w11003);
            resourceIds.put("w11006", R.string.a0000_w11006);
            resourceIds.put("w11007", R.string.a0000_w11007);
            resourceIds.put("w11008", R.string.a0000_w11008);
            resourceIds.put("q21009", R.string.a0000_q21009);
            resourceIds.put("w21014", R.string.a0000_w21014);
            resourceIds.put("w11022", R.string.a0000_w11022);
            resourceIds.put("c21030", R.string.a0000_c21030);
            resourceIds.put("w11031", R.string.a0000_w11031);
            resourceIds.put("w11032", R.string.a0000_w11032);
            resourceIds.put("w11033", R.string.a0000_w11033);
            resourceIds.put("w11034", R.string.a0000_w11034);
            resourceIds.put("w11038", R.string.a0000_w11038);
            resourceIds.put("w11041", R.string.a0000_w11041);
            resourceIds.put("w11045", R.string.a0000_w11045);
            resourceIds.put("q21048", R.string.a0000_q21048);
            resourceIds.put("c61049", R.string.a0000_c61049);
            resourceIds.put("c11050", R.string.a0000_c11050);
            resourceIds.put("w11052", R.string.a0000_w11052);
            resourceIds.put("w11053", R.string.a0000_w11053);
            resourceIds.put("w11057", R.string.a0000_w11057);
            resourceIds.put("w11058", R.string.a0000_w11058);
            resourceIds.put("w21060", R.string.a0000_w21060);
            resourceIds.put("w11065", R.string.a0000_w11065);
            resourceIds.put("w11066_1", R.string.a0000_w11066_1);
            resourceIds.put("w11066_2", R.string.a0000_w11066_2);
            resourceIds.put("w11069", R.string.a0000_w11069);
            resourceIds.put("w11070", R.string.a0000_w11070);
            resourceIds.put("w11097", R.string.a0000_w11097);
            resourceIds.put("w11100", R.string.a0000_w11100);
            resourceIds.put("w21101_1", R.string.a0000_w21101_1);
            resourceIds.put("w21101_2", R.string.a0000_w21101_2);
            resourceIds.put("w21101_3", R.string.a0000_w21101_3);
            resourceIds.put("w11102_1", R.string.a0000_w11102_1);
            resourceIds.put("w11102_2", R.string.a0000_w11102_2);
            resourceIds.put("w11103", R.string.a0000_w11103);
            resourceIds.put("q51107", R.string.a0000_q51107);
            resourceIds.put("w11116", R.string.a0000_w11116);
            resourceIds.put("w11121", R.string.a0000_w11121);
            resourceIds.put("w11126", R.string.a0000_w11126);
            resourceIds.put("w11130", R.string.a0000_w11130);
            resourceIds.put("w11131_1", R.string.a0000_w11131_1);
            resourceIds.put("w11131_2", R.string.a0000_w11131_2);
            resourceIds.put("w11137", R.string.a0000_w11137);
            resourceIds.put("q21140", R.string.a0000_q21140);
            resourceIds.put("w11142", R.string.a0000_w11142);
            resourceIds.put("q21244", R.string.a0000_q21244);
            resourceIds.put("w11267", R.string.a0000_w11267);
            resourceIds.put("w51268", R.string.a0000_w51268);
            resourceIds.put("w51269", R.string.a0000_w51269);
            resourceIds.put("w11272", R.string.a0000_w11272);
            resourceIds.put("w11276", R.string.a0000_w11276);
            resourceIds.put("c11299", R.string.a0000_c11299);
            resourceIds.put("w11326", R.string.a0000_w11326);
            resourceIds.put("w11343_1", R.string.a0000_w11343_1);
            resourceIds.put("w11343_2", R.string.a0000_w11343_2);
            resourceIds.put("w21344", R.string.a0000_w21344);
            resourceIds.put("w21345", R.string.a0000_w21345);
            resourceIds.put("w11392", R.string.a0000_w11392);
            resourceIds.put("w11393", R.string.a0000_w11393);
            resourceIds.put("q51400_1", R.string.a0000_q51400_1);
            resourceIds.put("q51400_2", R.string.a0000_q51400_2);
            resourceIds.put("w11404", R.string.a0000_w11404);
            resourceIds.put("w11414", R.string.a0000_w11414);
            resourceIds.put("w11417", R.string.a0000_w11417);
            resourceIds.put("w11418", R.string.a0000_w11418);
            resourceIds.put("w11419", R.string.a0000_w11419);
            resourceIds.put("w11420", R.string.a0000_w11420);
            resourceIds.put("w11424", R.string.a0000_w11424);
            resourceIds.put("w11425", R.string.a0000_w11425);
            resourceIds.put("w11426", R.string.a0000_w11426);
            resourceIds.put("w11427", R.string.a0000_w11427);
            resourceIds.put("w11428", R.string.a0000_w11428);
            resourceIds.put("c10677_1", R.string.a0000_c10677_1);
            resourceIds.put("c10677_2", R.string.a0000_c10677_2);
            resourceIds.put("w11434", R.string.a0000_w11434);
            resourceIds.put("w11435", R.string.a0000_w11435);
            resourceIds.put("w11277", R.string.a0000_w11277);
            resourceIds.put("w10272", R.string.a0000_w10272);
            resourceIds.put("w50000", R.string.a0000_w50000);
            resourceIds.put("w30001_1", R.string.a0000_w30001_1);
            resourceIds.put("w30001_2", R.string.a0000_w30001_2);
            // setupButtons uses the second character of a key to choose buttons. For "wh0001" that
            // character is 'h' and for "wi0003" it is 'i', each with its own labels. "w1a001" has
            // '1' and gets the single OK layout.
            resourceIds.put("wh0001", R.string.a0000_wh0001);
            resourceIds.put("wi0003", R.string.a0000_wi0003);
            resourceIds.put("w1a001", R.string.a0000_w1a001);
            resourceIds.put("w1_not_supported_operate", R.string.a0000_w1_not_supported_operate);
        } catch (Exception e) {
            // The exception is swallowed here, so class initialisation still completes.
            System.out.println("aaaa");
        }
    }

    // ---- Constructors ----

    // (Context, String key) - delegates with the default flag.
    private ErrorDialog(Context context, String key) {
        this(context, key, /* 0x100000 */ 1048576);
    }

    // (Context, String key, int flag) - looks the key up and shows its message.
    private ErrorDialog(Context context, String key, int flag) {
        // Applies a title-less transparent style. setCancelable(false) stops the back key from
        // cancelling the dialog, which is why onBackPressed dismisses it explicitly.
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        // Calls key.trim(), so key must be non-null here.
        setupMessage(key, flag, null);
    }

    // (Context, String key, int flag, int code, String text, int extra)
    //   Used by showCodedMessage. Sets the given text and applies the
    //   button layout selected by code.
    private ErrorDialog(Context context, String key, int flag, int code, String text, int extra) {
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        // Clears the lastKey left by an earlier dialog. This path never looks up a key: it uses
        // the given text as it is and chooses buttons from the numeric code.
        lastKey = null;
        setMessage(text);
        // Only code chooses the layout. A code that matches no branch leaves the dialog with no
        // buttons.
        setButtons(code, extra);
    }

    // (Context, String key, int flag, DialogInterface.OnClickListener)
    private ErrorDialog(Context context, String key, int flag,
                        DialogInterface.OnClickListener listener) {
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        setupMessage(key, flag, listener);
    }

    // (Context, String key, String details, String extra)
    private ErrorDialog(Context context, String key, String details, String extra) {
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        // Takes the two-part path: "<key>_1" plus the arguments plus "<key>_2". Any missing part
        // sets suppressNext, and display then skips showing this dialog.
        setupMessage(key, details, extra, /* 0x100000 */ 1048576);
    }

    // (Context, String key, String details, String extra,
    //  int flag, DialogInterface.OnClickListener)
    private ErrorDialog(Context context, String key, String details, String extra,
                        int flag, DialogInterface.OnClickListener listener) {
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        setupMessage(key, details, extra, flag, listener);
    }

    // (Context, String numericKey, String details, String extra, boolean)
    private ErrorDialog(Context context, String numericKey, String details, String extra,
                        boolean encoded) {
        super(context, R.style._no_title_transparent_dialog_nofullscreen);
        setCancelable(false);
        // Takes the three-part path. When encoded is false the composed text is null, which sets
        // suppressNext and the dialog is not shown.
        showComposed(numericKey, details, extra, encoded);
    }

    // ---- Static public show* API ----
    //   Each returns 0 while disabled; otherwise the dialog is shown with 2
    //   as the initial result, and the final `result` is returned.

    public static int showMessage(Context context, String key, int flag,
                                  DialogInterface.OnClickListener listener) {
        // Returns 0 while disabled, which differs from the 2 returned after a dialog is built.
        if (disabled == true) {
            return defaultResult();
        }
        ErrorDialog dlg = new ErrorDialog(context, key, flag, listener);
        // Reset only after the constructor returns, so a constructor that throws leaves the
        // previous result untouched.
        result = 2;
        // Must follow construction directly, because display consumes the suppressNext value that
        // this constructor may have set.
        display(dlg, key);
        return result;
    }

    // Passes 0x100000 as flag.
    public static int showMessage(Context context, String key,
                                  DialogInterface.OnClickListener listener) {
        return showMessage(context, key, /* 0x100000 */ 1048576, listener);
    }

    // Delegates with a null listener.
    public static int showMessage(Context context, String numericKey,
                                  String details, String extra) {
        return showMessage(context, numericKey, details, extra,
                (DialogInterface.OnClickListener) null);
    }

    public static int showMessage(Context context, String numericKey,
                                  String details, String extra,
                                  int flag, DialogInterface.OnClickListener listener) {
        if (disabled == true) {
            return defaultResult();
        }
        // Uses the two-part lookup. Here numericKey must be non-null and is the bare key without
        // any _1 or _2 suffix.
        ErrorDialog dlg = new ErrorDialog(context, numericKey, details, extra, flag, listener);
        result = 2;
        display(dlg, numericKey);
        return result;
    }

    // Passes 0x100000 as flag.
    public static int showMessage(Context context, String numericKey,
                                  String details, String extra,
                                  DialogInterface.OnClickListener listener) {
        return showMessage(context, numericKey, details, extra, /* 0x100000 */ 1048576, listener);
    }

    public static int showMessage(String key) {
        if (disabled == true) {
            return defaultResult();
        }
        // Takes its context from MainTool rather than from the caller, and builds the dialog with
        // the default flag.
        ErrorDialog dlg = new ErrorDialog(MainTool.getContext(), key);
        result = 2;
        display(dlg, key);
        return result;
    }

    // Delegates with the default flag.
    public static int showCodedMessage(String key, int code, int rawCode, String details) {
        // Passes 0x100000 as the last argument, which the constructor receives as extra.
        return showCodedMessage(key, code, rawCode, details, /* 0x100000 */ 1048576);
    }

    // Shows the coded dialog directly, bypassing the suppression check.
    public static int showCodedMessage(String key, int code, int rawCode, String details, int flag) {
        if (disabled == true) {
            return 0;
        }
        // Arguments shift by one slot in this constructor call. code goes to the constructor's
        // flag, rawCode becomes the layout code given to setButtons, and details becomes the
        // message text. For example, rawCode -5 yields Yes and No buttons.
        ErrorDialog dlg = new ErrorDialog(MainTool.getContext(), key, code, rawCode, details, flag);
        result = 2;
        // Shows the dialog without going through display. A suppressNext value left by an earlier
        // construction therefore stays set until the next display call.
        dlg.show();
        return result;
    }

    public static int showMessage(String key, String details, String extra) {
        if (disabled == true) {
            return defaultResult();
        }
        // Uses the two-part lookup with the default flag and no listener, so populateView uses
        // this dialog's no-op onClick.
        ErrorDialog dlg = new ErrorDialog(MainTool.getContext(), key, details, extra);
        result = 2;
        display(dlg, key);
        return result;
    }

    public static int showMessage(String numericKey, String details, String extra, boolean useComposed) {
        if (disabled == true) {
            return defaultResult();
        }
        // When useComposed is false the message is null. display then always suppresses the dialog
        // and this method returns 2.
        ErrorDialog dlg = new ErrorDialog(MainTool.getContext(), numericKey, details, extra, useComposed);
        result = 2;
        display(dlg, numericKey);
        return result;
    }

    public static void setDisabled(boolean value) {
        // Affects every later show call in the process, since the field is static.
        disabled = value;
    }

    public static boolean isDisabled() {
        return disabled;
    }

    // ---- Private helpers ----

    // Selects the buttons for the given layout code.
    private void setButtons(int code, int extra) {
        // Code -1 (codeOk or codeYesNoAlt) puts a single OK in the positive slot. As a second
        // example, code -2 falls into the next branch: OK in the positive slot and Cancel in the
        // negative slot.
        if (code == codeOk || code == codeYesNoAlt) {
            setButton(codeOk, LayoutRefresher.ok, this);
        } else if (code == codeOkCancel || code == codeOkCancelAlt) {
            setButton(codeOk, LayoutRefresher.ok, this);
            setButton(codeOkCancel, LayoutRefresher.cancel, this);
        } else if (code == codeNeutral || code == codeNeutralAlt) {
            setButton(codeOk, LayoutRefresher.ok, this);
        } else if (code == codeAbort || code == codeAbortAlt) {
            // Same slots as the OK/Cancel branch, but the positive button is labelled with the
            // proceed text.
            setButton(codeOk, ScreenState.proceed, this);
            setButton(codeOkCancel, LayoutRefresher.cancel, this);
        } else if (code == codeYesNo) {
            setButton(codeOk, ScreenState.yes, this);
            setButton(codeOkCancel, ScreenState.no, this);
        } else if (code == codeRetry) {
            // Three buttons: yes in positive, no in neutral, cancel in negative.
            setButton(codeOk, ScreenState.yes, this);
            setButton(codeNeutral, ScreenState.no, this);
            setButton(codeOkCancel, LayoutRefresher.cancel, this);
        } else if (code == codeSave) {
            setButton(codeOk, LayoutRefresher.ok, this);
            setButton(codeOkCancel, LayoutRefresher.cancel, this);
        } else if (code == codeYesNoCancel) {
            setButton(codeOk, ScreenState.yes, this);
            setButton(codeOkCancel, ScreenState.no, this);
        } else if (code == codeDiscard) {
            // Same slot pattern as codeRetry, but the positive label is yes-to-all.
            setButton(codeOk, ScreenState.yesToAll, this);
            setButton(codeNeutral, ScreenState.no, this);
            setButton(codeOkCancel, LayoutRefresher.cancel, this);
        } else if (code == codeResume) {
            setButton(codeOk, ScreenState.yesToAll, this);
            setButton(codeNeutral, ScreenState.no, this);
        } else if (code == codeExit) {
            // Save, don't save and cancel fill the positive, neutral and negative slots.
            setButton(codeOk, ScreenState.save, this);
            setButton(codeNeutral, ScreenState.dontSave, this);
            setButton(codeOkCancel, ScreenState.cancel, this);
        } else if (code == codeCancelOnly) {
            setButton(codeOk, ScreenState.accept, this);
            setButton(codeNeutral, ScreenState.decline, this);
        } else if (code == codeStart) {
            setButton(codeOk, ScreenState.keep, this);
            setButton(codeNeutral, ScreenState.discard, this);
        }
    }

    // Shows the dialog unless the last message lookup failed.
    private static void display(ErrorDialog dlg, String key) {
        // True when the message built for this dialog was null. The dialog is then dropped and
        // result stays 2.
        if (suppressNext == true) {
            result = 2;
        } else {
            dlg.show();
        }
        // Cleared after every display call, whether or not the dialog was shown, so one failed
        // lookup suppresses exactly one dialog.
        suppressNext = false;
    }

    private void setupMessage(String key, int flag) {
        // Passes key itself as the message text with no listener. showComposed, its caller,
        // supplies the already composed string.
        populateView(key, flag, null);
    }

    // Normalises the key, stores it into `lastKey`, looks up its message
    // and populates the view.
    private void setupMessage(String key, int flag,
                              DialogInterface.OnClickListener listener) {
        // Stores the normalised key so setupButtons and the failure text can read it after
        // lookupMessage returns. The lookup uses the same normalised form.
        lastKey = key.trim().toLowerCase();
        String message = lookupMessage(key.trim().toLowerCase());
        populateView(message, flag, listener);
    }

    private void setupMessage(String key, String details, String extra, int flag) {
        setupMessage(key, details, extra, flag, null);
    }

    private void setupMessage(String key, String details, String extra,
                              int flag, DialogInterface.OnClickListener listener) {
        // Returns null when a part is missing, and buildMessage has already set suppressNext in
        // that case.
        String message = buildMessage(key, details, extra);
        populateView(message, flag, listener);
    }

    // Uses the second character of `key` to select the button configuration.
    // Default: no buttons are set.
    private void setupButtons(String key, int flag, DialogInterface.OnClickListener listener) {
        // lastKey must have at least two characters. For "w20007" the selector is '2', for
        // "q50190" it is '5', and for "c60021" it is '6'.
        char selector = key.charAt(1);
        switch (selector) {
            case '1':
                setButton(codeOk, LayoutRefresher.ok, listener);
                break;
            case '2':
                // Cancel sits in the positive slot and OK in the negative slot, both behind mode-0
                // remappers. A click on Cancel (positive, -1) reaches the listener as -2, and a
                // click on OK (negative, -2) reaches this dialog's no-op handler as -1.
                setButton(codeOk, LayoutRefresher.cancel, new ButtonRemapper(listener, 0));
                setButton(codeOkCancelAlt, LayoutRefresher.ok, new ButtonRemapper(this, 0));
                break;
            case '3':
                setButton(codeOk, LayoutRefresher.ok, listener);
                break;
            case '4':
                setButton(codeOk, LayoutRefresher.cancel, new ButtonRemapper(listener, 0));
                // Same slots as case '2', but the negative slot reads proceed and both buttons
                // forward to the caller's listener. Cancel arrives as -2 and proceed as -1.
                setButton(codeOkCancelAlt, ScreenState.proceed, new ButtonRemapper(listener, 0));
                break;
            case '5':
                // Mode 1 swaps positive and neutral. "no" in the positive slot reaches the
                // listener as -3 (neutral), and "yes" in the neutral slot reaches it as -1
                // (positive).
                setButton(codeOk, ScreenState.no, new ButtonRemapper(listener, 1));
                setButton(codeNeutralAlt, ScreenState.yes, new ButtonRemapper(listener, 1));
                break;
            case '6':
                // The listener sees positive for yes, neutral for no and negative for cancel.
                // Cancel (positive) is remapped to -2, no goes directly as -3, and yes (negative)
                // is remapped to -1.
                setButton(codeOk, LayoutRefresher.cancel, new ButtonRemapper(listener, 0));
                setButton(codeNeutralAlt, ScreenState.no, listener);
                setButton(codeOkCancelAlt, ScreenState.yes, new ButtonRemapper(listener, 0));
                break;
            case '7':
                setButton(codeOk, LayoutRefresher.cancel, new ButtonRemapper(listener, 0));
                setButton(codeOkCancelAlt, LayoutRefresher.ok, new ButtonRemapper(listener, 0));
                break;
            case '8':
                setButton(codeOk, ScreenState.no, new ButtonRemapper(listener, 1));
                setButton(codeNeutralAlt, ScreenState.yes, new ButtonRemapper(listener, 1));
                break;
            case '9':
                setButton(codeOk, LayoutRefresher.cancel, new ButtonRemapper(listener, 0));
                setButton(codeNeutralAlt, ScreenState.no, listener);
                // Same mapping as case '6', but the button forwarded as positive is labelled
                // yes-to-all.
                setButton(codeOkCancelAlt, ScreenState.yesToAll, new ButtonRemapper(listener, 0));
                break;
            case 'a':
                setButton(codeOk, ScreenState.decline, new ButtonRemapper(listener, 0));
                setButton(codeOkCancelAlt, ScreenState.accept, new ButtonRemapper(listener, 0));
                break;
            case 'b':
                // Mode 1 again: discard in the positive slot arrives as -3, and keep in the
                // neutral slot arrives as -1.
                setButton(codeOk, ScreenState.discard, new ButtonRemapper(listener, 1));
                setButton(codeNeutralAlt, ScreenState.keep, new ButtonRemapper(listener, 1));
                break;
            case 'c':
                setButton(codeOk, ScreenState.confirm, new ButtonRemapper(listener, 0));
                setButton(codeOkCancelAlt, ScreenState.ignore, new ButtonRemapper(listener, 0));
                break;
            case 'f':
                setButton(codeOk, ScreenState.no, new ButtonRemapper(listener, 0));
                // Yes-to-all goes to the listener directly as -3, while no and yes are remapped to
                // -2 and -1.
                setButton(codeNeutralAlt, ScreenState.yesToAll, listener);
                setButton(codeOkCancelAlt, ScreenState.yes, new ButtonRemapper(listener, 0));
                break;
            case 'g':
                // Three buttons with the listener attached directly.
                setButton(codeOk, ScreenState.save, listener);
                setButton(codeNeutralAlt, ScreenState.dontSave, listener);
                setButton(codeOkCancelAlt, ScreenState.cancel, listener);
                break;
            case 'h':
                // Labels come from resources at show time. Both buttons send the raw slot id: -1
                // for the first label and -2 for the second.
                setButton(codeOk, MainApp.getResourceString(R.string.a0000_START_Y), listener);
                setButton(codeOkCancel, MainApp.getResourceString(R.string.a0000_START_N), listener);
                break;
            case 'i':
                setButton(codeOk, MainApp.getResourceString(R.string.a0000_SESUME_Y), listener);
                setButton(codeOkCancel, MainApp.getResourceString(R.string.a0000_SESUME_N), listener);
                break;
            // Any other selector character leaves the dialog with no buttons.
            default:
                break;
        }
    }

    private static int defaultResult() {
        // Value returned by the show methods while they are disabled.
        return 0;
    }

    // Resolves the key to its string resource. If resourceIds is null,
    // tableMissing is set; on exception, lookupFailed is set. Both return null.
    private String lookupMessage(String key) {
        try {
            // Leaves lookupFailed unchanged, so the two flags record different failures.
            if (resourceIds == null) {
                tableMissing = true;
                return null;
            }
            // A key absent from the table returns null without setting either flag. In
            // populateView the display text then stays null, and suppressNext is still set.
            Integer resId = resourceIds.get(key);
            if (resId != null) {
                // Resolves against the application instance's resources, not the dialog's context.
                // Any exception thrown here is caught below.
                return MainApp.getInstance().getResources().getString(resId.intValue());
            }
            return null;
        } catch (Exception exc) {
            // Covers, among others, a resource id with no matching string.
            lookupFailed = true;
            return null;
        }
    }

    // Trims/lowercases the key into `lastKey`; for "w10015" an argument longer
    // than 70 characters is truncated. The message is "<key>_1" + args + "<key>_2";
    // if either part is missing, suppressNext is set and null is returned.
    private String buildMessage(String numericKey, String arg, String arg2) {
        // Stores only the bare key, without a suffix, so setupButtons reads its second character.
        // "w10015" gives '1'.
        lastKey = numericKey.trim().toLowerCase();
        if (lastKey != null && lastKey.equals("w10015") && arg != null && arg.length() > 70) {
            // Applies only to w10015. A 100-character argument is cut to its first 70 characters,
            // followed by a space, two ellipsis characters and a space, giving 74 characters.
            arg = arg.substring(0, 70).concat(" \u2026\u2026 ");
        }
        // The two lookups can set lookupFailed or tableMissing on this instance. populateView
        // later uses these flags to choose the fallback text.
        String head = lookupMessage(numericKey.trim().toLowerCase() + "_1");
        String tail = lookupMessage(numericKey.trim().toLowerCase() + "_2");
        String result = null;
        // Both parts are required. Null arguments are simply left out, so head "A", arg null and
        // arg2 "x" produce "Ax" followed by the tail.
        if (head != null && tail != null) {
            if (arg == null && arg2 == null) {
                result = head.concat(tail);
            } else if (arg == null) {
                result = head.concat(arg2).concat(tail);
            } else if (arg2 == null) {
                result = head.concat(arg).concat(tail);
            } else {
                // Only when both arguments are present is arg2 trimmed. Head "A", arg "f", arg2 "
                // y " and tail "B" give "AfyB".
                result = head.concat(arg).concat(arg2.trim()).concat(tail);
            }
        } else {
            // display uses this to skip showing the dialog. The method still returns null to
            // populateView.
            suppressNext = true;
        }
        return result;
    }

    // For a null message, sets suppressNext and shows a fallback text: the
    // lookup-failed prefix plus lastKey, else the missing-table text, else null.
    // Then inflates the alert layout, sets the text and configures the buttons.
    private void populateView(String message, int extra, DialogInterface.OnClickListener listener) {
        String display = message;
        if (message == null) {
            // Any null message leads display to drop the dialog. The fallback text and OK button
            // below only matter if the dialog is shown some other way.
            suppressNext = true;
            if (tableMissing == true) {
                display = ScreenState.tableMissingMessage;
            }
            if (lookupFailed == true) {
                // Checked after tableMissing, so when both flags are set the prefix plus lastKey
                // is what appears.
                display = ScreenState.lookupFailedPrefix.concat(lastKey);
            }
        }
        // Inflated with no parent and attached through setView, so the message appears in the
        // custom layout rather than through AlertDialog.setMessage.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.a0000_alert_dialog1, null);
        TextView tv = (TextView) view.findViewById(R.id.alert_dialog_message);
        tv.setText(display);
        setView(view);
        if (message == null) {
            // Falls back to this dialog's no-op handler when the caller gave no listener. Since
            // AlertDialog buttons dismiss the dialog after a click, the OK button still closes it.
            DialogInterface.OnClickListener handler = listener;
            if (handler == null) {
                handler = this;
            }
            setButton(codeOk, LayoutRefresher.ok, handler);
        } else {
            DialogInterface.OnClickListener handler = listener;
            if (handler == null) {
                handler = this;
            }
            // Buttons come from lastKey, the key stored during message setup, not from the message
            // text. The handler is never null here because of the fallback above.
            setupButtons(lastKey, extra, handler);
        }
    }

    // Composes the message, then populates the view with flag 0x100000.
    private void showComposed(String numericKey, String details, String extra, boolean useComposed) {
        // Must run before setupMessage, because composeMessage sets lastKey, which setupButtons
        // later reads.
        String composed = composeMessage(numericKey, details, extra, useComposed);
        setupMessage(composed, /* 0x100000 */ 1048576);
    }

    // When useComposed is false, returns null directly. When true,
    // lookups are "<key>_1", "<key>_2", "<key>_3". If any is null, returns
    // null and sets suppressNext = true.
    private String composeMessage(String numericKey, String details, String extra, boolean useComposed) {
        String result = null;
        if (useComposed) {
            // Only the true branch updates lastKey. When useComposed is false, the key from an
            // earlier dialog stays in place.
            lastKey = numericKey.trim().toLowerCase();
            String head = lookupMessage(numericKey.trim().toLowerCase() + "_1");
            String middle = lookupMessage(numericKey.trim().toLowerCase() + "_2");
            String tail = lookupMessage(numericKey.trim().toLowerCase() + "_3");
            // All three parts are required. If one is missing, no partial text is built.
            if (head == null || middle == null || tail == null) {
                suppressNext = true;
                return result;
            }
            // details and extra must be non-null here, and only extra is trimmed. With parts "A",
            // "B", "C", details "d" and extra " e ", the result is "AdBeC".
            result = head.concat(details).concat(middle).concat(extra.trim()).concat(tail);
        }
        return result;
    }

    @Override
    public void onBackPressed() {
        // With setCancelable(false) the base handler does not cancel, so the explicit dismiss is
        // what lets the back key close the dialog.
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // Default button handler: does nothing.
    }

    @Override
    public void onClick(View btn) {
        // Clicks on any other view are ignored.
        if (btn.getId() == R.id._auto_errorbutton) {
            dismiss();
        }
    }

    // ---- ButtonRemapper ----
    //
    // Wraps a listener and remaps the clicked button before forwarding:
    //   mode <  0  -> forward directly
    //   mode == 0  -> BUTTON_POSITIVE (-1) -> BUTTON_NEGATIVE (-2)
    //                 BUTTON_NEGATIVE (-2) -> BUTTON_POSITIVE (-1)
    //                 BUTTON_NEUTRAL  (-3) -> BUTTON_POSITIVE (-1)
    //   otherwise  -> BUTTON_POSITIVE (-1) -> BUTTON_NEUTRAL  (-3)
    //                 BUTTON_NEGATIVE (-2) -> BUTTON_NEGATIVE (-2)
    //                 BUTTON_NEUTRAL  (-3) -> BUTTON_POSITIVE (-1)
    static class ButtonRemapper implements DialogInterface.OnClickListener {
        /**
         * Receives the remapped button id. It is null only if the caller passed null, since
         * populateView substitutes this dialog for a null listener.
         */
        private DialogInterface.OnClickListener delegate;
        /**
         * Negative values disable remapping. Every use in this file passes 0 or 1.
         */
        private int mode = -1;

        public ButtonRemapper(DialogInterface.OnClickListener delegate, int mode) {
            this.delegate = delegate;
            this.mode = mode;
        }

        @Override
        public void onClick(DialogInterface dialog, int whichButton) {
            // Forwards the original id unchanged.
            if (mode < 0) {
                delegate.onClick(dialog, whichButton);
                return;
            }

            int w = whichButton;
            switch (whichButton) {
                // Neutral always becomes positive, in both mode 0 and mode 1.
                case DialogInterface.BUTTON_NEUTRAL:
                    w = DialogInterface.BUTTON_POSITIVE;
                    break;
                case DialogInterface.BUTTON_NEGATIVE:
                    // Mode 0 turns negative into positive. In mode 1, negative passes through
                    // unchanged.
                    if (mode == 0) {
                        w = DialogInterface.BUTTON_POSITIVE;
                    }
                    break;
                case DialogInterface.BUTTON_POSITIVE:
                    // Mode 0 turns positive into negative, which is how a button shown in the
                    // positive slot can report itself as a cancel or no. Mode 1 falls through and
                    // sends neutral instead.
                    if (mode == 0) {
                        w = DialogInterface.BUTTON_NEGATIVE;
                        break;
                    }
                    w = DialogInterface.BUTTON_NEUTRAL;
                    break;
                default:
                    // Ids other than the three standard button ids pass through unchanged.
                    break;
            }

            // Uses the same dialog reference, so the delegate can dismiss it or read its state as
            // if it had been clicked directly.
            delegate.onClick(dialog, w);
        }
    }
}
