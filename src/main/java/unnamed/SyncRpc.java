/*
 * Wraps three sync service calls, getDiff, getState and ackDiff, in the same pattern. A null sync
 * info is reported to the callback as error "101002" and no call is made. Otherwise the callback
 * is wrapped in a BaseRpcCallback that converts the result, the call is logged with the wrapper's
 * mid, and the request goes to the SyncService found by ServiceLocator3 with the sync info
 * converted by toModel.
 */
package unnamed;

import com.alibaba.wukong.Callback;
import com.alibaba.wukong.idl.sync.client.SyncService;
import com.alibaba.wukong.idl.sync.models.SyncInfoModel;
import com.alibaba.wukong.idl.sync.models.SyncPushPackageModel;
import com.alibaba.wukong.sync.impl.SyncInfo;

public class SyncRpc {
    public SyncRpc() {
    }

    public void getDiff(SyncInfo syncInfo, Callback<SyncPushPackageModel> callback) {
        if (syncInfo == null) {
            // If both the sync info and the callback are null, the method returns without doing
            // anything.
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR param is null");
            }

        } else {
            // The package model needs no conversion; convertDo casts it and passes it through
            // unchanged.
            BaseRpcCallback<SyncPushPackageModel, SyncPushPackageModel> handler = new BaseRpcCallback(callback) {
                public SyncPushPackageModel convertModel(SyncPushPackageModel rpcDo) {
                    return rpcDo;
                }

                @Override
                public Object convertDo(Object obj) {
                    return this.convertModel((SyncPushPackageModel)obj);
                }
            };
            TraceUtils2.infoWithMid("[TAG] Sync rpc", "[RPC] sync getDiff", handler.getMid(), "base");
            ServiceLocator3.get(SyncService.class).getDiff(syncInfo.toModel(), handler);
        }
    }

    public void getState(SyncInfo syncInfo, Callback<SyncInfo> callback) {
        if (syncInfo == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR param is null");
            }

        } else {
            // The reply model is turned back into a SyncInfo with fromModel before it reaches the
            // caller's callback.
            BaseRpcCallback<SyncInfoModel, SyncInfo> handler = new BaseRpcCallback(callback) {
                public SyncInfo convertModel(SyncInfoModel rpcDo) {
                    return SyncInfo.fromModel(rpcDo);
                }

                @Override
                public Object convertDo(Object obj) {
                    return this.convertModel((SyncInfoModel) obj);
                }
            };
            TraceUtils2.infoWithMid("[TAG] Sync rpc", "[RPC] sync getState", handler.getMid(), "base");
            ServiceLocator3.get(SyncService.class).getState(syncInfo.toModel(), handler);
        }
    }

    public void ackDiff(SyncInfo syncInfo, Callback<Void> callback) {
        if (syncInfo == null) {
            if (callback != null) {
                callback.onException("101002", "PARAMETER_ERR param is null");
            }

        } else {
            // No payload comes back, so convertDo only casts and passes the Void through.
            BaseRpcCallback<Void, Void> handler = new BaseRpcCallback(callback) {
                public Void convertModel(Void rpcDo) {
                    return rpcDo;
                }

                @Override
                public Object convertDo(Object obj) {
                    return this.convertModel((Void)obj);
                }
            };
            TraceUtils2.infoWithMid("[TAG] Sync rpc", "[RPC] sync ackDiff", handler.getMid(), "base");
            ServiceLocator3.get(SyncService.class).ackDiff(syncInfo.toModel(), handler);
        }
    }
}
