package unnamed;

/**
 * Handles failure of the request for missing ids only. The error goes to tryOnError, so the cached
 * part of the list is not emitted. A value that is not a Throwable fails the cast.
 */
final class ListLackErrorForwarder implements ResultConsumer {
                                        private final StreamEmitter emitter;

                                        private ListLackErrorForwarder(StreamEmitter emitter) {
                                            this.emitter = emitter;
                                        }

                                        static ResultConsumer create(StreamEmitter emitter) {
                                            return new ListLackErrorForwarder(emitter);
                                        }

                                        @Override
                                        public void accept(Object value) {
                                            emitter.tryOnError((Throwable) value);
                                        }
                                    }
