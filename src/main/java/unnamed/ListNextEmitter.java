package unnamed;

import java.util.List;

/**
 * Passes a value to the wrapped emitter's onNext as a List. A non-List value fails the cast.
 */
final class ListNextEmitter implements ResultConsumer {
        private final StreamEmitter emitter;

        private ListNextEmitter(StreamEmitter emitter) {
            this.emitter = emitter;
        }

        static ResultConsumer create(StreamEmitter emitter) {
            return new ListNextEmitter(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.onNext((List) value);
        }
    }
