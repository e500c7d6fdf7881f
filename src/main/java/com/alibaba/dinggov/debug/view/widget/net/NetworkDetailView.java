/*
 * Shows one captured network exchange in a single set of text fields that can switch between the
 * request side and the response side. The constructor inflates the layout and looks up each field
 * once. showRequest and showResponse relabel the section titles and overwrite the same fields, so
 * whichever was called last decides what is on screen. A long press on the body copies its current
 * text to the clipboard.
 */
package com.alibaba.dinggov.debug.view.widget.net;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.dinggov.debug.network.base.Request;
import com.alibaba.dinggov.debug.network.base.Response;
import com.alibaba.dinggov.debug.network.core.NetworkRecord;

import java.text.SimpleDateFormat;
import java.util.Date;

import unnamed.ByteUtils;
import unnamed.ResourceIds2;

public class NetworkDetailView extends LinearLayout {

    private TextView urlText;
    private TextView methodText;
    private TextView sizeText;
    private TextView headerText;
    private TextView bodyText;
    private TextView timeText;
    private TextView timeTitle;
    private TextView headerTitle;
    private TextView bodyTitle;
    private ClipboardManager clipboard;

    /**
     * Formats timestamps as year-month-day and 24-hour time, with a hyphen between the date and
     * the time.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd-HH:mm:ss");

    public NetworkDetailView(Context context) {
        this(context, null);
    }

    public NetworkDetailView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // The layout's views become direct children of this LinearLayout, so the lookups below
        // find them.
        inflate(context, ResourceIds2.LayoutIds.debug_view_network_request, this);
        clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        urlText = (TextView) findViewById(ResourceIds2.ViewIds.tv_url);
        methodText = (TextView) findViewById(ResourceIds2.ViewIds.tv_method);
        sizeText = (TextView) findViewById(ResourceIds2.ViewIds.tv_data_size);
        headerText = (TextView) findViewById(ResourceIds2.ViewIds.tv_header);
        bodyText = (TextView) findViewById(ResourceIds2.ViewIds.tv_body);
        timeText = (TextView) findViewById(ResourceIds2.ViewIds.tv_time);
        timeTitle = (TextView) findViewById(ResourceIds2.ViewIds.diver_time);
        headerTitle = (TextView) findViewById(ResourceIds2.ViewIds.diver_header);
        bodyTitle = (TextView) findViewById(ResourceIds2.ViewIds.diver_body);
        bodyText.setOnLongClickListener(new OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Copies whatever the body shows at the moment of the press, including the "NULL"
                // placeholder when there was no body.
                ClipData clipData = ClipData.newPlainText("Label", bodyText.getText());
                clipboard.setPrimaryClip(clipData);
                Toast.makeText(getContext(), "copy success", Toast.LENGTH_SHORT).show();
                // Returning false leaves the long click unconsumed, so other long-click handling
                // can still run.
                return false;
            }
        });
    }

    public void showRequest(NetworkRecord record) {
        // The titles change even when the record has no request; in that case the fields keep the
        // values from the previous call.
        timeTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_request_time);
        headerTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_request_header);
        bodyTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_request_body);
        if (record.mRequest != null) {
            Request request = record.mRequest;
            urlText.setText(request.url);
            methodText.setText(request.method);
            headerText.setText(request.headers);
            // startTime is passed straight into Date, so it is read as epoch milliseconds.
            timeText.setText(dateFormat.format(new Date(record.startTime)));
            sizeText.setText(ByteUtils.formatSize(record.requestLength));
            // An empty or null body shows the literal text "NULL", so the field is never blank.
            bodyText.setText(TextUtils.isEmpty(request.postData) ? "NULL" : request.postData);
        }
    }

    public void showResponse(NetworkRecord record) {
        timeTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_response_time);
        headerTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_response_header);
        bodyTitle.setText(ResourceIds2.StringIds.debug_network_method_network_detail_title_response_body);
        if (record.mResponse != null) {
            Response response = record.mResponse;
            // The method label comes from the request, so this path reads mRequest as well as
            // mResponse.
            Request request = record.mRequest;
            urlText.setText(response.url);
            methodText.setText(request.method);
            headerText.setText(response.headers);
            // Shows endTime here, where showRequest shows startTime.
            timeText.setText(dateFormat.format(new Date(record.endTime)));
            sizeText.setText(ByteUtils.formatSize(record.responseLength));
            bodyText.setText(TextUtils.isEmpty(record.mResponseBody) ? "NULL" : record.mResponseBody);
        }
    }
}
