/*
 * Opens pages by URL as ACTION_VIEW intents restricted to one target package, either directly or
 * through a builder. navigation(context) returns a fresh adapter bound to that context.
 * withFragment, addFlags, putExtra and forResult store settings on it and return it, and
 * start(url) builds the intent and chooses how to launch it. The package name and the URL-to-class
 * map are static, so changes made through one instance affect all of them.
 */
package com.taobao.taopai.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.Toast;

import com.taobao.taopai.business.record.videopicker.ClipLocalVideoActivity;
import com.taobao.taopai.common.ITPNavAdapter;

import java.util.HashMap;
import java.util.Map;

public class TPNavAdapter implements ITPNavAdapter {
	
	/**
	 * The String constructor overwrites this for every instance and every later createIntent.
	 */
	private  static String PACKAGE = "com.taoboa.qianniu";
	/**
	 * Values of 0 or below mean no result is requested.
	 */
	private int mRequestCode = -1;
	private Context mContext;
	private Fragment mFragment;
	private int mFlags;
	private Bundle bundle;
	
	private static Map<String, Class<?>> pageUrlMap = new HashMap<String, Class<?>>();
	static {
		pageUrlMap.put("http://h5.m.taobao.com/taopai/clip.html", ClipLocalVideoActivity.class);
		pageUrlMap.put("http://h5.m.taobao.com/taopai/record.html", ClipLocalVideoActivity.class);
		
	}
	
	public void putToPageUrlMap(String url,Class<?> cls) {
		if(pageUrlMap != null) {
			pageUrlMap.put(url, cls);
		}
	}
	
	public TPNavAdapter(String pkg) {
		PACKAGE = pkg;
	}
	
	public TPNavAdapter() {
		
	}
	
	private TPNavAdapter(Context context) {
		mContext = context;
	}
	
	public static Intent createIntent(Context context, String url,  Bundle bundle) {
		Uri uri =  Uri.parse(url);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		// The intent only resolves to activities in PACKAGE.
		intent.setPackage(PACKAGE);
		intent.setData(uri);
		if (bundle != null) {
			intent.putExtras(bundle);
        }

        // A non-Activity context has no task to join, so NEW_TASK is needed to start from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        
        return intent;

	}
	
	@Override
	public ITPNavAdapter navigation(Context context) {
		// The new adapter holds only the context; its fragment, flags, extras and request code
		// start empty.
		return new TPNavAdapter(context);
	}

	@Override
	public void openPage(Context context, String url) {
		Intent intent = createIntent(context, url, null);
		context.startActivity(intent);
	}

	
	@Override
	public Intent getIntent() {
		return new Intent(Intent.ACTION_VIEW);
	}

	@Override
	public void openH5Page(Context context, String url) {
		Uri.Builder uriBuilder = new Uri.Builder();
		uriBuilder.scheme("http").authority("qianniu.taobao.com").path("/h5_plugin");
        Intent intent = new Intent(Intent.ACTION_VIEW,
                uriBuilder.build());
        // The target page URL travels as the "url" extra of an intent resolved within the caller's
        // own package.
        intent.putExtra("url", url);
        intent.setPackage(context.getPackageName());
        context.startActivity(intent);
	}

	@Override
	public ITPNavAdapter withFragment(Fragment fragment) {
		this.mFragment = fragment;
		return this;
	}

	@Override
	public ITPNavAdapter addFlags(int flags) {
		mFlags |= flags;
		return this;
	}

	@Override
	public void start(String url) {
		
		Class<?> cls = pageUrlMap.get(url);
		try {
			Intent intent = createIntent(mContext, url, bundle);
			
			// addFlags keeps any flags that createIntent may have added, including NEW_TASK.
			// Flags that make mFlags zero or negative are not applied.
			if (mFlags > 0) {
				intent.addFlags(mFlags);
			}
			// A fragment is used only with a positive request code; otherwise a positive code
			// needs an Activity context, and anything else starts the page with no result
			// delivered.
			if (this.mFragment != null && this.mRequestCode > 0) {
				mFragment.startActivityForResult(intent, mRequestCode);
			} else if (mRequestCode > 0 && mContext instanceof Activity) {
				((Activity) mContext).startActivityForResult(intent,mRequestCode);
			} else {
				mContext.startActivity(intent);
			}
			
			
		} catch (Exception e) {
			// Any exception while building or starting, such as no activity matching the intent,
			// shows a short error toast instead of propagating.
			Toast.makeText(this.mContext, "Url 错误！！", Toast.LENGTH_SHORT).show();
		}
	}
	
	@Override
	public ITPNavAdapter putExtra(Bundle bundle) {
		this.bundle = bundle;
		return this;
	}

	@Override
	public ITPNavAdapter forResult(int requestCode) {
		this.mRequestCode = requestCode;
		return this;
	}

	@Override
	public void start(Context context, Intent contentIntent, int requestCode) {
		// Same rule as start(url): a result is requested only from an Activity with a positive
		// code.
		if (requestCode > 0 && context instanceof Activity) {
			((Activity) context).startActivityForResult(contentIntent, requestCode);
		} else {
			context.startActivity(contentIntent);
		}
	}

    @Override
    public void openPageForResult(Activity activity, String url, int requestCode) {
    	  openPageForResult(activity, url, null, requestCode);
    }
    
    @Override
    public void openPageForResult(Activity activity, Fragment fragment,
    		String url, int requestCode) {
    	Intent intent = createIntent(activity, url, null);
		// The intent is built from the activity, so it never gets NEW_TASK, but the result returns
		// to the fragment.
		fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    public void openPageForResult(Activity activity, String url, Bundle bundle, int requestCode) {
    	 Intent intent = createIntent(activity, url, bundle);
         activity.startActivityForResult(intent,requestCode);
    }
}
