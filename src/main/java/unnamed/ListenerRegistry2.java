/*
 * Holds MessageListener2 instances in one static map, grouped by a key made from an activity.
 * Adding appends to that key's list, creating the list on first use, and removing drops the whole
 * group at once.
 */
package unnamed;

import android.app.Activity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import unnamed.MessageEvents.MessageListener2;

/**
 *  消息事件注册类-注册添加或移除监听MessageListener2
 *  内部的参数为：key-listenersByKey-MessageListener2
 *  key：判断传入的activity是否为空，为空则为“common”，不为空则为对应的hashCode值
 */
public class ListenerRegistry2 {
	/**
	 * 按key分组保存的监听列表
	 */
	private static HashMap<String, List<MessageListener2>> listenersByKey = new HashMap<String, List<MessageListener2>>();
	
	/**
	 * A null activity maps to "common". Any two activities with equal hashCode values would share
	 * one group.
	 */
	private static String keyOf(Activity activity) {
		String key = "common";
		if (activity != null) {
			key = String.valueOf(activity.hashCode());
		}
		
		return key;
	}
	
	/**
	 * 添加事件监听
	 */
	public static void addListener(Activity activity, MessageListener2 listener) {
		String key = keyOf(activity);
		List<MessageListener2> bizListenerList = listenersByKey.get(key);
		if (bizListenerList == null) {
			bizListenerList = new ArrayList<MessageListener2>();
			listenersByKey.put(key, bizListenerList);
		}
		// Duplicates are not checked, so adding the same listener twice stores it twice.
		bizListenerList.add(listener);
		
	}
	
	/**
	 * 移除所有的监听事件
	 */
	public static void removeListeners(Activity activity) {
		String key = keyOf(activity);
		// The whole group goes at once. Passing null clears the "common" group.
		listenersByKey.remove(key);
	}
}
