// Stand-in for the Weex SDK's page instance (com.taobao.weex.WXSDKInstance). No Weex engine runs
// here: the type only lets the module interfaces that take an instance compile.
package com.taobao.weex;

public class WXSDKInstance {
}
