/*
 * Consumer that hands each received value, cast to Throwable, to an RxJava emitter's tryOnError;
 * StaffLoader uses it to pass a remote single-staff failure to the caller.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class StaffErrorEmitter implements Consumer {
                private final ObservableEmitter emitter;

                private StaffErrorEmitter(ObservableEmitter emitter) {
                    this.emitter = emitter;
                }

                static Consumer create(ObservableEmitter emitter) {
                    return new StaffErrorEmitter(emitter);
                }

                @Override
                public void accept(Object value) {
                    emitter.tryOnError((Throwable) value);
                }
            }
