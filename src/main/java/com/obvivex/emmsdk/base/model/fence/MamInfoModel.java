/*
 * The restriction section of a fence policy, which BaseFenceChecker passes to
 * processWrappingConfig.
 */
package com.obvivex.emmsdk.base.model.fence;

import unnamed.WrappingConfig2;

public class MamInfoModel {

	public String allowSafeContainer;
	public WrappingConfig2 wrappingConfig;
}
