/*
 * Carries the server's answer to a client upgrade query as public fields. The int fields start at
 * -1 until a response fills them.
 */
package com.obvivex.emmsdk.component.net.response.info;

public class ClientUpdateInfo {

	//最新版本号
	public String lastedVersion;
	//最新版本号对应的build号
	public int lastedBuild = -1;
	//版本描述
	public String desc;
	//更新包下载链接
	public String url;
	//是否强制升级
	public int forceUpdate = -1;
	//自动查询升级信息的周期
	public int checkCycle = -1;
	//下载的客户端升级包文件的MD5值
	public String fileHash;

	@Override
	public String toString() {
		
		// Writes one "name:value" pair per line, so unset strings appear as "null" and unset ints
		// as -1.
		StringBuffer bf = new StringBuffer();
		bf.append("lastedVersion:").append(lastedVersion);
		bf.append("\nlastedBuild:").append(lastedBuild);
		bf.append("\ndesc:").append(desc);
		bf.append("\nurl:").append(url);
		bf.append("\nforceUpdate:").append(forceUpdate);
		bf.append("\ncheckCycle:").append(checkCycle);
		bf.append("\nfileHash:").append(fileHash);
		
		return bf.toString();
	} 
	
	
}
