/*
 * Builds a custom auto-filter dialog with two conditions. Each condition has an operator field and
 * a value field, and each field is filled from a small list dialog opened by one of four buttons.
 * An And/Or radio pair joins the two conditions. The `mode` field records which button opened the
 * list, and both OperatorAdapter and onItemClick read it to decide whether to list operators or
 * column values and which field to fill. On OK the chosen operator indices and trimmed texts are
 * packed into an AutoFilterOperatorData and passed to the AutoFilterController callback. A prior
 * AutoFilterOperatorData, when given, pre-fills the form.
 */
package emo.filter.dropdown;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syrotro.office.base.R;

import emo.common.display.DisplayScaleConfig;
import emo.resource.strings.sheet.FilterStrings;
import emo.ss.filter.AutoFilterController;
import emo.ss.model.Sheet;
import emo.ss.model.data.AutoFilterOperatorData;

public class AutoFilterDialog extends Dialog implements View.OnClickListener, AdapterView.OnItemClickListener,
        CompoundButton.OnCheckedChangeListener {

    AutoFilterController callback;
    Sheet sheet;
    Object selectedValue;
    int row;
    int column;
    private Dialog optionDialog;
    private LinearLayout root;
    /**
     * Says which list the option dialog shows: 1 is the first operator, 2 the first value, 3 the
     * second operator and 4 the second value. onClick sets it before the list is built.
     */
    private int mode;
    /**
     * Number of column values offered in the value lists; the first four entries of values are
     * never listed, and every value position is shifted by 4 when read.
     */
    private int valueCount;
    private EditText operator1Text;
    /**
     * Row views cached per position by OperatorAdapter; each new option list makes a fresh array,
     * so rows from an operator list are never reused in a value list.
     */
    private TextView[] optionViews;
    private EditText operator2Text;
    private EditText value1Edit;
    private EditText value2Edit;
    /**
     * The 13 operator labels; a position in this array is the compare index stored in
     * AutoFilterOperatorData.
     */
    private String[] compareOperators;
    private String[] values;
    /**
     * Operator positions last picked or restored; both stay 0, the first label, when no prior
     * filter data is given.
     */
    private int compare1Index;
    private int compare2Index;


    /**
     * Expects values to hold four leading entries before the column values; sheet, row and column
     * are only handed back to the callback on OK.
     */
    public AutoFilterDialog(Context context, String[] values, Sheet sheet, AutoFilterController callback, Object selectedValue, int row, int column, AutoFilterOperatorData afoContent) {
        super(context);

        this.callback = callback;
        this.sheet = sheet;
        this.selectedValue = selectedValue;
        this.row = row;
        this.column = column;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setCancelable(true);//点击回退就隐掉
        setCanceledOnTouchOutside(true);
        this.values = values;
        // Worked example: 10 entries give 6 listed values; if the last entry equals the blank item
        // the count drops to 4, so the last two entries are left out of the value lists.
        valueCount = values.length - 4;

        if (values[values.length - 1].equals(FilterStrings.blankItem)) {
            valueCount -= 2;
        }
        compareOperators = new String[]{
                FilterStrings.operatorLabel1,
                FilterStrings.operatorLabel2,
                FilterStrings.operatorLabel3,
                FilterStrings.operatorLabel4,
                FilterStrings.operatorLabel5,
                FilterStrings.operatorLabel6,
                FilterStrings.operatorLabel7,
                FilterStrings.operatorLabel8,
                FilterStrings.operatorLabel9,
                FilterStrings.operatorLabel10,
                FilterStrings.operatorLabel11,
                FilterStrings.operatorLabel12,
                FilterStrings.operatorLabel13,
        };
        root = (LinearLayout) ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.a0000_filter_layout, null);


        ((Button) root.findViewById(R.id.a0000_button1)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.a0000_button2)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.a0000_button3)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.a0000_button4)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.a0000_ok)).setOnClickListener(this);
        ((Button) root.findViewById(R.id.a0000_cancel)).setOnClickListener(this);

        ((RadioButton) root.findViewById(R.id.a0000_and)).setOnCheckedChangeListener(this);
        ((RadioButton) root.findViewById(R.id.a0000_or)).setOnCheckedChangeListener(this);
        operator1Text = (EditText) root.findViewById(R.id.a0000_textView1);
        operator2Text = (EditText) root.findViewById(R.id.a0000_textView2);
        value1Edit = (EditText) root.findViewById(R.id.a0000_editText1);
        value2Edit = (EditText) root.findViewById(R.id.a0000_editText2);

        // Restores a prior filter; its compare indices must lie in 0..12 or the label lookup
        // throws, and the two radio buttons are set opposite to each other.
        if (afoContent != null) {
            ((RadioButton) root.findViewById(R.id.a0000_and)).setChecked(afoContent.isAndOrOr());
            ((RadioButton) root.findViewById(R.id.a0000_or)).setChecked(afoContent.isAndOrOr() ? false : true);
            operator1Text.setText(compareOperators[afoContent.getCompare1()]);
            compare1Index = afoContent.getCompare1();
            value1Edit.setText(afoContent.getComData1());
            operator2Text.setText(compareOperators[afoContent.getCompare2()]);
            compare2Index = afoContent.getCompare2();
            value2Edit.setText(afoContent.getComData2());
        }

        setContentView(root);
        Window window = getWindow();
        WindowManager.LayoutParams wl = getWindow().getAttributes();
        // The dialog width is two thirds of the display width, divided first: a 1080-pixel display
        // gives 1080 / 3 * 2 = 720.
        wl.width = getWindow().getWindowManager().getDefaultDisplay().getWidth() / 3 * 2;
        window.setAttributes(wl);
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Keeps the pair exclusive both ways: checking one unchecks the other, and unchecking one
        // checks the other. The nested callback this triggers ends because setChecked only
        // notifies when the state really changes.
        if (buttonView.getId() == R.id.a0000_and) {
            ((RadioButton) root.findViewById(R.id.a0000_or)).setChecked(isChecked ? false : true);
        } else {
            ((RadioButton) root.findViewById(R.id.a0000_and)).setChecked(isChecked ? false : true);
        }
    }


    // cancel, ok 几个键事件处理
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.a0000_ok) {
            AutoFilterOperatorData afoContent = new AutoFilterOperatorData();
            String compare1Data = value1Edit.getText().toString().trim();
            int compare_1Index = compare1Index;
            // an empty value with one of the later operators becomes a wildcard
            if (compare1Data.length() == 0 && compare_1Index >= 7) {
                // Worked example: an empty value with operator 8 stores operator 2 and "*", while
                // operator 9 stores operator 1; odd indices map to 1 and even ones to 2.
                compare_1Index = (compare_1Index & 1) != 0 ? 1 : 2;
                compare1Data = "*";
            }

            afoContent.setCompare1(compare_1Index);
            afoContent.setComData1(compare1Data);

            compare1Data = value2Edit.getText().toString().trim();
            int compare_2Index = compare2Index;
            // Applies the same "*" substitution to the second value, but the stored operator is
            // compare2Index as picked, without the remapping used for the first condition.
            if (compare1Data.length() == 0 && compare_2Index >= 7) {
                compare1Data = "*";
            }

            afoContent.setCompare2(compare2Index);
            afoContent.setComData2(compare1Data);

            //自动筛选 回调
            if (((RadioButton) root.findViewById(R.id.a0000_and)).isChecked()) {
                afoContent.setAndOrOr(true);
                // Both branches make the same call with 1; only the And/Or flag stored in
                // afoContent differs.
                callback.setCriteriaAndFilter(sheet, row, column, 1, afoContent);
            } else {
                afoContent.setAndOrOr(false);
                callback.setCriteriaAndFilter(sheet, row, column, 1, afoContent);
            }

            this.dismiss();

        } else if (v.getId() == R.id.a0000_cancel) {
            this.dismiss();
        } else {
            // Any other id is one of the four picker buttons, and the list dialog is placed next
            // to the field that button serves.
            Rect popupRect = new Rect(0, 0, 0, 0);
            root.requestRectangleOnScreen(popupRect);
            int width = popupRect.left + root.getWidth();//root右边界
            int height = popupRect.top + root.getHeight();//root下边界

            int screenWidth = getWindow().getWindowManager().getDefaultDisplay().getWidth();//屏宽
            int screenHeight = getWindow().getWindowManager().getDefaultDisplay().getHeight();//屏高

            // The main dialog is centred, so these are its left and top margins: with a 1080-wide
            // screen and a 720-wide root at left 0, _x = (1080 - 720) / 2 = 180.
            int _x = (screenWidth - width) / 2;
            int _y = (screenHeight - height) / 2;
            Rect operatorRect = new Rect(0, 0, 0, 0);
            if (v.getId() == R.id.a0000_button1) {
                // mode must be set before the OperatorAdapter below is built, because its
                // constructor and getCount read mode to size the list.
                mode = 1;
                operator1Text.requestRectangleOnScreen(operatorRect);

            } else if (v.getId() == R.id.a0000_button2) {
                mode = 2;
                value1Edit.requestRectangleOnScreen(operatorRect);

            } else if (v.getId() == R.id.a0000_button3) {
                mode = 3;
                operator2Text.requestRectangleOnScreen(operatorRect);

            } else if (v.getId() == R.id.a0000_button4) {
                mode = 4;
                value2Edit.requestRectangleOnScreen(operatorRect);

            }

            optionDialog = new Dialog(getContext());
            optionDialog.setCancelable(true); // 点击回退就隐掉
            optionDialog.setCanceledOnTouchOutside(true);
            optionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            ListView optionList = new ListView(getContext());
            optionList.setDivider(null);
            OperatorAdapter adapter = new OperatorAdapter(getContext());
            optionList.setAdapter(adapter);
            optionList.setBackgroundColor(0xffffffff);
            optionList.setFadingEdgeLength(0);

            optionList.setOnItemClickListener(this);
            optionDialog.setContentView(optionList);
            Window dialogWindow = optionDialog.getWindow();
            // Left/top gravity makes lp.x and lp.y offsets from the screen's top-left corner
            // instead of from its centre.
            dialogWindow.setGravity(Gravity.LEFT | Gravity.TOP);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // No dimming behind the list, so the form stays fully visible.
            lp.dimAmount = 0.0f;
            lp.x = _x + operatorRect.left - 45; // 新位置X坐标
            lp.y = _y + operatorRect.top + 12; // 新位置Y坐标

            int totalHeight = adapter.getTotalHeight();
            // Caps the list so it ends 70 pixels above the screen bottom. With a 1000-pixel
            // screen, lp.y at 700 and 13 operators at scale 1 (390 pixels), the height becomes
            // 1000 - 700 - 70 = 230.
            totalHeight = totalHeight > (screenHeight - lp.y - 70) ? (screenHeight - lp.y - 70) : totalHeight;
            lp.width = value1Edit.getWidth() + v.getWidth() + 50; // 宽度
            lp.height = totalHeight; // 高度

            dialogWindow.setAttributes(lp);
            // Fades the list in from 10% to full opacity over 500 ms.
            AlphaAnimation animation = new AlphaAnimation(0.1f, 1.0f);
            animation.setDuration(500);
            optionList.setAnimation(animation);
            optionDialog.show();
        }
    }

    @Override
    public void onItemClick(AdapterView<?> adapter, View arg1, int index, long arg3) {


        // mode still holds the value set when this list was opened. Value lists start at
        // values[4], so list position 0 maps to values[4].
        if (mode == 1) {
            operator1Text.setText(compareOperators[index]);
            compare1Index = index;
        } else if (mode == 2) {
            value1Edit.setText(values[index + 4]);
        } else if (mode == 3) {
            operator2Text.setText(compareOperators[index]);
            compare2Index = index;
        } else if (mode == 4) {
            value2Edit.setText(values[index + 4]);
        }

        optionDialog.dismiss();
    }


    /**
     * Supplies the rows of the option dialog; its count and texts depend on mode at the moment
     * each method runs.
     */
    class OperatorAdapter extends BaseAdapter {
        Context context;

        public OperatorAdapter(Context context) {
            this.context = context;
            // Holds at least 30 slots, or more when the list is longer, so every position has a
            // cache slot.
            optionViews = new TextView[Math.max(30, getCount())];
        }

        public int getTotalHeight() {
            // Reserves at least five rows of height: at scale 1.5 each row is 45 pixels, so a
            // 3-value list still gets 5 * 45 = 225.
            int count = getCount() >= 5 ? getCount() : 5;
            return count * (int) (30 * DisplayScaleConfig.scale);
        }

        @Override
        public int getCount() {
            return mode == 1 || mode == 3 ? compareOperators.length : valueCount;
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Returns the cached view for a position and ignores convertView, so each row keeps
            // its own TextView.
            if (optionViews[position] != null) {
                return optionViews[position];
            }

            optionViews[position] = new TextView(context);
            optionViews[position].setLines(1);
            optionViews[position].setEnabled(true);
            optionViews[position].setBackgroundColor(0xffffffff);
            optionViews[position].setTextColor(0xFF000000);
            optionViews[position].setTextSize(15);
            optionViews[position].setSingleLine();
            optionViews[position].setGravity(Gravity.CENTER_VERTICAL);
            optionViews[position].setPadding(10, 0, 10, 0);

            if (mode == 1 || mode == 3) {
                optionViews[position].setText(compareOperators[position]);
            } else {

                // Avoids reading past values; a position without a value stays an empty row.
                if (values.length > (position + 4)) {
                    optionViews[position].setText(values[position + 4]);
                }
            }

            optionViews[position].setHeight((int) (30 * DisplayScaleConfig.scale));
            return optionViews[position];

        }
    }
}
