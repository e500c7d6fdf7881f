/*
 * Wraps a SingleSource in a new Single that passes on the source's disposable, success and error.
 * Anything the source throws synchronously while being subscribed becomes an onError signal, so it
 * does not escape the subscribe call.
 */
package com.taobao.taopai.business.util;

import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.SingleObserver;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

public class RxUtil {

	public static <T> Single<T> suppressFatal(
		final SingleSource<T> source
	){
		return Single.create(
				new SingleOnSubscribe<T>() {
					@Override
					public void subscribe(final SingleEmitter<T> emitter) throws Exception {
						try{
							source.subscribe(new SingleObserver<T>() {
								@Override
								public void onSubscribe(Disposable disposable) {
									// Handing the source's Disposable to the emitter means that
									// disposing the returned Single also disposes the subscription
									// to the source.
									emitter.setDisposable(disposable);
								}

								@Override
								public void onSuccess(T value) {
									emitter.onSuccess(value);
								}

								@Override
								public void onError(Throwable e) {
									emitter.onError(e);
								}
							});
						}catch (Throwable e){
							// The catch covers only throwables raised inside source.subscribe on
							// this thread. Errors the source later reports through onError are
							// passed on unchanged by the observer above.
							if(e instanceof Error){
								//对于error,则转换为RuntimeException，返回即可
								emitter.onError(new RuntimeException(e));
							}else{
								//其他exception，则直接返回
								emitter.onError(e);
							}
						}

					}
				}
		);
	}
}
