/*
 * Builds the about screen: it inflates the layout, shows the version string supplied by the
 * hosting MainActivity, and turns three string resources (web, email and phone text) into
 * clickable links. Each link text gets two spans over its whole length: a link span whose target
 * comes from a second string resource, and a text appearance span. All three appearance spans
 * share one font size and one color list, both loaded once per call.
 */
package com.syrotro.ui.launchui;

import android.content.res.ColorStateList;
import android.content.res.XmlResourceParser;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.TextAppearanceSpan;
import android.text.style.URLSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syrotro.office.R;

/**
 * 关于Fragment
 */
public class AboutFragment extends Fragment
{

    /**
     * 不带下划线的链接
     */
    class UrlSpanTest extends URLSpan
    {
        /**
         * @param url
         */
        public UrlSpanTest(String url)
        {
            super(url);
        }

        /*
         * (non-Javadoc)
         * 
         * @see
         * android.text.style.URLSpan#updateDrawState(android.text.TextPaint)
         */
        @Override
        public void updateDrawState(TextPaint ds)
        {
            // The base call applies the standard link styling first and the next line then turns
            // the underline off, so swapping the two lines would let the base call put the
            // underline back.
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState)
    {
        // Inflated with no parent, so the root element's layout parameters are not resolved
        // against container; the fragment framework attaches the returned view itself.
        View rootView = getActivity().getLayoutInflater().inflate(
                R.layout._phone_about,
                null);
        int front = getResources().getDimensionPixelSize(
                R.dimen._phone_aboutyozo_front);
        // The color resource is read as XML and parsed into a ColorStateList, which each
        // TextAppearanceSpan below receives as both its text color and its link color.
        XmlResourceParser xmrp = getResources().getXml(
                R.color._phone_aboutyozo);
        ColorStateList cr = null;
        try
        {
            cr = ColorStateList.createFromXml(getResources(), xmrp);
        }
        catch (Exception e)
        {
            // Any parse failure leaves the color list null, and the spans below are still built
            // with that null value.
            cr = null;
        }
        finally
        {
            // The parser is closed on both the success and the failure path.
            xmrp.close();
        }

        TextView tv_version = (TextView) rootView
                .findViewById(R.id._phone_version);
        // The cast requires the host activity to be a MainActivity; any other host throws
        // ClassCastException here.
        tv_version.setText(((MainActivity) getActivity()).getVersion());

        // web
        TextView tv_web = (TextView) rootView.findViewById(R.id._phone_web);
        String str_webInfo = getString(R.string._string_0071);
        SpannableStringBuilder spb_htmlSpannableString = new SpannableStringBuilder(
                str_webInfo);
        // SPAN_EXCLUSIVE_EXCLUSIVE over [0, length) covers the whole text, and the span does not
        // grow if text is later inserted at either end.
        spb_htmlSpannableString.setSpan(new UrlSpanTest(
                getString(R.string.a0000_AboutBuildTxt5)), 0,
                str_webInfo.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb_htmlSpannableString.setSpan(new TextAppearanceSpan("sans", 0,
                front, cr, cr), 0, str_webInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_web.setText(spb_htmlSpannableString);
        // Without LinkMovementMethod the TextView would draw the link spans but ignore taps on
        // them.
        tv_web.setMovementMethod(LinkMovementMethod.getInstance());

        // email
        TextView tv_emial = (TextView) rootView.findViewById(R.id._phone_email);
        String str_emailInfo = getString(R.string._string_0073);
        SpannableStringBuilder spb_emailSpannable = new SpannableStringBuilder(
                str_emailInfo);
        spb_emailSpannable.setSpan(new UrlSpanTest(
                getString(R.string._string_0074)), 0, str_emailInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb_emailSpannable.setSpan(new TextAppearanceSpan("sans", 0, front, cr,
                cr), 0, str_emailInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_emial.setText(spb_emailSpannable);
        tv_emial.setMovementMethod(LinkMovementMethod.getInstance());

        // phone
        TextView tv_phone = (TextView) rootView.findViewById(R.id._phone_phone);
        String str_phoneInfo = getString(R.string._string_0075);
        SpannableStringBuilder spb_phoneSpannableString = new SpannableStringBuilder(
                str_phoneInfo);
        spb_phoneSpannableString.setSpan(new UrlSpanTest(
                getString(R.string._string_0076)), 0, str_phoneInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spb_phoneSpannableString.setSpan(new TextAppearanceSpan("sans", 0,
                front, cr, cr), 0, str_phoneInfo.length(),
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv_phone.setText(spb_phoneSpannableString);
        tv_phone.setMovementMethod(LinkMovementMethod.getInstance());
        return rootView;
    }

}
