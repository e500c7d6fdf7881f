/*
 * Relays one network request's response events (status and headers, body parts, and the final
 * event) to a ParcelableNetworkListener. Each event is wrapped in a Runnable and sent through
 * dispatch, which runs it inline for synchronous requests or posts it through MainThreadPoster2
 * under a key derived from seqNo. Depending on bit 8 of the listener's flags, body parts go out
 * either as separate progress events or through one ParcelableInputStreamImpl that is shared
 * across calls. onFinish also completes and reports the request's timing statistics, then drops
 * the listener so that later events are ignored.
 */
package unnamed;

import android.os.RemoteException;

import anet.channel.GlobalAppRuntimeInfo;
import anet.channel.appmonitor.AppMonitor;
import anet.channel.bytes.ByteArray;
import anet.channel.detect.NetworkDetector;
import anet.channel.fulltrace.AnalysisFactory;
import anet.channel.fulltrace.SceneInfo;
import anet.channel.statist.RequestMonitor;
import anet.channel.statist.RequestStatistic;
import anet.channel.status.NetworkStatusHelper;
import anet.channel.strategy.utils.Utils;
import anet.channel.util.ALog;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.adapter.ParcelableInputStreamImpl;

import java.util.List;
import java.util.Map;

public class ShapeBinder implements ResponseCallback {
	private ParcelableNetworkListener listener = null;
	private ParcelableInputStreamImpl inputStream = null;
	/**
	 * Set once in the constructor. When true, onPartReceived feeds parts into inputStream instead
	 * of sending progress events.
	 */
	private boolean streamingEnabled = false;


	/**
	 * Provides the sync or async choice in dispatch, the stream setup, the user info and the
	 * request key.
	 */
	private RequestConfig config = null;

	/**
	 * Used only for logging and as the dispatch key. If it was never set, dispatch falls back to
	 * this object's hash.
	 */
	private String seqNo;

	public ShapeBinder(ParcelableNetworkListener listener, RequestConfig config){
		this.listener = listener;
		this.config = config;

		if (listener != null) {
			try {
				// flag 8: the listener receives the body as an input stream
				if ((listener.a() & 8) != 0) {
					this.streamingEnabled = true;
				}
			} catch (RemoteException e) {
			}
		}
	}

