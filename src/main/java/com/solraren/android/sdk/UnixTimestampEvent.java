package com.solraren.android.sdk;

import com.solraren.protobuf.GeneratedMessageLite;

public final class UnixTimestampEvent extends GeneratedMessageLite<UnixTimestampEvent, UnixTimestampEvent.UnixTimestampEventBuilder> implements ProtoMessageOrBuilder {
    private static final UnixTimestampEvent DEFAULT_INSTANCE;
    private static volatile ProtoParser<UnixTimestampEvent> PARSER = null;

    public static final int UNIX_TIMESTAMP_MS_FIELD_NUMBER = 1;
    private long unixTimestampMs_;

    public static final class UnixTimestampEventBuilder extends GeneratedMessageLite.Builder<UnixTimestampEvent, UnixTimestampEventBuilder> implements ProtoMessageOrBuilder {
        public UnixTimestampEventBuilder() {
            super(UnixTimestampEvent.DEFAULT_INSTANCE);
        }

        public final void setUnixTimestampMs(long value) {
            copyOnWrite();
            ((UnixTimestampEvent) this.instance).unixTimestampMs_ = value;
        }
    }

    @Override
    public final Object dynamicMethod(GeneratedMessageLite.MethodToInvoke method, Object arg0, Object arg1) {
        switch (method.ordinal()) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                Object[] objects = {"unixTimestampMs_"};
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0000\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u0003", objects);
            case 3:
                return new UnixTimestampEvent();
            case 4:
                return new UnixTimestampEventBuilder();
            case 5:
                return DEFAULT_INSTANCE;
            case 6:
                ProtoParser<UnixTimestampEvent> parser = PARSER;
                if (parser == null) {
                    synchronized (UnixTimestampEvent.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            default:
                throw new UnsupportedOperationException();
        }
    }

    static {
        UnixTimestampEvent unixTimestampEvent = new UnixTimestampEvent();
        DEFAULT_INSTANCE = unixTimestampEvent;
        GeneratedMessageLite.registerDefaultInstance(UnixTimestampEvent.class, unixTimestampEvent);
    }

    public static UnixTimestampEventBuilder newBuilder() {
        return (UnixTimestampEventBuilder) DEFAULT_INSTANCE.createBuilder();
    }
}
