/*
 * Turns an RxJava emitter into a Consumer for error callbacks; StaffLoader subscribes it to the
 * remote request for ids missing from the cache, so a failure there ends the merged list with an
 * error.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class ListLackErrorForwarder implements Consumer {
                                        private final ObservableEmitter emitter;

                                        private ListLackErrorForwarder(ObservableEmitter emitter) {
                                            this.emitter = emitter;
                                        }

                                        static Consumer create(ObservableEmitter emitter) {
                                            return new ListLackErrorForwarder(emitter);
                                        }

                                        @Override
                                        public void accept(Object value) {
                                            // A value that is not a Throwable fails the cast with
                                            // ClassCastException; tryOnError drops the error once
                                            // the emitter is disposed or terminated.
                                            emitter.tryOnError((Throwable) value);
                                        }
                                    }
