package com.alibaba.wukong.openav.internal.channel.service;

import com.alibaba.wukong.openav.internal.channel.model.AudioBulkDelayModel;
import com.alibaba.wukong.openav.internal.channel.model.RouteModel;
import com.alibaba.wukong.openav.internal.channel.model.UserConfModel;

import unnamed.ResponseHandler;
import unnamed.RpcService;

/**
 * The VoIP admin service UserConfigManager asks for the media route, the device's audio delay and
 * the user's engine config; each answer is JSON text handed back to the engine.
 */
public interface VadminIService extends RpcService {

    void getRoute(RouteModel route, ResponseHandler<String> responseHandler);

    void getAudioBulkDeley(AudioBulkDelayModel model, ResponseHandler<String> responseHandler);

    void getUserConfig(UserConfModel model, ResponseHandler<String> responseHandler);
}
