/*
 * Wraps an RxJava emitter as a Consumer that hands each value, cast to Throwable, to tryOnError,
 * which drops it and returns false once the emitter is disposed or terminated.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

final class ListErrorForwarder implements Consumer {
        private final ObservableEmitter emitter;

        private ListErrorForwarder(ObservableEmitter emitter) {
            this.emitter = emitter;
        }

        static Consumer create(ObservableEmitter emitter) {
            return new ListErrorForwarder(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.tryOnError((Throwable) value);
        }
    }
