/*
 * Shows a confirmation alert as a dialog fragment that is configured through chained setters
 * before show is called. onCreateDialog builds the alert from whatever title, message and button
 * texts are set, adding each part only when its text is non-empty. It wraps the button callbacks
 * so each listener receives the real button view. The texts and the cancelable flag are saved and
 * restored across recreation but the listeners are not, so after recreation the buttons still
 * appear and close the dialog but call nothing. The cancelable flag sets both the fragment's
 * cancelability and whether a touch outside cancels.
 */
package com.alibaba.alimeeting.uisdk.dialogs

import android.app.Activity
import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.support.v4.app.DialogFragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.support.v7.app.AppCompatDialogFragment
import android.text.TextUtils
import android.view.View

import com.alibaba.alimeeting.uisdk.R

import unnamed.addFragmentSafely

/**
 * 系统对话框
 */
class ConfirmDialogFragment() : AppCompatDialogFragment() {

    /**
     * These fields are set through the chained setters before show(). Texts and the cancelable
     * flag are kept across recreation; listeners live only in this instance.
     */
    private var titleText: CharSequence? = null
    private var messageText: CharSequence? = null
    private var negativeText: CharSequence? = null
    private var positiveText: CharSequence? = null
    private var leftClickListener: View.OnClickListener? = null
    private var rightClickListener: View.OnClickListener? = null
    private var cancelListener: View.OnClickListener? = null
    /**
     * False by default, so a touch outside does not cancel the dialog unless setCancelable(true)
     * is called.
     */
    private var cancelableFlag: Boolean = false
    /**
     * Captured in onCreate, which runs before onCreateDialog, so the builder has a context while
     * the fragment is attached.
     */
    private var activity: Activity? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (savedInstanceState != null) {
            titleText = savedInstanceState.getCharSequence("titleText")
            messageText = savedInstanceState.getCharSequence("messageText")
            negativeText = savedInstanceState.getCharSequence("negativeText")
            positiveText = savedInstanceState.getCharSequence("positiveText")
            // The current value is the default, so a bundle without the key keeps false.
            cancelableFlag = savedInstanceState.getBoolean("cancelableFlag", cancelableFlag)
        }
        activity = getActivity()
        // The style is set here, before onCreateDialog runs, so that it applies to the dialog.
        setStyle(DialogFragment.STYLE_NO_FRAME, R.style.AliMeetingLight_Theme)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putCharSequence("titleText", titleText)
        outState.putCharSequence("messageText", messageText)
        outState.putCharSequence("negativeText", negativeText)
        outState.putCharSequence("positiveText", positiveText)
        outState.putBoolean("cancelableFlag", cancelableFlag)
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The alert uses its own theme, separate from the fragment style set in onCreate.
        var builder = AlertDialog.Builder(activity!!, R.style.AliMeetingLight_AlertDialog);
        if (!TextUtils.isEmpty(titleText))
            builder.setTitle(titleText)
        if (!TextUtils.isEmpty(messageText))
            builder.setMessage(messageText)
        // A null or empty text leaves the button out, so its listener can never be reached.
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {
                    if (leftClickListener != null) {
                        // The listener expects a View, so the real negative Button is fetched from
                        // the shown dialog instead of passing the DialogInterface.
                        val dialog = getDialog() as AlertDialog
                        leftClickListener!!.onClick(dialog.getButton(DialogInterface.BUTTON_NEGATIVE))
                    }
                }
            })
        }
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface, which: Int) {
                    if (rightClickListener != null) {
                        val dialog = getDialog() as AlertDialog
                        rightClickListener!!.onClick(dialog.getButton(DialogInterface.BUTTON_POSITIVE))
                    }
                }
            })
        }
        var alertDialog = builder.create()
        // A touch outside follows the same flag passed to setCancelable; onCreateDialog reads it
        // only once, so it must be set before show.
        alertDialog.setCanceledOnTouchOutside(cancelableFlag)
        return alertDialog
    }

    fun setTitle(title: CharSequence): ConfirmDialogFragment {
        this.titleText = title
        return this
    }

    fun setMessage(text: CharSequence): ConfirmDialogFragment {
        this.messageText = text
        return this
    }

    fun setNegativeText(text: CharSequence): ConfirmDialogFragment {
        this.negativeText = text
        return this
    }

    fun setPositiveText(text: CharSequence): ConfirmDialogFragment {
        this.positiveText = text
        return this
    }

    fun setLeftClickListener(leftClickListener: View.OnClickListener): ConfirmDialogFragment {
        this.leftClickListener = leftClickListener
        return this
    }

    fun setRightClickListener(rightClickListener: View.OnClickListener): ConfirmDialogFragment {
        this.rightClickListener = rightClickListener
        return this
    }

    /**
     * Runs when the dialog is cancelled rather than closed by a button, and passes a null view to
     * the listener.
     */
    override fun onCancel(dialog: DialogInterface?) {
        if (this.cancelListener != null) {
            cancelListener!!.onClick(null)
        }
    }

    /**
     * Also records the flag so it survives recreation and controls touches outside in
     * onCreateDialog.
     */
    override fun setCancelable(cancelable: Boolean) {
        super.setCancelable(cancelable)
        cancelableFlag = cancelable
    }

    /**
     * Adding the fragment is delegated to addFragmentSafely with the given tag; the setters take
     * effect only if called before this.
     */
    fun show(activity: FragmentActivity, tag: String) {
        addFragmentSafely(activity, this, tag)
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
