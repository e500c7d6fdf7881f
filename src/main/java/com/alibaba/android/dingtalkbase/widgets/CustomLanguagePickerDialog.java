/*
 * Shows a two-wheel dialog where the user picks a source language and then a target language
 * allowed for that source, and reports both as codes such as "en_US". onCreate inflates the
 * layout, wires the listeners and calls setupWheels, which builds lists of localized display
 * names, strikes out the pairs given to setFilteredPairs, drops sources left with no target, and
 * fills the wheels. The wheels show display names while sourceCode and targetCode hold codes, so
 * languageCodeOf, languageNameOf and codeToName translate between the two. Filtered pairs only
 * take effect if set before onCreate runs, while setLanguages works both before and after.
 */
package com.alibaba.android.dingtalkbase.widgets;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.android.dingtalkbase.widgets.dialog.DDDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import unnamed.DingtalkBase;
import unnamed.Dimens;
import unnamed.LanguagePair;
import unnamed.OnWheelItemSelectedListener;
import unnamed.R;
import unnamed.ToastUtils5;
import unnamed.WheelViewStyle;

public class CustomLanguagePickerDialog extends DDDialog implements View.OnClickListener {
    private CustomLanguagePickerWheelView sourceWheel;
    private CustomLanguagePickerWheelView targetWheel;
    private View cancelButton;
    private View sureButton;
    /**
     * Language codes such as "en_US", not display names. They start from the constructor, change
     * as the wheels move, and are what the sure button passes to the listener.
     */
    private String sourceCode;
    private String targetCode;

    private WheelViewStyle wheelStyle, targetWheelStyle;
    private CustomLanguagePickerWheelAdapter<String> sourceAdapter;
    private CustomLanguagePickerWheelAdapter<String> targetAdapter;
    private OnLanguageSelectedListener languageListener;
    /**
     * Set by the first source-wheel selection callback, which does nothing else. From then on each
     * source change refills the target wheel and resets targetCode.
     */
    private boolean initialized;

    private String zhCnName;
    private String enUsName;
    private String jaJpName;
    private String viVnName;
    private String idIdName;
    private String thThName;
    private String ruRuName;
    private String esEsName;
    private String frFrName;
    private String arAeName;
    private String trTrName;
    /**
     * Pairs to hide, not to show: filterByPairs removes each pair's target from its source's list.
     * It is read only in setupWheels, so it must be set before the dialog is created.
     */
    private List<LanguagePair> filteredPairs;

    // wheel view
    private List<String> sourceLanguages;
    /**
     * Each list holds localized display names and stays null until setupWheels runs. The en, ja,
     * id, vi, th and zh lists are the same instances filterByPairs edits, so the wheels show the
     * filtered result.
     */
    private List<String> enTargetLanguages;
    private List<String> englishOnlyTargets;
    private List<String> jaTargetLanguages;
    private List<String> idTargetLanguages;
    private List<String> viTargetLanguages;
    private List<String> thTargetLanguages;
    private List<String> zhTargetLanguages;
    /**
     * These are passed into the wheel style by use, not by name: itemPadding becomes the selected
     * text size, and selectedItemHeight and dividerHeight become append-text left margins.
     */
    private final int itemHeight = Dimens.dimen57;
    private final int itemTextSize = Dimens.dimen12;
    private final int itemPadding = Dimens.dimen12;
    private final int selectedItemHeight = Dimens.dimen20;
    private final int dividerHeight = Dimens.dimen32;

    /**
     * Maps each code to its display name. It is filled in setupWheels and read by updateSelection
     * to find wheel rows.
     */
    private HashMap<String, String> codeToName = new HashMap<>();
    private Context context;

    /**
     * Only stores the codes and loads the names; views and wheel data are built later in onCreate.
     * An Activity context becomes the owner activity, and setupWheels also requires one.
     */
    public CustomLanguagePickerDialog(Context context, String srcLanguage, String targetLanguage) {
        super(context);
        if (context instanceof Activity) {
            setOwnerActivity((Activity) context);
        }
        this.context = context;
        sourceCode = srcLanguage;
        targetCode = targetLanguage;
        initLanguageNames();
    }

