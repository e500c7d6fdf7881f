/*
 * Hosts a runtime permission request: start() puts the permission list and request code into an
 * intent, the activity asks the system for those permissions, and the result goes to
 * PermissionResultDispatcher before the activity finishes.
 */
package com.alibaba.alimeeting.uisdk.permission

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v4.app.ActivityCompat
import android.support.v7.app.AppCompatActivity
import unnamed.PermissionResultDispatcher

class DevicePermissionActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Skipped when the activity is rebuilt from saved state, so a restored activity does not
        // ask again.
        if (savedInstanceState == null) {
            val intent = getIntent()
            requestPermissionsFromIntent(intent)
        }
    }

    override fun onNewIntent(intent: Intent) {
        requestPermissionsFromIntent(intent)
    }

    private fun requestPermissionsFromIntent(intent: Intent) {
        val permissions = intent.getStringArrayListExtra(KEY_PERMISSIONS)
        // Falls back to -1 when the extra is missing; a missing permissions extra throws at the !!
        // below.
        val requestCode = intent.getIntExtra(KEY_REQUEST_CODE, -1)
        ActivityCompat.requestPermissions(this, permissions!!.toTypedArray(), requestCode)
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        PermissionResultDispatcher.onRequestPermissionsResult(requestCode, permissions, grantResults)
        // Closes once the result has been handed off.
        finish()
    }

    companion object {

        private const val KEY_PERMISSIONS = "permissions"
        private const val KEY_REQUEST_CODE = "request_code"

        fun start(act: Activity?, permissions: ArrayList<String>, requestCode: Int) {
            // Does nothing when act is null.
            act?.apply {
                val intent = Intent(this, DevicePermissionActivity::class.java)
                intent.putStringArrayListExtra(KEY_PERMISSIONS, permissions)
                intent.putExtra(KEY_REQUEST_CODE, requestCode)
                startActivity(intent)
            }
        }

    }

}
