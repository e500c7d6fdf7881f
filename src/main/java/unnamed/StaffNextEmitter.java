package unnamed;

import com.alibaba.dinggov.bundle.contact.model.Staff;

final class StaffNextEmitter implements ResultConsumer {
        private final StreamEmitter emitter;

        private StaffNextEmitter(StreamEmitter emitter) {
            this.emitter = emitter;
        }

        static ResultConsumer create(StreamEmitter emitter) {
            return new StaffNextEmitter(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.onNext((Staff) value);
        }
    }
