/*
 * Base for text-input form fields: subclasses supply the edit text, the alert view and the label
 * animations, while this class ties focus, validation and the error alert together. A click on the
 * form calls focus, which makes the edit text focusable and focused; losing focus runs
 * onFocusChanged, which calls unfocus to make it unfocusable again and, when validateOnBlur is
 * set, checks getText with validator and shows or hides the alert. Any edit hides a shown alert.
 */
package com.alibaba.android.dingtalkui.form.input;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.AttributeSet;
import android.view.View;

import com.alibaba.android.dingtalkui.form.AbstractFormView;
import com.alibaba.android.dingtalkui.form.privatewidget.FormLabelTextView;
import com.alibaba.android.dingtalkui.widget.base.AbstractEditText;
import com.alibaba.android.dingtalkui.widget.base.AbstractTextView;
import com.alibaba.android.dingtalkui.widget.image.DtRedAsteriskView;

import unnamed.DimenUtils;
import unnamed.R2;

public abstract class AbstractInputFormView extends AbstractFormView {
    protected boolean hasHint = false;      // 是否有hint
    /**
     * When true, validator must also be set, since blur validation calls it without a null check.
     */
    protected boolean validateOnBlur = false; // 是否在失去焦点的时候验证输入

    protected AbstractEditText editText;
    protected AbstractTextView alertView;
    protected String errorMessage;
    protected Validator validator;

    /**
     * Set by showAlert and cleared by hideAlert, so edits only call hideAlert while an alert is
     * showing.
     */
    private boolean alertShown = false;


    public AbstractInputFormView(@NonNull Context context) {
        super(context);
        initView(null);
    }

