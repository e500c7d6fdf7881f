package com.taobao.taopai.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * Opens the pages of the recording flow by url. navigation(context) gives a builder bound to the
 * context; withFragment, addFlags, putExtra and forResult set it up and start(url) opens the page.
 */
public interface ITPNavAdapter {

    ITPNavAdapter navigation(Context context);

    void openPage(Context context, String url);

    Intent getIntent();

    void openH5Page(Context context, String url);

    ITPNavAdapter withFragment(Fragment fragment);

    ITPNavAdapter addFlags(int flags);

    void start(String url);

    ITPNavAdapter putExtra(Bundle bundle);

    ITPNavAdapter forResult(int requestCode);

    void start(Context context, Intent contentIntent, int requestCode);

    void openPageForResult(Activity activity, String url, int requestCode);

    void openPageForResult(Activity activity, Fragment fragment, String url, int requestCode);

    void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode);
}