	@Override
	public void onResponseCode(final int responseCode, final Map<String, List<String>> headers) {
		if(ALog.isPrintLog(2)) {
			ALog.i("anet.Repeater", "[onResponseCode]", seqNo);
		}
		if (listener != null) {
			// Copied into a local so that a queued Runnable still reaches the listener after
			// onFinish has nulled the field.
			final ParcelableNetworkListener target = listener;
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					try {
						target.a(responseCode, new ParcelableHeader(responseCode, headers));
					} catch (RemoteException e) {
					}
				}
			};
			dispatch(callback);
		}
	}

	@Override
	public void onPartReceived(final int index, final int total, final ByteArray byteArray) {
		if (listener != null) {
			final ParcelableNetworkListener target = listener;
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					if (!streamingEnabled){
						DefaultProgressEvent progress = new DefaultProgressEvent(index, byteArray.getDataLength(), total, byteArray.getBuffer());
						try {
							target.a(progress);
						}catch (RemoteException e){
						}
					} else {
						try {
							// The first part creates the stream, sets it up from config and total,
							// fills it and hands it to the listener exactly once. Later parts are
							// only appended to that same stream.
							if (inputStream == null) {
								inputStream = new ParcelableInputStreamImpl();
								inputStream.a(config, total);
								inputStream.a(byteArray);
								target.a(inputStream);
							} else {
								inputStream.a(byteArray);
							}
						} catch (Exception e) {
							// On any failure, an existing stream gets its b call. The exception
							// itself is not reported any further.
							if (inputStream != null) {
								try {
									inputStream.b();
								} catch (RemoteException e1) {
								}
							}
						}
					}
				}
			};
			dispatch(callback);
		}
	}


	@Override
	public void onFinish(final DefaultFinishEvent event) {
		if(ALog.isPrintLog(2)) {
			ALog.i("anet.Repeater", "[onFinish] ", seqNo);
		}
		if (listener != null) {
			final ParcelableNetworkListener target = listener;
			Runnable callback = new Runnable() {
				@Override
				public void run() {
					if (event != null) {
						event.setContext(null);
					}

					// Everything here sits inside a Throwable catch, so nothing escapes into the
					// dispatching thread. A failure in the listener call also skips all of the
					// reporting that follows it.
					try {
						// Example: start 1000, rspEnd 1200, retryCostTime 50 and a current time of
						// 1300 give lastProcessTime 100 and oneWayTime 50 + 300 = 350.
						long lastProcessTimeEnd = System.currentTimeMillis();
						RequestStatistic rs = event.rs;
						if (rs != null) {
							rs.rspCbStart = lastProcessTimeEnd;
							rs.lastProcessTime = lastProcessTimeEnd - rs.rspEnd;
							rs.oneWayTime = rs.retryCostTime + (lastProcessTimeEnd - rs.start);
							//fill the event's statistic data from rs
							event.getStatisticData().filledBy(rs);
						}

						target.a(event);


						if (rs != null) {
							// callbackTime covers only the time spent inside the listener call
							// above.
							long callbackEnd = System.currentTimeMillis();
							rs.rspCbEnd = callbackEnd;
							rs.callbackTime = callbackEnd - lastProcessTimeEnd;

							AnalysisFactory.getInstance().commitRequest(rs.traceId, rs);
						}

						if (inputStream != null) {
							inputStream.e();
						}

						if (rs != null) {
							String logMsg = "[traceId:" + rs.traceId + "]" + "end, " + rs.toString();
							ALog.e("anet.Repeater", logMsg, seqNo);

							//bucket信息按键值对设置到统计日志中
							List<String> bucketInfos = GlobalAppRuntimeInfo.getBucketInfo();
							if (bucketInfos != null) {
								// The list is read as key, value pairs. The bound i < n - 1 skips
								// an unpaired last entry, so five entries produce two extras.
								for (int i = 0, n = bucketInfos.size(); i < n - 1; i += 2) {
									rs.putExtra(bucketInfos.get(i), bucketInfos.get(i + 1));
								}
							}


							//后台请求时记录后台流量限制状态
							if (GlobalAppRuntimeInfo.isAppBackground()) {
								rs.putExtra("restrictBg", NetworkStatusHelper.getRestrictBackgroundStatus());
							}

							SceneInfo sceneInfo = AnalysisFactory.getInstance().getSceneInfo();
							if (sceneInfo != null) {

								ALog.i("anet.Repeater", sceneInfo.toString(), seqNo);
								//本次请求开始的时间 - app启动的时间
								rs.sinceInitTime = rs.start - sceneInfo.appLaunchTime;
								rs.startType = sceneInfo.startType;
								if (sceneInfo.startType != 1) {
									//和上次启动的时间间隔
									rs.sinceLastLaunchTime = sceneInfo.appLaunchTime - sceneInfo.lastLaunchTime;
								}
								//设备性能等级
								rs.deviceLevel = sceneInfo.deviceLevel;
								//是否从别的应用拉起
								rs.isFromExternal = sceneInfo.isUrlLaunch ? 1 : 0;

								//网络测速bucket
								rs.speedBucket = sceneInfo.speedBucket;
								//ab测试bucket
								rs.abTestBucket = sceneInfo.abTestBucket;
							}

							//序列化传输时间
							rs.serializeTransferTime = rs.reqServiceTransmissionEnd - rs.netReqStart;
							rs.userInfo = config.getProperty("RequestUserInfo");
							AppMonitor.getInstance().commitStat(rs);
							if(EditHelper.shouldMonitor(rs)) {
								RequestMonitor rms = new RequestMonitor(rs);
								AppMonitor.getInstance().commitStat(rms);
							}
							//IPv6请求额外统计
							try{
								String ip = rs.ip;
								String firstIpValue = rs.extra == null ? null : rs.extra.optString("firstIp");
								// The extra RequestMonitor is committed when either the connected
								// ip or the firstIp extra is IPv6. Any exception here is ignored,
								// so the statistic recording and detection below still run.
								if(Utils.isIPV6Address(ip) || Utils.isIPV6Address(firstIpValue)){
									RequestMonitor rms = new RequestMonitor(rs);
									AppMonitor.getInstance().commitStat(rms);
								}
							}catch(Exception ex){
								//ignore
							}

							ServiceHolder.getDefaultService().recordStatistic(config.getRequestKey(), event.getStatisticData());
							NetworkDetector.commitDetect(rs);
						}
					}catch (Throwable e){}
				}
			};
			RequestStatistic rs = event.rs;
			if(rs!=null){
				// Stamped on the calling thread before posting, so the gap to rspCbStart shows how
				// long the callback waited in dispatch.
				rs.rspCbDispatch = System.currentTimeMillis();
			}
			dispatch(callback);
		}
		// the request is finished, drop the listener reference
		listener = null;
	}

	private void dispatch(Runnable callback){
		// A synchronous request runs the callback inline on the caller's thread. Otherwise the
		// callback is submitted with seqNo's hash, so every callback of one request uses the same
		// key while seqNo stays unchanged.
		if(config.isSyncRequest()){
			callback.run();
		} else {
			MainThreadPoster2.submit(seqNo != null ? seqNo.hashCode() : hashCode(), callback);
		}
	}

	public void setSeqNo(String seqNo){
		this.seqNo = seqNo;
	}
}