    /**
     * The cached names are both wheel items and lookup keys, so languageCodeOf only recognizes
     * strings equal to these.
     */
    private void initLanguageNames() {
        zhCnName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_zh_CN);
        enUsName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_en_US);
        jaJpName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ja_JP);
        viVnName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_vi_VN);
        idIdName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_id_ID);
        thThName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_th_TH);
        ruRuName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ru_RU);
        esEsName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_es_ES);
        frFrName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_fr_FR);
        arAeName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ar_AE);
        trTrName = DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_tr_TR);
    }

    /**
     * Before onCreate the wheel lists are null, so updateSelection returns at once and the codes
     * are only stored. After setup it moves both wheels and may rewrite targetCode.
     */
    public void setLanguages(String srcLanguage, String targetLanguage) {
        sourceCode = srcLanguage;
        targetCode = targetLanguage;
        updateSelection();
    }

    /**
     * Wheels that are already built do not change, because setupWheels reads the list once.
     */
    public void setFilteredPairs(List<LanguagePair> filteredLanguagePairList) {
        filteredPairs = filteredLanguagePairList;
    }

    /**
     * Moves both wheels to match sourceCode and targetCode and may rewrite targetCode. It returns
     * with no change until setupWheels has built non-empty lists and the views exist. It also
     * returns when filtering has emptied the English target list.
     */
    private void updateSelection() {
        if(sourceLanguages == null || sourceLanguages.isEmpty()
                || enTargetLanguages == null || enTargetLanguages.isEmpty()
                || englishOnlyTargets == null || englishOnlyTargets.isEmpty()
                || sourceWheel == null || targetWheel == null) {
            return;
        }

        // indexOf gives -1 when the code is unknown or its source was filtered out. In that case
        // the source wheel keeps its current row.
        int srcPosition = sourceLanguages.indexOf(codeToName.get(sourceCode));
        if(srcPosition != -1) {
            sourceWheel.setSelectionPosition(srcPosition);
        }

        // Only an en_US source keeps a caller-supplied target. If that target is not in the
        // English list, row 0 is used and the code becomes that row's language. Every other source
        // resets the target wheel to row 0 and targetCode to that row's language.
        if("en_US".equals(sourceCode)) {
            // Example: source en_US with target ja_JP. The Japanese name is not in the English
            // list, so row 0 is chosen and targetCode becomes zh_CN, or the first remaining
            // language if zh_CN was filtered out.
            int targetPosition = enTargetLanguages.indexOf(codeToName.get(targetCode));
            if(targetPosition != -1) {
                targetWheel.setSelectionPosition(targetPosition);
            } else {
                targetWheel.setSelectionPosition(0);
                targetCode = languageCodeOf(enTargetLanguages.get(0));
            }
        } else {
            // Example: source zh_CN with nothing filtered has English at row 0, so targetCode
            // becomes en_US. An empty list falls back to en_US instead of reading row 0.
            List<String> targets = targetListOf(sourceCode);
            targetWheel.setSelectionPosition(0);
            targetCode = targets.isEmpty() ? "en_US" : languageCodeOf(targets.get(0));
        }

        // Redraws both wheels after their positions changed.
        sourceAdapter.notifyDataSetChanged();
        targetAdapter.notifyDataSetChanged();
    }

    /**
     * Makes the same source-to-list choice as populateTargetWheel. Any code outside the six
     * listed, null included, gets the English-only list.
     */
    private List<String> targetListOf(String code) {
        return "en_US".equals(code) ? enTargetLanguages :
                ("ja_JP".equals(code) ? jaTargetLanguages :
                ("id_ID".equals(code) ? idTargetLanguages :
                ("vi_VN".equals(code) ? viTargetLanguages :
                ("th_TH".equals(code) ? thTargetLanguages :
                ("zh_CN".equals(code) ? zhTargetLanguages : englishOnlyTargets)))));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters: findViews must fill the view fields before setListeners and setupWheels
        // use them.
        setContentView(R.layout.layout_view_custom_language_picker_dialog);
        if (getWindow() != null) {
            getWindow().setLayout(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            getWindow().setWindowAnimations(R.style.SelectDateDialogAnimation);
        }
        setCanceledOnTouchOutside(true);
        findViews();
        setListeners();
        setupWheels();
    }

    private void findViews() {
        sourceWheel = (CustomLanguagePickerWheelView)findViewById(R.id.wheel_view_item1);
        targetWheel = (CustomLanguagePickerWheelView)findViewById(R.id.wheel_view_item2);
        cancelButton = findViewById(R.id.date_btn_cancel);
        sureButton = findViewById(R.id.date_btn_sure);
    }

    private void setListeners() {
        cancelButton.setOnClickListener(this);
        sureButton.setOnClickListener(this);
        // The first callback only sets initialized, so the caller's targetCode survives setup.
        // Each later callback converts the row's name to a code and refills the target wheel with
        // its first entry chosen.
        sourceWheel.setOnWheelItemSelectedListener(new OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int pos, String item) {
                if (!initialized) {
                    initialized = true;
                } else {
                    sourceCode = languageCodeOf(item);
                    populateTargetWheel(true);
                }
            }
        });
        targetWheel.setOnWheelItemSelectedListener(new OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int pos, String item) {
                // Keeps targetCode in step with the target wheel.
                targetCode = languageCodeOf(item);
            }
        });
    }

    /**
     * Maps a display name back to its code by checking it against the eleven cached names. It
     * returns null for any string that matches none of them.
     */
    private String languageCodeOf(String item) {
        return zhCnName.equals(item) ? "zh_CN" :
                (enUsName.equals(item) ? "en_US" :
                        (jaJpName.equals(item) ? "ja_JP" :
                                (viVnName.equals(item) ? "vi_VN" :
                                        (idIdName.equals(item) ? "id_ID" :
                                                (thThName.equals(item) ? "th_TH" :
                                                        (ruRuName.equals(item) ? "ru_RU" :
                                                               (esEsName.equals(item) ? "es_ES" :
                                                                       (frFrName.equals(item) ? "fr_FR" :
                                                                               (arAeName.equals(item) ? "ar_AE" :
                                                                                       (trTrName.equals(item) ? "tr_TR" : null))))))))));
    }

    /**
     * Reads the string resources again instead of the cached fields. It returns null for an
     * unknown code, which filterByPairs uses to skip the pair.
     */
    private String languageNameOf(String code) {
        return "zh_CN".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_zh_CN) :
                ("en_US".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_en_US) : 
                ("ja_JP".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ja_JP) :
                ("vi_VN".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_vi_VN) :
                ("id_ID".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_id_ID) :
                ("th_TH".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_th_TH) :
                ("ru_RU".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ru_RU) :
                ("es_ES".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_es_ES) :
                ("fr_FR".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_fr_FR) :
                ("ar_AE".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_ar_AE) :
                ("tr_TR".equals(code) ? DingtalkBase.getInstance().getApplication().getString(R.string.dt_common_translate_tr_TR) : null))))))))));
    }

    private void setupWheels() {
        // Without a usable Activity nothing is built: the lists stay null, updateSelection does
        // nothing, and the sure button returns the constructor's codes.
        if(!(context instanceof Activity) || !ToastUtils5.isActivityValid((Activity) context)) {
            return;
        }

        sourceLanguages = new ArrayList<>(Arrays.asList(zhCnName, enUsName, jaJpName, viVnName, idIdName, thThName, ruRuName, esEsName, frFrName, arAeName, trTrName));
        enTargetLanguages = new ArrayList<>(Arrays.asList(zhCnName, viVnName, idIdName, thThName, ruRuName, esEsName, frFrName, arAeName, trTrName));
        jaTargetLanguages = new ArrayList<>(Arrays.asList(zhCnName));
        idTargetLanguages = new ArrayList<>(Arrays.asList(enUsName, zhCnName));
        viTargetLanguages = new ArrayList<>(Arrays.asList(enUsName, zhCnName));
        thTargetLanguages = new ArrayList<>(Arrays.asList(enUsName, zhCnName));
        englishOnlyTargets = new ArrayList<>(Arrays.asList(enUsName));
        zhTargetLanguages = new ArrayList<>(Arrays.asList(enUsName, jaJpName, idIdName, viVnName, thThName));
        codeToName.put("zh_CN", zhCnName);
        codeToName.put("en_US", enUsName);
        codeToName.put("ja_JP", jaJpName);
        codeToName.put("vi_VN", viVnName);
        codeToName.put("id_ID", idIdName);
        codeToName.put("th_TH", thThName);
        codeToName.put("ru_RU", ruRuName);
        codeToName.put("es_ES", esEsName);
        codeToName.put("fr_FR", frFrName);
        codeToName.put("ar_AE", arAeName);
        codeToName.put("tr_TR", trTrName);

        // Order matters: filtering runs first, so a source whose targets were all removed is then
        // dropped from the source wheel. The map holds the same list instances the wheels show
        // (the English-only sources hold copies), so removals change the wheel data.
        Map<String, List<String>> checkMap = buildAvailabilityMap();
        filterByPairs(checkMap);
        removeUnavailable(sourceLanguages, checkMap);
        // Shows five visible rows with no looping. A text alpha of 1.0f gives every row full
        // opacity in CustomLanguagePickerWheelView, since 1.0 to any power is 1.0.
        wheelStyle = new WheelViewStyle();
        wheelStyle.setCanLoop(false);
        wheelStyle.setItemNum(5);
        wheelStyle.setItemHeight(itemHeight);
        wheelStyle.setTextColor(getContext().getResources().getColor(R.color.ui_common_level4_text_color));
        wheelStyle.setTextSize(itemTextSize);
        wheelStyle.setSelectedTextColor(getContext().getResources().getColor(R.color.ui_common_level1_text_color));
        wheelStyle.setSelectedTextSize(itemPadding);
        wheelStyle.setHasShadow(true);
        wheelStyle.setShowSelectedLine(true);
        wheelStyle.setTextAlpha(1.0f);
        wheelStyle.setSelectedItemAppendText("");
        wheelStyle.setSelectedItemAppendTextColor(getContext().getResources().getColor(R.color.ui_common_level1_text_color));
        wheelStyle.setSelectedItemAppendTextSize(itemPadding);
        wheelStyle.setSelectedItemAppendTextLeftMargin(dividerHeight);
        sourceWheel.setData(sourceLanguages);
        sourceWheel.setStyle(wheelStyle);
        sourceAdapter = new CustomLanguagePickerWheelAdapter<>(getContext());
        sourceWheel.setAdapter(sourceAdapter);
        // The target style starts from the source style via copy() and differs in its append-text
        // left margin.
        targetWheelStyle = wheelStyle.copy();
        targetWheelStyle.setSelectedItemAppendText("");
        targetWheelStyle.setSelectedItemAppendTextLeftMargin(selectedItemHeight);
        targetWheel.setStyle(targetWheelStyle);
        targetAdapter = new CustomLanguagePickerWheelAdapter<>(getContext());
        // populateTargetWheel(false) picks the list for the starting sourceCode without
        // overwriting targetCode. updateSelection then positions both wheels and checks the
        // target.
        populateTargetWheel(false);
        updateSelection();
    }

    /**
     * Drops each source whose map entry is missing or empty. With nothing filtered, every source
     * has at least one target and all eleven stay.
     */
    private void removeUnavailable(List<String> srcLanguageArray, Map<String, List<String>> checkMap) {
        if(srcLanguageArray != null && !srcLanguageArray.isEmpty()) {
            // Removing through the iterator avoids a ConcurrentModificationException while walking
            // the list.
            Iterator iterator = srcLanguageArray.iterator();
            while(iterator.hasNext()) {
                String src = (String) iterator.next();
                List targetLanguageList = checkMap.get(src);
                if(targetLanguageList != null && !targetLanguageList.isEmpty()) { // 当 source 语言配置为空的时候，过滤掉这个 source 语言
                    continue;
                }
                iterator.remove();
            }
        }
    }

    /**
     * Keyed by display name, to match the wheel items. The zh, en, ja, id, vi and th entries are
     * the very lists the target wheel shows, so edits made here change the wheel.
     */
    private Map<String, List<String>> buildAvailabilityMap() {
        // ru, es, fr, ar and tr each get their own copy of englishOnlyTargets. Filtering en_US out
        // for one of them removes only that source from the source wheel.
        Map<String, List<String>> srcTargetPairMap = new HashMap<>(16);
        srcTargetPairMap.put(zhCnName, zhTargetLanguages);
        srcTargetPairMap.put(enUsName, enTargetLanguages);
        srcTargetPairMap.put(jaJpName, jaTargetLanguages);
        srcTargetPairMap.put(idIdName, idTargetLanguages);
        srcTargetPairMap.put(viVnName, viTargetLanguages);
        srcTargetPairMap.put(thThName, thTargetLanguages);
        srcTargetPairMap.put(ruRuName, new ArrayList<>(englishOnlyTargets));
        srcTargetPairMap.put(esEsName, new ArrayList<>(englishOnlyTargets));
        srcTargetPairMap.put(frFrName, new ArrayList<>(englishOnlyTargets));
        srcTargetPairMap.put(arAeName, new ArrayList<>(englishOnlyTargets));
        srcTargetPairMap.put(trTrName, new ArrayList<>(englishOnlyTargets));
        return srcTargetPairMap;
    }

    /**
     * Example: the pair zh_CN→en_US leaves the Chinese targets as Japanese, Indonesian, Vietnamese
     * and Thai. The pair ja_JP→zh_CN empties the Japanese list, so removeUnavailable then drops
     * Japanese as a source. Null pairs, unknown codes and targets not in the list are skipped, and
     * a repeated pair changes nothing after the first.
     */
    private void filterByPairs(Map<String, List<String>> map) {
        if(filteredPairs != null) {
            for(LanguagePair pair : filteredPairs) {
                if(pair != null) {
                    String src = languageNameOf(pair.sourceLanguage);
                    String target = languageNameOf(pair.targetLanguage);
                    if(!TextUtils.isEmpty(src)
                            && !TextUtils.isEmpty(target)
                            && map.containsKey(src)) {
                        List<String> targetList = map.get(src);
                        if(targetList != null && targetList.contains(target)) {
                            targetList.remove(target);
                        }
                    }
                }
            }
        }
    }

    /**
     * Shows the target list for sourceCode. With defaultLanguage true, targetCode is reset to the
     * first entry, which needs a non-empty list. Sources with empty lists were already removed
     * from the source wheel, so wheel selections meet this.
     */
    private void populateTargetWheel(boolean defaultLanguage) {
        if("en_US".equals(sourceCode)) {
            targetWheel.setData(enTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(enTargetLanguages.get(0));
            }
        } else if("ja_JP".equals(sourceCode)) {
            targetWheel.setData(jaTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(jaTargetLanguages.get(0));
            }
        } else if("id_ID".equals(sourceCode)) {
            targetWheel.setData(idTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(idTargetLanguages.get(0));
            }
        } else if("vi_VN".equals(sourceCode)) {
            targetWheel.setData(viTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(viTargetLanguages.get(0));
            }
        } else if("th_TH".equals(sourceCode)) {
            targetWheel.setData(thTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(thTargetLanguages.get(0));
            }
        } else if("zh_CN".equals(sourceCode)) {
            targetWheel.setData(zhTargetLanguages);
            if (defaultLanguage) {
                targetCode = languageCodeOf(zhTargetLanguages.get(0));
            }
        } else {
            targetWheel.setData(englishOnlyTargets);
            if (defaultLanguage) {
                targetCode = languageCodeOf(englishOnlyTargets.get(0));
            } else if("zh_CN".equals(sourceCode)) {
                initialized = true;
            }
        }
        // The same adapter instance is attached again for every source.
        targetWheel.setAdapter(targetAdapter);
    }

    /**
     * Sure reports both codes to the listener, if one is set, before dismissing. Cancel dismisses
     * with no callback.
     */
    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.date_btn_cancel) {
            dismiss();
        } else if (view.getId() == R.id.date_btn_sure) {
            if (languageListener != null) {
                languageListener.onLanguageSelected(sourceCode, targetCode);
            }
            dismiss();
        }
    }

    public void setLanguageListener(OnLanguageSelectedListener listener) {
        languageListener = listener;
    }

    /**
     * Receives codes such as "en_US", not display names.
     */
    public interface OnLanguageSelectedListener {
        public void onLanguageSelected(String srcLanguage, String targetLanguage);
    }
}
