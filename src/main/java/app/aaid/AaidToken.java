package app.aaid;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

public final class AaidToken extends GeneratedMessageLite<AaidToken, AaidToken.Builder> implements MessageLiteOrBuilder {
    private static final AaidToken DEFAULT_INSTANCE;
    public static final int EXPIRATIONTIMESTAMP_FIELD_NUMBER = 2;
    private static volatile Parser<AaidToken> PARSER = null;
    public static final int VALUE_FIELD_NUMBER = 1;
    private long expirationTimestamp_;
    private String value_ = "";

    public static final class Builder extends GeneratedMessageLite.Builder<AaidToken, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AaidToken.DEFAULT_INSTANCE);
        }

        public Builder setValue(String value) {
            copyOnWrite();
            AaidToken.setValue(instance, value);
            return this;
        }

        public Builder setExpirationTimestamp(long value) {
            copyOnWrite();
            AaidToken.setExpirationTimestamp(instance, value);
            return this;
        }
    }

    // Answers the runtime's generated-message requests (builder, parser, schema info, ...).
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AaidToken();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0002\u0000\u0000\u0001\u0002\u0002\u0000\u0000\u0000\u0001\u0208\u0002\u0002", new Object[]{"value_", "expirationTimestamp_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AaidToken> parser = PARSER;
                if (parser == null) {
                    synchronized (AaidToken.class) {
                        parser = PARSER;
                        if (parser == null) {
                            parser = new GeneratedMessageLite.DefaultInstanceBasedParser<>(DEFAULT_INSTANCE);
                            PARSER = parser;
                        }
                    }
                }
                return parser;
            case GET_MEMOIZED_IS_INITIALIZED:
                return Byte.valueOf((byte) 1);
            case SET_MEMOIZED_IS_INITIALIZED:
                return null;
            default:
                throw new UnsupportedOperationException();
        }
    }

    public long getExpirationTimestamp() {
        return expirationTimestamp_;
    }

    public String getValue() {
        return value_;
    }

    public static AaidToken getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    static {
        AaidToken aaidToken = new AaidToken();
        DEFAULT_INSTANCE = aaidToken;
        GeneratedMessageLite.registerDefaultInstance(AaidToken.class, aaidToken);
    }

    public static Builder newBuilder() {
        return (Builder) ((GeneratedMessageLite.Builder) DEFAULT_INSTANCE.dynamicMethod(MethodToInvoke.NEW_BUILDER, null, null));
    }

    public static AaidToken getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    public static void setValue(AaidToken token, String value) {
        value.getClass();
        token.value_ = value;
    }

    public static void setExpirationTimestamp(AaidToken token, long value) {
        token.expirationTimestamp_ = value;
    }
}
