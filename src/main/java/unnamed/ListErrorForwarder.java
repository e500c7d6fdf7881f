package unnamed;

/**
 * Passes a value to the wrapped emitter's tryOnError. A value that is not a Throwable fails the
 * cast.
 */
final class ListErrorForwarder implements ResultConsumer {
        private final StreamEmitter emitter;

        private ListErrorForwarder(StreamEmitter emitter) {
            this.emitter = emitter;
        }

        static ResultConsumer create(StreamEmitter emitter) {
            return new ListErrorForwarder(emitter);
        }

        @Override
        public void accept(Object value) {
            emitter.tryOnError((Throwable) value);
        }
    }
