/*
 * Consumer that casts each received value to Staff and emits it through an RxJava emitter's
 * onNext; StaffLoader uses it to relay a remote single-staff result.
 */
package unnamed;

import io.reactivex.ObservableEmitter;
import io.reactivex.functions.Consumer;

import com.alibaba.dinggov.bundle.contact.model.Staff;

final class StaffNextEmitter implements Consumer {
        private final ObservableEmitter emitter;

        private StaffNextEmitter(ObservableEmitter emitter) {
            this.emitter = emitter;
        }

        static Consumer create(ObservableEmitter emitter) {
            return new StaffNextEmitter(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.onNext((Staff) value);
        }
    }
