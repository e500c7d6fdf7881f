/*
 * Handles sensitive words along two separate paths. As a LoaderManager callback it queries the
 * NAME column of policy rows from a content provider, keeps the result in the keywords field and
 * hands it once to a pending KeywordsCallback. containsSensitiveWord does not use that field: it
 * reads the latest SensitiveWordsModel, builds one case-insensitive alternation regex from its
 * words and reports whether any of them occurs in the text.
 */
package unnamed;

import android.app.LoaderManager;
import android.content.Context;
import android.content.CursorLoader;
import android.content.Loader;
import android.database.Cursor;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.SparseArray;

import com.obvivex.emmsdk.base.model.SensitiveWordsModel;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class SensitiveWordPolicy implements LoaderManager.LoaderCallbacks, SensitiveWordChecker {

	private static SensitiveWordChecker instance = null;
	private KeywordsCallback callback = null;
	/**
	 * Replaced only by a non-empty load; onCreateLoader empties it first, so an empty result
	 * leaves it empty.
	 */
	private List<String> keywords = new ArrayList<>();
	private static SparseArray<String> errorMessages = new SparseArray<>();
	static {
		errorMessages.put(-1, "LoaderManager in not null");
	}

	@Override
	public void onLoadFinished(Loader loader, Object data) {
		Cursor cursor = (Cursor) data;
		Logger8.log("PolicyManagerImpl", "onLoadFinished");
		// Only loader id 1 is handled, and a null cursor skips the callback, leaving it pending.
		switch (loader.getId()) {
			case 1:
				if (cursor != null) {
					List<String> list = new ArrayList<>();
					while (cursor.moveToNext()) {
						list.add(cursor.getString(0));
					}
					if (list.size() > 0) {
						keywords = list;
					}
					// Notified once and then dropped, even when the load returned no rows.
					if (callback != null) {
						callback.onLoaded(keywords);
						callback = null;
					}
				}
				break;
		}
	}

	private Context context;

	private SensitiveWordPolicy(Context context) {
		this.context = context;
	}

	public static SensitiveWordChecker getInstance(Context context) {
		if (instance == null) {
			synchronized (SensitiveWordPolicy.class) {
				if (instance == null) {
					instance = new SensitiveWordPolicy(context);
				}
			}
		}
		return instance;
	}

	@Override
	public Loader onCreateLoader(int id, Bundle bundle) {
		Logger8.log("PolicyManagerImpl", "onCreateLoader");
		keywords.clear();
        return new CursorLoader(context, ProviderUris.POLICY_INFO_URI, new String[]{"NAME"}, "IS_REMOVABLE is not null", null, null);
	}

	@Override
	public void onLoaderReset(Loader loader) {
		Logger8.log("PolicyManagerImpl", "onLoaderReset");
		if (callback != null) {
			callback.onClear();
			callback = null;
		}
	}

	@Override
	public boolean containsSensitiveWord(String content) {
		boolean result = false;
		SensitiveWordsModel model = ProviderUris.getSensitiveWordsManager(context).findLast();
		// With no stored model or an empty word list the method returns false without building a
		// pattern.
		if (model != null && model.content != null && model.content.size() > 0) {
			List<String> keywords = new ArrayList<>();
			for (String keyword : model.content) {
				// Regex metacharacters other than dots are escaped per keyword; dots are escaped after joining.
				keywords.add(keyword == null ? null : keyword.replaceAll("[\\\\\\[\\](){}*+?^$|]", "\\\\$0"));
			}
			String replace ;
			// Both branches give the same "|"-joined string; the manual loop serves platforms
			// below API 26, where String.join is missing.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
				replace = String.join("|", keywords);
			}else {
				StringBuffer buffer = new StringBuffer();
				for (int i =0 ;i< keywords.size();i++){
					if(i==keywords.size()-1){
						buffer.append(keywords.get(i));
					}else {
						buffer.append(keywords.get(i)).append("|");
					}
				}
				replace = new String(buffer);
			}
			// Skips matching when the joined text is empty, for example from a single empty
			// keyword.
			if (!TextUtils.isEmpty(replace)) {
				// Dots are escaped here; the other regex metacharacters were escaped per keyword above.
				replace = replace.replace(".", "\\.");
				Logger8.log("PolicyManagerImpl", "updateKeywords replace = " + replace);
				Pattern pattern = Pattern.compile(replace, Pattern.CASE_INSENSITIVE);
				Matcher matcher = pattern.matcher(content);
				// find matches anywhere in the text, so keyword "a.b" (pattern a\.b) hits "xA.By"
				// but not "axb".
				result = matcher.find();
				Logger8.log("PolicyManagerImpl", "keywords find = " + result);
			}
		}
		return result;
	}
}
