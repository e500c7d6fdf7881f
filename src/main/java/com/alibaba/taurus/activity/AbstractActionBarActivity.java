/*
 * Deprecated, empty abstract activity; subclasses inherit everything from GovDingBizBaseActivity.
 */
package com.alibaba.taurus.activity;

@Deprecated
public abstract class AbstractActionBarActivity extends GovDingBizBaseActivity {

}
