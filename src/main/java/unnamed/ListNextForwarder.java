package unnamed;

import java.util.List;

/**
 * Passes a value to the wrapped emitter's onNext as a List. A non-List value fails the cast.
 */
final class ListNextForwarder implements ResultConsumer {
        private final StreamEmitter emitter;

        private ListNextForwarder(StreamEmitter emitter) {
            this.emitter = emitter;
        }

        static ResultConsumer create(StreamEmitter emitter) {
            return new ListNextForwarder(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.onNext((List) value);
        }
    }
