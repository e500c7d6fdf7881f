/*
 * Lets the user choose the daily or production environment by writing "daily" or "production"
 * under the key "ENV" in a store from StorageFactory. The toast then asks for a restart, so the
 * new value is not applied to the running process here.
 */
package com.alibaba.taurus.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import unnamed.KeyValueStore;
import unnamed.ResourceIds9;
import unnamed.ServiceLocator;
import unnamed.StorageFactory;
import unnamed.ToastUtil2;

/**
 * 环境切换
 *
 */
public class EnvSwitchActivity
	extends AppCompatActivity
	implements View.OnClickListener
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds9.layout.activity_env_switch);
		this.findViewById(ResourceIds9.id.env_daily).setOnClickListener(this);
		this.findViewById(ResourceIds9.id.env_production).setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		// The store is obtained on every click. A click on any other view writes nothing.
		KeyValueStore keyValueStore = ServiceLocator.getService(StorageFactory.class).create(null);

		int i = v.getId();
		if (i == ResourceIds9.id.env_daily)
		{
			keyValueStore.putString("ENV", "daily");
			ToastUtil2.showToast("已切换到日常环境，请重启应用");

		}
		else if (i == ResourceIds9.id.env_production)
		{
			keyValueStore.putString("ENV", "production");
			ToastUtil2.showToast("已切换到生产环境，请重启应用");

		}
	}
}
