/*
 * Declares two client log calls, alarm and upload; each takes its request model and reports
 * completion through a ResponseHandler that carries no payload.
 */
package com.alibaba.wukong.idl.log.client;

import com.alibaba.wukong.idl.log.models.AlarmModel;
import com.alibaba.wukong.idl.log.models.UploadModel;

import unnamed.IdlService;
import unnamed.ResponseHandler;

public interface ClientLogIService extends IdlService{

	void alarm(AlarmModel request, ResponseHandler<Void> callback);

	void upload(UploadModel request, ResponseHandler<Void> callback);
}
