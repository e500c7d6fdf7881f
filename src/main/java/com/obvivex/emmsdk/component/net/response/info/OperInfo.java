package com.obvivex.emmsdk.component.net.response.info;

//操作返回信息
public class OperInfo {
	//操作结果
	public int result;
	//操作流水号
	public int flowNum;
	//操作uid
	public String uid;
	//UTC距当地时区时间
	public int timeZone;
	 
	
	
}
