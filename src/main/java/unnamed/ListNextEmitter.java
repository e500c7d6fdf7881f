/*
 * Wraps an RxJava emitter as a Consumer that emits each received value, cast to List, through
 * onNext; StaffLoader uses it to relay a full remote staff list.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import java.util.List;

final class ListNextEmitter implements Consumer {
        private final ObservableEmitter emitter;

        private ListNextEmitter(ObservableEmitter emitter) {
            this.emitter = emitter;
        }

        static Consumer create(ObservableEmitter emitter) {
            return new ListNextEmitter(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.onNext((List) value);
        }
    }