    public AbstractInputFormView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(attrs);
    }

    public AbstractInputFormView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(attrs);
    }

    /**
     * Runs after the super constructor and uses editText at once, so initViews must already have
     * filled it by then.
     */
    private void initView(AttributeSet attrs) {
        applyAttributes(attrs);     // 设置自定义的属性

        // 点击后获取焦点
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                focus(true);
            }
        });

        // 监听输入框焦点变化，用于切换label的状态
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                onFocusChanged(hasFocus);
            }
        });

        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                onEditTextChanged(editable);
            }
        });
    }

    @CallSuper
    protected void onFocusChanged(boolean hasFocus) {
        // On blur the edit text is made unfocusable again; a passing check clears any earlier
        // alert, and a failing one shows errorMessage.
        if (!hasFocus) {
            unfocus(true);
            if (validateOnBlur) {
                if (!validateInput()) {
                    showAlert(errorMessage);
                } else {
                    hideAlert();
                }
            }
        } else {
            // 获取焦点时弹出键盘
            DimenUtils.showKeyboard(getContext(), editText);
        }
    }

    @CallSuper
    protected void onEditTextChanged(Editable editable) {
        // Any edit, even one that leaves the text invalid, clears a shown alert; it returns only
        // on the next failed blur check or a showAlert call.
        if (alertShown) {
            hideAlert();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Later methods use these views without null checks, so subclasses must return non-null
        // views.
        editText = getEditTextInParent();
        alertView = getAlertViewInParent();
    }

    protected abstract void expandLabel(boolean animate);

    protected abstract void collapseLabel(boolean animate);

    protected abstract AbstractEditText getEditTextInParent();

    protected abstract AbstractTextView getAlertViewInParent();

    /**
     * 输入框获取焦点
     */
    @CallSuper
    protected void focus(boolean animate) {
        // Focusability is restored first because unfocus removed it and requestFocus cannot focus
        // a non-focusable view; the cursor then goes after the last character, e.g. position 5 for
        // "hello".
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * 输入框失去焦点
     */
    @CallSuper
    protected void unfocus(boolean animate) {
        // The cursor returns to the start, and removing focusability afterwards keeps the field
        // from taking focus until focus runs. If the field held focus, clearFocus also fires the
        // focus listener, so onFocusChanged(false) runs too.
        editText.setSelection(0);
        editText.clearFocus();
        editText.setFocusable(false);
        editText.setFocusableInTouchMode(false);
    }

    /**
     * 验证输入是否合法
     */
    private boolean validateInput() {
        return validator.validate(getText());
    }

    private void applyAttributes(AttributeSet attrs) {
        // attrs is null for the one-argument constructor, and each value then falls back to the
        // default given below.
        TypedArray tArray = getContext().obtainStyledAttributes(attrs, R2.styleable.AbstractInputFormView);

        String hintText = tArray.getString(R2.styleable.AbstractInputFormView_android_hint);
        // -1 marks that no inputType was given, so the edit text keeps its own.
        int inputType = tArray.getInt(R2.styleable.AbstractInputFormView_android_inputType, -1);
        String digits = tArray.getString(R2.styleable.AbstractInputFormView_android_digits);

        tArray.recycle();

        if (hintText != null) {
            setHint(hintText);
        }

        if (inputType != -1) {
            setInputType(inputType);
        }

        // Applied after the input type, so the digits key listener replaces the one the input type
        // set up.
        if (digits != null) {
            setDigits(digits);
        }
    }

    /**
     * 设置 editText 的 inputType
     * @param inputType EditText 的 inputType
     */
    public void setInputType(int inputType) {
        editText.setInputType(inputType);
    }

    /**
     * 设置 digits
     * @param digits digits
     */
    public void setDigits(@NonNull String digits) {
        // Only characters in digits are accepted from key input, e.g. "0123456789" limits the
        // field to numbers.
        editText.setKeyListener(DigitsKeyListener.getInstance(digits));
    }

    /**
     * 设置 editText 的 hint
     *
     * @param hint hint 内容, 设置为 null 或者空字符串表示没有 hint
     */
    public void setHint(String hint) {
        // null and the empty string both clear the hint and reset hasHint.
        if (TextUtils.isEmpty(hint)) {
            editText.setHint("");
            hasHint = false;
        } else {
            editText.setHint(hint);
            hasHint = true;
        }
    }

    /**
     * 显示错误信息, 提示: 可以在 showAlert 前对alert内容做修饰
     * @param alertText 错误信息
     */
    public void showAlert(String alertText) {
        alertShown = true;
        alertView.setText(alertText);
        // Using VISIBLE and GONE means a hidden alert takes no space in the layout, while a shown
        // one takes its space again.
        alertView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏错误信息
     */
    public void hideAlert() {
        alertShown = false;
        alertView.setText("");
        alertView.setVisibility(View.GONE);
    }

    /**
     * 设置文本。传入 null 时按空字符串处理
     * @param text 文本内容
     */
    public void setText(String text) {
        if (text == null) {
            text = "";
        }
        // Wrapping the change in beginEdit and endEdit runs focus and unfocus without animation,
        // so subclasses set the label for the new text at once, e.g. collapsed when the text is
        // empty.
        beginEdit();
        editText.setText(text);
        endEdit();
    }

    /**
     * 开始编辑文本
     */
    public void beginEdit() {
        focus(false);
    }

    /**
     * 结束编辑文本
     */
    public void endEdit() {
        unfocus(false);
    }

    /**
     * 获得文本
     * @return 文本（编辑框中正在编辑的文本，或通过setText设置的文本）
     */
    public String getText() {
        return editText.getText().toString();
    }

    /**
     * 获取label控件
     */
    protected FormLabelTextView getLabel() {
        // Subclass layouts must supply a FormLabelTextView as the label, otherwise this cast
        // throws.
        return (FormLabelTextView) label;
    }

    /**
     * 获取mustFillIndicator控件
     */
    protected DtRedAsteriskView getMustFillIndicator() {
        return (DtRedAsteriskView) mustFillIndicator;
    }

    /**
     * Returns true when the text is acceptable; false makes blur validation show errorMessage.
     */
    public interface Validator {
        boolean validate(String text);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops any label animation still running once the view leaves the window.
        stopAnimations();
    }

    /**
     * 停止Label的动画
     */
    protected abstract void stopAnimations();

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        editText.setEnabled(enabled);
        alertView.setEnabled(enabled);
    }
}
