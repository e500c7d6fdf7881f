package unnamed;

final class StaffErrorEmitter implements ResultConsumer {
                private final StreamEmitter emitter;

                private StaffErrorEmitter(StreamEmitter emitter) {
                    this.emitter = emitter;
                }

                static ResultConsumer create(StreamEmitter emitter) {
                    return new StaffErrorEmitter(emitter);
                }

                @Override
                public void accept(Object value) {
                    emitter.tryOnError((Throwable) value);
                }
            }
