/*
 * Hosts ContactHomeFragment in contact_home_container under the title 通讯录, passing false for both
 * lazy_load and NEED_HEADER.
 */
package com.alibaba.taurus.xuexixingshui.activity;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.alibaba.dinggov.ui.BaseActionBarActivity;
import com.alibaba.taurus.fragment.ContactHomeFragment;

import unnamed.R;

public class ContactHomeActivity extends BaseActionBarActivity {
     @Override
     public int getLayoutId() {
          return R.layout.activity_xuexi_contact_home;
     }

     @Override
     public void onCreate(Bundle savedInstanceState) {
          super.onCreate(savedInstanceState);
          setTitle("通讯录");
          // After recreation the fragment manager restores the fragment itself; adding another
          // here would stack a second copy.
          if (savedInstanceState != null) {
               return;
          }

          ContactHomeFragment fragment = new ContactHomeFragment();
          Bundle bundle = new Bundle();
          bundle.putBoolean("lazy_load", false);
          bundle.putBoolean("NEED_HEADER", false);
          fragment.setArguments(bundle);
          FragmentManager fragmentManager = getSupportFragmentManager();
          fragmentManager.beginTransaction()
               .add(R.id.contact_home_container, fragment)
               .commit();
     }
}
