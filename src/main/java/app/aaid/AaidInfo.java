package app.aaid;

import com.google.protobuf.GeneratedMessageLite;
import com.google.protobuf.MessageLiteOrBuilder;
import com.google.protobuf.Parser;

import com.google.protobuf.InvalidProtocolBufferException;

import java.io.InputStream;

public final class AaidInfo extends GeneratedMessageLite<AaidInfo, AaidInfo.Builder> implements MessageLiteOrBuilder {
    public static final int AAID_FIELD_NUMBER = 1;
    private static final AaidInfo DEFAULT_INSTANCE;
    private static volatile Parser<AaidInfo> PARSER = null;
    private AaidToken aaid_;
    private int bitField0_;

    public static final class Builder extends GeneratedMessageLite.Builder<AaidInfo, Builder> implements MessageLiteOrBuilder {
        public Builder() {
            super(AaidInfo.DEFAULT_INSTANCE);
        }

        public Builder setAaid(AaidToken value) {
            copyOnWrite();
            AaidInfo.setAaid(instance, value);
            return this;
        }

        public Builder clearAaid() {
            copyOnWrite();
            AaidInfo.clearAaid(instance);
            return this;
        }
    }

    // Answers the runtime's generated-message requests (builder, parser, schema info, ...).
    @Override
    public final Object dynamicMethod(MethodToInvoke methodToInvoke, Object arg0, Object arg1) {
        switch (methodToInvoke) {
            case NEW_MUTABLE_INSTANCE:
                return new AaidInfo();
            case NEW_BUILDER:
                return new Builder();
            case BUILD_MESSAGE_INFO:
                return newMessageInfo(DEFAULT_INSTANCE, "\u0000\u0001\u0000\u0001\u0001\u0001\u0001\u0000\u0000\u0000\u0001\u1009\u0000", new Object[]{"bitField0_", "aaid_"});
            case GET_DEFAULT_INSTANCE:
                return DEFAULT_INSTANCE;
            case GET_PARSER:
                Parser<AaidInfo> parser = PARSER;
                if (parser == null) {
                    synchronized (AaidInfo.class) {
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

    public AaidToken getAaid() {
        AaidToken aaidToken = this.aaid_;
        return aaidToken == null ? AaidToken.getDefaultValue() : aaidToken;
    }

    public static AaidInfo getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public boolean hasAaid() {
        return (this.bitField0_ & 1) != 0;
    }

    public static AaidInfo parseFrom(InputStream input) throws InvalidProtocolBufferException {
        return (AaidInfo) GeneratedMessageLite.parseFrom(DEFAULT_INSTANCE, input);
    }

    static {
        AaidInfo aaidInfo = new AaidInfo();
        DEFAULT_INSTANCE = aaidInfo;
        GeneratedMessageLite.registerDefaultInstance(AaidInfo.class, aaidInfo);
    }

    public static AaidInfo getDefaultValue() {
        return DEFAULT_INSTANCE;
    }

    public static void setAaid(AaidInfo info, AaidToken value) {
        value.getClass();
        info.aaid_ = value;
        info.bitField0_ |= 1;
    }

    public static void clearAaid(AaidInfo info) {
        info.aaid_ = null;
        info.bitField0_ &= -2;
    }
}
