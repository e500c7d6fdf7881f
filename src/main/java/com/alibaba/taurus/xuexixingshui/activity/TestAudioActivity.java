/*
 * Test page that loads a fixed JS-API demo URL in H5Fragment and requests microphone permission.
 * Web content can open a file picker through an "OPEN_PHOTO" local broadcast: the receiver starts
 * ACTION_GET_CONTENT with request code 3333, and onActivityResult hands that result to the upload
 * service. The receiver is registered in onCreate and removed in onDestroy.
 */
package com.alibaba.taurus.xuexixingshui.activity;

import android.Manifest;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.EditText;

import com.alibaba.taurus.fragment.H5Fragment;

import unnamed.PermissionHelper;
import unnamed.R;
import unnamed.StringUtils2;
import unnamed.UploadServiceHolder;

public class TestAudioActivity extends AppCompatActivity {

    /**
     * Only RECORD_AUDIO is requested, with code 10085 in requestAudioPermission.
     */
    public static final String[] requiredPermissions = {
        Manifest.permission.RECORD_AUDIO
    };

    private EditText inputField;
    private BroadcastReceiver audioReceiver;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_test_audio);

        inputField = findViewById(R.id.test_audio_input);

        // 从Intent中获取传递过来的参数
        Intent intent = getIntent();
        boolean showBack = intent.getBooleanExtra("showBack", true);
        String title = intent.getStringExtra("title");
        String url ="http://jsapi-demo.example/#/jsapi";
        Log.i("checkURLS","---------: "+url);
        // A restored activity keeps its restored fragment.
        if (savedInstanceState == null && StringUtils2.isValid(url)){

            Log.i("checkURLS","---------: "+url);
            showH5Fragment(url);
        }

        registerPhotoReceiver();

        requestAudioPermission();


    }
    private void showH5Fragment(String urlStr) {
        H5Fragment jsapifragement = new H5Fragment();
        jsapifragement.setUrl(urlStr);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction ft = fragmentManager.beginTransaction()
            .add(R.id.test_audio_web_container,jsapifragement);
        ft.commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only the picker's request code 3333 is forwarded to the upload service; other results
        // are dropped here.
        if (requestCode == 3333) {
            UploadServiceHolder.getInstance().getUploadService().handleActivityResult(requestCode, resultCode, data);
        }
    }
    private void registerPhotoReceiver() {

        // The null check keeps a second call from registering a second receiver.
        if (audioReceiver ==null){
            audioReceiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context context, Intent intent) {
                    switch (intent.getAction()) {
                        case "OPEN_PHOTO":
                            Log.i("CheckErooWhy","5: ");
                            Intent itoPhoto = new Intent(Intent.ACTION_GET_CONTENT);
                            itoPhoto.setType("*/*");
                            itoPhoto.addCategory(Intent.CATEGORY_OPENABLE);

                            // The picker's result returns through onActivityResult with the same
                            // code 3333.
                            startActivityForResult(itoPhoto, 3333);

                            break;
                            default:
                                break;
                    }
                }
            };
            IntentFilter intentFilter = new IntentFilter("OPEN_PHOTO");
            LocalBroadcastManager.getInstance(this).registerReceiver(audioReceiver, intentFilter);
        }
    }
    private void unregisterPhotoReceiver() {
        if (audioReceiver != null) {
            LocalBroadcastManager.getInstance(this).unregisterReceiver(audioReceiver);
            // Clearing the field lets registerPhotoReceiver register a fresh receiver later.
            audioReceiver = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 在窗口销毁时取消注册广播接收器
        unregisterPhotoReceiver();
    }

    public void requestAudioPermission(){
        PermissionHelper.requestPermissions(this, requiredPermissions,10085,null);
    }

}
