package com.cytato.scribble.protocol.ClientLbsAccPacket;

import com.google.protobuf.AbstractMessageLite;
import com.google.protobuf.AbstractParser;
import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.Descriptors;
import com.google.protobuf.ExtensionRegistry;
import com.google.protobuf.ExtensionRegistryLite;
import com.google.protobuf.GeneratedMessageV3;
import com.google.protobuf.Internal;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.MessageOrBuilder;
import com.google.protobuf.Parser;
import com.google.protobuf.RepeatedFieldBuilderV3;
import com.google.protobuf.UnknownFieldSet;

import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class ClientPacketAcc {

    public interface ConnetLbs_C2SOrBuilder extends MessageOrBuilder {
        List<Integer> getVecServerIpList();

        int getVecServerIp(int index);

        int getVecServerIpCount();

        int getIsManualSet();

        int getIspIdx();

        long getLocationCode();
    }

    public static final class ConnetLbs_C2S extends GeneratedMessageV3 implements ConnetLbs_C2SOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final ConnetLbs_C2S DEFAULT_INSTANCE = new ConnetLbs_C2S();
        private static final Parser<ConnetLbs_C2S> PARSER = new AbstractParser<ConnetLbs_C2S>() {
            public ConnetLbs_C2S parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ConnetLbs_C2S(input, extensionRegistry);
            }
        };
        private int bitField0_;
        public static final int VEC_SERVER_IP_FIELD_NUMBER = 1;
        private List<Integer> vecServerIp_;
        private int vecServerIpMemoizedSerializedSize;
        public static final int IS_MANUAL_SET_FIELD_NUMBER = 2;
        private int isManualSet_;
        public static final int ISP_IDX_FIELD_NUMBER = 3;
        private int ispIdx_;
        public static final int LOCATION_CODE_FIELD_NUMBER = 4;
        private long locationCode_;
        private byte memoizedIsInitialized;

        private ConnetLbs_C2S(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.vecServerIpMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
        }

        private ConnetLbs_C2S() {
            this.vecServerIpMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.vecServerIp_ = Collections.emptyList();
            this.isManualSet_ = 0;
            this.ispIdx_ = 0;
            this.locationCode_ = 0L;
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ConnetLbs_C2S(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            if ((mutable_bitField0_ & 1) != 1) {
                                this.vecServerIp_ = new ArrayList();
                                mutable_bitField0_ |= 1;
                            }

                            this.vecServerIp_.add(input.readInt32());
                            break;
                        case 10:
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 1) != 1 && input.getBytesUntilLimit() > 0) {
                                this.vecServerIp_ = new ArrayList();
                                mutable_bitField0_ |= 1;
                            }

                            while(input.getBytesUntilLimit() > 0) {
                                this.vecServerIp_.add(input.readInt32());
                            }

                            input.popLimit(limit);
                            break;
                        case 16:
                            this.isManualSet_ = input.readInt32();
                            break;
                        case 24:
                            this.ispIdx_ = input.readInt32();
                            break;
                        case 32:
                            this.locationCode_ = input.readInt64();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 1) == 1) {
                    this.vecServerIp_ = Collections.unmodifiableList(this.vecServerIp_);
                }

                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_ClientLbsAccPacket_ConnetLbs_C2S_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ConnetLbs_C2S.class, ClientPacketAcc.ConnetLbs_C2S.Builder.class);
        }

        public List<Integer> getVecServerIpList() {
            return this.vecServerIp_;
        }

        public int getVecServerIpCount() {
            return this.vecServerIp_.size();
        }

        public int getVecServerIp(int index) {
            return this.vecServerIp_.get(index);
        }

        public int getIsManualSet() {
            return this.isManualSet_;
        }

        public int getIspIdx() {
            return this.ispIdx_;
        }

        public long getLocationCode() {
            return this.locationCode_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if (this.getVecServerIpList().size() > 0) {
                output.writeUInt32NoTag(10);
                output.writeUInt32NoTag(this.vecServerIpMemoizedSerializedSize);
            }

            for(int i = 0; i < this.vecServerIp_.size(); ++i) {
                output.writeInt32NoTag(this.vecServerIp_.get(i));
            }

            if (this.isManualSet_ != 0) {
                output.writeInt32(2, this.isManualSet_);
            }

            if (this.ispIdx_ != 0) {
                output.writeInt32(3, this.ispIdx_);
            }

            if (this.locationCode_ != 0L) {
                output.writeInt64(4, this.locationCode_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                int dataSize = 0;

                for(int i = 0; i < this.vecServerIp_.size(); ++i) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(this.vecServerIp_.get(i));
                }

                size = size + dataSize;
                if (!this.getVecServerIpList().isEmpty()) {
                    size = size + 1;
                    size = size + CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }

                this.vecServerIpMemoizedSerializedSize = dataSize;
                if (this.isManualSet_ != 0) {
                    size = size + CodedOutputStream.computeInt32Size(2, this.isManualSet_);
                }

                if (this.ispIdx_ != 0) {
                    size = size + CodedOutputStream.computeInt32Size(3, this.ispIdx_);
                }

                if (this.locationCode_ != 0L) {
                    size = size + CodedOutputStream.computeInt64Size(4, this.locationCode_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ClientPacketAcc.ConnetLbs_C2S)) {
                return super.equals(obj);
            } else {
                ClientPacketAcc.ConnetLbs_C2S other = (ClientPacketAcc.ConnetLbs_C2S)obj;
                return !this.getVecServerIpList().equals(other.getVecServerIpList()) ? false : (this.getIsManualSet() != other.getIsManualSet() ? false : (this.getIspIdx() != other.getIspIdx() ? false : this.getLocationCode() == other.getLocationCode()));
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                if (this.getVecServerIpCount() > 0) {
                    hash = hash * 37 + 1;
                    hash = hash * 53 + this.getVecServerIpList().hashCode();
                }

                hash = hash * 37 + 2;
                hash = hash * 53 + this.getIsManualSet();
                hash = hash * 37 + 3;
                hash = hash * 53 + this.getIspIdx();
                hash = hash * 37 + 4;
                hash = hash * 53 + Internal.hashLong(this.getLocationCode());
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseDelimitedFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(CodedInputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_C2S parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ClientPacketAcc.ConnetLbs_C2S.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ClientPacketAcc.ConnetLbs_C2S.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClientPacketAcc.ConnetLbs_C2S.Builder newBuilder(ClientPacketAcc.ConnetLbs_C2S prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ClientPacketAcc.ConnetLbs_C2S.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ClientPacketAcc.ConnetLbs_C2S.Builder() : (new ClientPacketAcc.ConnetLbs_C2S.Builder()).mergeFrom(this);
        }

        protected ClientPacketAcc.ConnetLbs_C2S.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ClientPacketAcc.ConnetLbs_C2S.Builder builder = new ClientPacketAcc.ConnetLbs_C2S.Builder(parent);
            return builder;
        }

        public static ClientPacketAcc.ConnetLbs_C2S getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPacketAcc.ConnetLbs_C2S> parser() {
            return PARSER;
        }

        public Parser<ClientPacketAcc.ConnetLbs_C2S> getParserForType() {
            return PARSER;
        }

        public ClientPacketAcc.ConnetLbs_C2S getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ClientPacketAcc.ConnetLbs_C2S.Builder> implements ClientPacketAcc.ConnetLbs_C2SOrBuilder {
            private int bitField0_;
            private List<Integer> vecServerIp_;
            private int isManualSet_;
            private int ispIdx_;
            private long locationCode_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_C2S_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ConnetLbs_C2S.class, ClientPacketAcc.ConnetLbs_C2S.Builder.class);
            }

            private Builder() {
                this.vecServerIp_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.vecServerIp_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // No message fields here, so there is no field builder to create.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clear() {
                super.clear();
                this.vecServerIp_ = Collections.emptyList();
                this.bitField0_ &= -2;
                this.isManualSet_ = 0;
                this.ispIdx_ = 0;
                this.locationCode_ = 0L;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor;
            }

            public ClientPacketAcc.ConnetLbs_C2S getDefaultInstanceForType() {
                return ClientPacketAcc.ConnetLbs_C2S.getDefaultInstance();
            }

            public ClientPacketAcc.ConnetLbs_C2S build() {
                ClientPacketAcc.ConnetLbs_C2S result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ClientPacketAcc.ConnetLbs_C2S buildPartial() {
                ClientPacketAcc.ConnetLbs_C2S result = new ClientPacketAcc.ConnetLbs_C2S(this);
                if ((this.bitField0_ & 1) == 1) {
                    this.vecServerIp_ = Collections.unmodifiableList(this.vecServerIp_);
                    this.bitField0_ &= -2;
                }

                result.vecServerIp_ = this.vecServerIp_;
                result.isManualSet_ = this.isManualSet_;
                result.ispIdx_ = this.ispIdx_;
                result.locationCode_ = this.locationCode_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clone() {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.clone();
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.setField(field, value);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearField(Descriptors.FieldDescriptor field) {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.clearField(field);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.clearOneof(oneof);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.setRepeatedField(field, index, value);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ConnetLbs_C2S.Builder)super.addRepeatedField(field, value);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder mergeFrom(Message other) {
                if (other instanceof ClientPacketAcc.ConnetLbs_C2S) {
                    return this.mergeFrom((ClientPacketAcc.ConnetLbs_C2S)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder mergeFrom(ClientPacketAcc.ConnetLbs_C2S other) {
                if (other == ClientPacketAcc.ConnetLbs_C2S.getDefaultInstance()) {
                    return this;
                } else {
                    if (!other.vecServerIp_.isEmpty()) {
                        if (this.vecServerIp_.isEmpty()) {
                            this.vecServerIp_ = other.vecServerIp_;
                            this.bitField0_ &= -2;
                        } else {
                            this.ensureVecServerIpIsMutable();
                            this.vecServerIp_.addAll(other.vecServerIp_);
                        }

                        this.onChanged();
                    }

                    if (other.getIsManualSet() != 0) {
                        this.setIsManualSet(other.getIsManualSet());
                    }

                    if (other.getIspIdx() != 0) {
                        this.setIspIdx(other.getIspIdx());
                    }

                    if (other.getLocationCode() != 0L) {
                        this.setLocationCode(other.getLocationCode());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientPacketAcc.ConnetLbs_C2S parsedMessage = null;

                try {
                    parsedMessage = (ClientPacketAcc.ConnetLbs_C2S)ClientPacketAcc.ConnetLbs_C2S.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClientPacketAcc.ConnetLbs_C2S)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            private void ensureVecServerIpIsMutable() {
                if ((this.bitField0_ & 1) != 1) {
                    this.vecServerIp_ = new ArrayList(this.vecServerIp_);
                    this.bitField0_ |= 1;
                }

            }

            public List<Integer> getVecServerIpList() {
                return Collections.unmodifiableList(this.vecServerIp_);
            }

            public int getVecServerIpCount() {
                return this.vecServerIp_.size();
            }

            public int getVecServerIp(int index) {
                return (Integer)this.vecServerIp_.get(index);
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setVecServerIp(int index, int value) {
                this.ensureVecServerIpIsMutable();
                this.vecServerIp_.set(index, value);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder addVecServerIp(int value) {
                this.ensureVecServerIpIsMutable();
                this.vecServerIp_.add(value);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder addAllVecServerIp(Iterable<? extends Integer> values) {
                this.ensureVecServerIpIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.vecServerIp_);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearVecServerIp() {
                this.vecServerIp_ = Collections.emptyList();
                this.bitField0_ &= -2;
                this.onChanged();
                return this;
            }

            public int getIsManualSet() {
                return this.isManualSet_;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setIsManualSet(int value) {
                this.isManualSet_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearIsManualSet() {
                this.isManualSet_ = 0;
                this.onChanged();
                return this;
            }

            public int getIspIdx() {
                return this.ispIdx_;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setIspIdx(int value) {
                this.ispIdx_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearIspIdx() {
                this.ispIdx_ = 0;
                this.onChanged();
                return this;
            }

            public long getLocationCode() {
                return this.locationCode_;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder setLocationCode(long value) {
                this.locationCode_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_C2S.Builder clearLocationCode() {
                this.locationCode_ = 0L;
                this.onChanged();
                return this;
            }

            public final ClientPacketAcc.ConnetLbs_C2S.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final ClientPacketAcc.ConnetLbs_C2S.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface ServerInfoOrBuilder extends MessageOrBuilder {
        int getIp();

        List<Integer> getPortList();

        int getPortCount();

        int getPort(int index);
    }

    public static final class ServerInfo extends GeneratedMessageV3 implements ServerInfoOrBuilder {
        private static final long serialVersionUID = 0L;
        private static final ServerInfo DEFAULT_INSTANCE = new ServerInfo();
        private static final Parser<ServerInfo> PARSER = new AbstractParser<ServerInfo>() {
            public ServerInfo parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ServerInfo(input, extensionRegistry);
            }
        };
        private int bitField0_;
        public static final int IP_FIELD_NUMBER = 1;
        private int ip_;
        public static final int PORT_FIELD_NUMBER = 2;
        private List<Integer> port_;
        private int portMemoizedSerializedSize;
        private byte memoizedIsInitialized;

        private ServerInfo(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.portMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
        }

        private ServerInfo() {
            this.portMemoizedSerializedSize = -1;
            this.memoizedIsInitialized = -1;
            this.ip_ = 0;
            this.port_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ServerInfo(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.ip_ = input.readInt32();
                            break;
                        case 16:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.port_ = new ArrayList();
                                mutable_bitField0_ |= 2;
                            }

                            this.port_.add(input.readInt32());
                            break;
                        case 18:
                            int length = input.readRawVarint32();
                            int limit = input.pushLimit(length);
                            if ((mutable_bitField0_ & 2) != 2 && input.getBytesUntilLimit() > 0) {
                                this.port_ = new ArrayList();
                                mutable_bitField0_ |= 2;
                            }

                            while(input.getBytesUntilLimit() > 0) {
                                this.port_.add(input.readInt32());
                            }

                            input.popLimit(limit);
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.port_ = Collections.unmodifiableList(this.port_);
                }

                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_ClientLbsAccPacket_ServerInfo_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_ClientLbsAccPacket_ServerInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ServerInfo.class, ClientPacketAcc.ServerInfo.Builder.class);
        }

        public int getIp() {
            return this.ip_;
        }

        public List<Integer> getPortList() {
            return this.port_;
        }

        public int getPortCount() {
            return this.port_.size();
        }

        public int getPort(int index) {
            return this.port_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            this.getSerializedSize();
            if (this.ip_ != 0) {
                output.writeInt32(1, this.ip_);
            }

            if (this.getPortList().size() > 0) {
                output.writeUInt32NoTag(18);
                output.writeUInt32NoTag(this.portMemoizedSerializedSize);
            }

            for(int i = 0; i < this.port_.size(); ++i) {
                output.writeInt32NoTag(this.port_.get(i));
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.ip_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.ip_);
                }

                int dataSize = 0;

                for(int i = 0; i < this.port_.size(); ++i) {
                    dataSize += CodedOutputStream.computeInt32SizeNoTag(this.port_.get(i));
                }

                size = size + dataSize;
                if (!this.getPortList().isEmpty()) {
                    size = size + 1;
                    size = size + CodedOutputStream.computeInt32SizeNoTag(dataSize);
                }

                this.portMemoizedSerializedSize = dataSize;
                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ClientPacketAcc.ServerInfo)) {
                return super.equals(obj);
            } else {
                ClientPacketAcc.ServerInfo other = (ClientPacketAcc.ServerInfo)obj;
                return this.getIp() != other.getIp() ? false : this.getPortList().equals(other.getPortList());
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getIp();
                if (this.getPortCount() > 0) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getPortList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ClientPacketAcc.ServerInfo parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ServerInfo)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ServerInfo parseDelimitedFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ServerInfo parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(CodedInputStream input) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ServerInfo parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ServerInfo)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ClientPacketAcc.ServerInfo.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ClientPacketAcc.ServerInfo.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClientPacketAcc.ServerInfo.Builder newBuilder(ClientPacketAcc.ServerInfo prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ClientPacketAcc.ServerInfo.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ClientPacketAcc.ServerInfo.Builder() : (new ClientPacketAcc.ServerInfo.Builder()).mergeFrom(this);
        }

        protected ClientPacketAcc.ServerInfo.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ClientPacketAcc.ServerInfo.Builder builder = new ClientPacketAcc.ServerInfo.Builder(parent);
            return builder;
        }

        public static ClientPacketAcc.ServerInfo getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPacketAcc.ServerInfo> parser() {
            return PARSER;
        }

        public Parser<ClientPacketAcc.ServerInfo> getParserForType() {
            return PARSER;
        }

        public ClientPacketAcc.ServerInfo getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ClientPacketAcc.ServerInfo.Builder> implements ClientPacketAcc.ServerInfoOrBuilder {
            private int bitField0_;
            private int ip_;
            private List<Integer> port_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ServerInfo_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ServerInfo_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ServerInfo.class, ClientPacketAcc.ServerInfo.Builder.class);
            }

            private Builder() {
                this.port_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.port_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // No message fields here, so there is no field builder to create.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public ClientPacketAcc.ServerInfo.Builder clear() {
                super.clear();
                this.ip_ = 0;
                this.port_ = Collections.emptyList();
                this.bitField0_ &= -3;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ServerInfo_descriptor;
            }

            public ClientPacketAcc.ServerInfo getDefaultInstanceForType() {
                return ClientPacketAcc.ServerInfo.getDefaultInstance();
            }

            public ClientPacketAcc.ServerInfo build() {
                ClientPacketAcc.ServerInfo result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ClientPacketAcc.ServerInfo buildPartial() {
                ClientPacketAcc.ServerInfo result = new ClientPacketAcc.ServerInfo(this);
                result.ip_ = this.ip_;
                if ((this.bitField0_ & 2) == 2) {
                    this.port_ = Collections.unmodifiableList(this.port_);
                    this.bitField0_ &= -3;
                }

                result.port_ = this.port_;
                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public ClientPacketAcc.ServerInfo.Builder clone() {
                return (ClientPacketAcc.ServerInfo.Builder)super.clone();
            }

            public ClientPacketAcc.ServerInfo.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ServerInfo.Builder)super.setField(field, value);
            }

            public ClientPacketAcc.ServerInfo.Builder clearField(Descriptors.FieldDescriptor field) {
                return (ClientPacketAcc.ServerInfo.Builder)super.clearField(field);
            }

            public ClientPacketAcc.ServerInfo.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ClientPacketAcc.ServerInfo.Builder)super.clearOneof(oneof);
            }

            public ClientPacketAcc.ServerInfo.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ClientPacketAcc.ServerInfo.Builder)super.setRepeatedField(field, index, value);
            }

            public ClientPacketAcc.ServerInfo.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ServerInfo.Builder)super.addRepeatedField(field, value);
            }

            public ClientPacketAcc.ServerInfo.Builder mergeFrom(Message other) {
                if (other instanceof ClientPacketAcc.ServerInfo) {
                    return this.mergeFrom((ClientPacketAcc.ServerInfo)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ClientPacketAcc.ServerInfo.Builder mergeFrom(ClientPacketAcc.ServerInfo other) {
                if (other == ClientPacketAcc.ServerInfo.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getIp() != 0) {
                        this.setIp(other.getIp());
                    }

                    if (!other.port_.isEmpty()) {
                        if (this.port_.isEmpty()) {
                            this.port_ = other.port_;
                            this.bitField0_ &= -3;
                        } else {
                            this.ensurePortIsMutable();
                            this.port_.addAll(other.port_);
                        }

                        this.onChanged();
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public ClientPacketAcc.ServerInfo.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientPacketAcc.ServerInfo parsedMessage = null;

                try {
                    parsedMessage = (ClientPacketAcc.ServerInfo)ClientPacketAcc.ServerInfo.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClientPacketAcc.ServerInfo)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getIp() {
                return this.ip_;
            }

            public ClientPacketAcc.ServerInfo.Builder setIp(int value) {
                this.ip_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder clearIp() {
                this.ip_ = 0;
                this.onChanged();
                return this;
            }

            private void ensurePortIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.port_ = new ArrayList(this.port_);
                    this.bitField0_ |= 2;
                }

            }

            public List<Integer> getPortList() {
                return Collections.unmodifiableList(this.port_);
            }

            public int getPortCount() {
                return this.port_.size();
            }

            public int getPort(int index) {
                return (Integer)this.port_.get(index);
            }

            public ClientPacketAcc.ServerInfo.Builder setPort(int index, int value) {
                this.ensurePortIsMutable();
                this.port_.set(index, value);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder addPort(int value) {
                this.ensurePortIsMutable();
                this.port_.add(value);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder addAllPort(Iterable<? extends Integer> values) {
                this.ensurePortIsMutable();
                AbstractMessageLite.Builder.addAll(values, this.port_);
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder clearPort() {
                this.port_ = Collections.emptyList();
                this.bitField0_ &= -3;
                this.onChanged();
                return this;
            }

            public final ClientPacketAcc.ServerInfo.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final ClientPacketAcc.ServerInfo.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface ConnetLbs_S2COrBuilder extends MessageOrBuilder {
        int getRspCode();

        List<ClientPacketAcc.ServerInfo> getServerInfoList();

        ClientPacketAcc.ServerInfo getServerInfo(int index);

        int getServerInfoCount();

        List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList();

        ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index);
    }

    public static final class ConnetLbs_S2C extends GeneratedMessageV3 implements ConnetLbs_S2COrBuilder {
        private static final long serialVersionUID = 0L;
        private static final ConnetLbs_S2C DEFAULT_INSTANCE = new ConnetLbs_S2C();
        private static final Parser<ConnetLbs_S2C> PARSER = new AbstractParser<ConnetLbs_S2C>() {
            public ConnetLbs_S2C parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new ConnetLbs_S2C(input, extensionRegistry);
            }
        };
        private int bitField0_;
        public static final int RSP_CODE_FIELD_NUMBER = 1;
        private int rspCode_;
        public static final int SERVER_INFO_FIELD_NUMBER = 2;
        private List<ClientPacketAcc.ServerInfo> serverInfo_;
        private byte memoizedIsInitialized;

        private ConnetLbs_S2C(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private ConnetLbs_S2C() {
            this.memoizedIsInitialized = -1;
            this.rspCode_ = 0;
            this.serverInfo_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private ConnetLbs_S2C(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.rspCode_ = input.readInt32();
                            break;
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.serverInfo_ = new ArrayList();
                                mutable_bitField0_ |= 2;
                            }

                            this.serverInfo_.add(input.readMessage(ClientPacketAcc.ServerInfo.parser(), extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.serverInfo_ = Collections.unmodifiableList(this.serverInfo_);
                }

                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_ClientLbsAccPacket_ConnetLbs_S2C_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ConnetLbs_S2C.class, ClientPacketAcc.ConnetLbs_S2C.Builder.class);
        }

        public int getRspCode() {
            return this.rspCode_;
        }

        public List<ClientPacketAcc.ServerInfo> getServerInfoList() {
            return this.serverInfo_;
        }

        public List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList() {
            return this.serverInfo_;
        }

        public int getServerInfoCount() {
            return this.serverInfo_.size();
        }

        public ClientPacketAcc.ServerInfo getServerInfo(int index) {
            return (ClientPacketAcc.ServerInfo)this.serverInfo_.get(index);
        }

        public ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index) {
            return (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfo_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.rspCode_ != 0) {
                output.writeInt32(1, this.rspCode_);
            }

            for(int i = 0; i < this.serverInfo_.size(); ++i) {
                output.writeMessage(2, this.serverInfo_.get(i));
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.rspCode_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.rspCode_);
                }

                for(int i = 0; i < this.serverInfo_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.serverInfo_.get(i));
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ClientPacketAcc.ConnetLbs_S2C)) {
                return super.equals(obj);
            } else {
                ClientPacketAcc.ConnetLbs_S2C other = (ClientPacketAcc.ConnetLbs_S2C)obj;
                return this.getRspCode() != other.getRspCode() ? false : this.getServerInfoList().equals(other.getServerInfoList());
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getRspCode();
                if (this.getServerInfoCount() > 0) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getServerInfoList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.ConnetLbs_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseDelimitedFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(CodedInputStream input) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.ConnetLbs_S2C parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.ConnetLbs_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ClientPacketAcc.ConnetLbs_S2C.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ClientPacketAcc.ConnetLbs_S2C.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClientPacketAcc.ConnetLbs_S2C.Builder newBuilder(ClientPacketAcc.ConnetLbs_S2C prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ClientPacketAcc.ConnetLbs_S2C.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ClientPacketAcc.ConnetLbs_S2C.Builder() : (new ClientPacketAcc.ConnetLbs_S2C.Builder()).mergeFrom(this);
        }

        protected ClientPacketAcc.ConnetLbs_S2C.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ClientPacketAcc.ConnetLbs_S2C.Builder builder = new ClientPacketAcc.ConnetLbs_S2C.Builder(parent);
            return builder;
        }

        public static ClientPacketAcc.ConnetLbs_S2C getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPacketAcc.ConnetLbs_S2C> parser() {
            return PARSER;
        }

        public Parser<ClientPacketAcc.ConnetLbs_S2C> getParserForType() {
            return PARSER;
        }

        public ClientPacketAcc.ConnetLbs_S2C getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ClientPacketAcc.ConnetLbs_S2C.Builder> implements ClientPacketAcc.ConnetLbs_S2COrBuilder {
            private int bitField0_;
            private int rspCode_;
            private List<ClientPacketAcc.ServerInfo> serverInfo_;
            private RepeatedFieldBuilderV3<ClientPacketAcc.ServerInfo, ClientPacketAcc.ServerInfo.Builder, ClientPacketAcc.ServerInfoOrBuilder> serverInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_S2C_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.ConnetLbs_S2C.class, ClientPacketAcc.ConnetLbs_S2C.Builder.class);
            }

            private Builder() {
                this.serverInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.serverInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    this.getServerInfoFieldBuilder();
                }

            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clear() {
                super.clear();
                this.rspCode_ = 0;
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfo_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.serverInfoBuilder_.clear();
                }

                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor;
            }

            public ClientPacketAcc.ConnetLbs_S2C getDefaultInstanceForType() {
                return ClientPacketAcc.ConnetLbs_S2C.getDefaultInstance();
            }

            public ClientPacketAcc.ConnetLbs_S2C build() {
                ClientPacketAcc.ConnetLbs_S2C result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ClientPacketAcc.ConnetLbs_S2C buildPartial() {
                ClientPacketAcc.ConnetLbs_S2C result = new ClientPacketAcc.ConnetLbs_S2C(this);
                result.rspCode_ = this.rspCode_;
                if (this.serverInfoBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.serverInfo_ = Collections.unmodifiableList(this.serverInfo_);
                        this.bitField0_ &= -3;
                    }

                    result.serverInfo_ = this.serverInfo_;
                } else {
                    result.serverInfo_ = this.serverInfoBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clone() {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.clone();
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.setField(field, value);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clearField(Descriptors.FieldDescriptor field) {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.clearField(field);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.clearOneof(oneof);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.setRepeatedField(field, index, value);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.ConnetLbs_S2C.Builder)super.addRepeatedField(field, value);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder mergeFrom(Message other) {
                if (other instanceof ClientPacketAcc.ConnetLbs_S2C) {
                    return this.mergeFrom((ClientPacketAcc.ConnetLbs_S2C)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder mergeFrom(ClientPacketAcc.ConnetLbs_S2C other) {
                if (other == ClientPacketAcc.ConnetLbs_S2C.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getRspCode() != 0) {
                        this.setRspCode(other.getRspCode());
                    }

                    if (this.serverInfoBuilder_ == null) {
                        if (!other.serverInfo_.isEmpty()) {
                            if (this.serverInfo_.isEmpty()) {
                                this.serverInfo_ = other.serverInfo_;
                                this.bitField0_ &= -3;
                            } else {
                                this.ensureServerInfoIsMutable();
                                this.serverInfo_.addAll(other.serverInfo_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.serverInfo_.isEmpty()) {
                        if (this.serverInfoBuilder_.isEmpty()) {
                            this.serverInfoBuilder_.dispose();
                            this.serverInfoBuilder_ = null;
                            this.serverInfo_ = other.serverInfo_;
                            this.bitField0_ &= -3;
                            this.serverInfoBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getServerInfoFieldBuilder() : null;
                        } else {
                            this.serverInfoBuilder_.addAllMessages(other.serverInfo_);
                        }
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientPacketAcc.ConnetLbs_S2C parsedMessage = null;

                try {
                    parsedMessage = (ClientPacketAcc.ConnetLbs_S2C)ClientPacketAcc.ConnetLbs_S2C.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClientPacketAcc.ConnetLbs_S2C)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getRspCode() {
                return this.rspCode_;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder setRspCode(int value) {
                this.rspCode_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clearRspCode() {
                this.rspCode_ = 0;
                this.onChanged();
                return this;
            }

            private void ensureServerInfoIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.serverInfo_ = new ArrayList(this.serverInfo_);
                    this.bitField0_ |= 2;
                }

            }

            public List<ClientPacketAcc.ServerInfo> getServerInfoList() {
                return this.serverInfoBuilder_ == null ? Collections.unmodifiableList(this.serverInfo_) : this.serverInfoBuilder_.getMessageList();
            }

            public int getServerInfoCount() {
                return this.serverInfoBuilder_ == null ? this.serverInfo_.size() : this.serverInfoBuilder_.getCount();
            }

            public ClientPacketAcc.ServerInfo getServerInfo(int index) {
                return this.serverInfoBuilder_ == null ? (ClientPacketAcc.ServerInfo)this.serverInfo_.get(index) : (ClientPacketAcc.ServerInfo)this.serverInfoBuilder_.getMessage(index);
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder setServerInfo(int index, ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.set(index, value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.setMessage(index, value);
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder setServerInfo(int index, ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addServerInfo(ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(value);
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addServerInfo(int index, ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(index, value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(index, value);
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addServerInfo(ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addServerInfo(int index, ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder addAllServerInfo(Iterable<? extends ClientPacketAcc.ServerInfo> values) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.serverInfo_);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addAllMessages(values);
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder clearServerInfo() {
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfo_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.clear();
                }

                return this;
            }

            public ClientPacketAcc.ConnetLbs_S2C.Builder removeServerInfo(int index) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.remove(index);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.remove(index);
                }

                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder getServerInfoBuilder(int index) {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().getBuilder(index);
            }

            public ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index) {
                return this.serverInfoBuilder_ == null ? (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfo_.get(index) : (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfoBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList() {
                return this.serverInfoBuilder_ != null ? this.serverInfoBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.serverInfo_);
            }

            public ClientPacketAcc.ServerInfo.Builder addServerInfoBuilder() {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().addBuilder(ClientPacketAcc.ServerInfo.getDefaultInstance());
            }

            public ClientPacketAcc.ServerInfo.Builder addServerInfoBuilder(int index) {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().addBuilder(index, ClientPacketAcc.ServerInfo.getDefaultInstance());
            }

            public List<ClientPacketAcc.ServerInfo.Builder> getServerInfoBuilderList() {
                return this.getServerInfoFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<ClientPacketAcc.ServerInfo, ClientPacketAcc.ServerInfo.Builder, ClientPacketAcc.ServerInfoOrBuilder> getServerInfoFieldBuilder() {
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfoBuilder_ = new RepeatedFieldBuilderV3(this.serverInfo_, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.serverInfo_ = null;
                }

                return this.serverInfoBuilder_;
            }

            public final ClientPacketAcc.ConnetLbs_S2C.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final ClientPacketAcc.ConnetLbs_S2C.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface LbsGetAcclist_C2SOrBuilder extends MessageOrBuilder {
        int getIp();
    }

    public static final class LbsGetAcclist_C2S extends GeneratedMessageV3 implements LbsGetAcclist_C2SOrBuilder {
        private static  final long serialVersionUID = 0L;
        private static final LbsGetAcclist_C2S DEFAULT_INSTANCE = new LbsGetAcclist_C2S();
        private static final Parser<LbsGetAcclist_C2S> PARSER = new AbstractParser<LbsGetAcclist_C2S>() {
            public LbsGetAcclist_C2S parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LbsGetAcclist_C2S(input, extensionRegistry);
            }
        };
        public static final int IP_FIELD_NUMBER = 1;
        private int ip_;
        private byte memoizedIsInitialized;

        private LbsGetAcclist_C2S(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LbsGetAcclist_C2S() {
            this.memoizedIsInitialized = -1;
            this.ip_ = 0;
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private LbsGetAcclist_C2S(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.ip_ = input.readInt32();
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.LbsGetAcclist_C2S.class, ClientPacketAcc.LbsGetAcclist_C2S.Builder.class);
        }

        public int getIp() {
            return this.ip_;
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.ip_ != 0) {
                output.writeInt32(1, this.ip_);
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.ip_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.ip_);
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ClientPacketAcc.LbsGetAcclist_C2S)) {
                return super.equals(obj);
            } else {
                ClientPacketAcc.LbsGetAcclist_C2S other = (ClientPacketAcc.LbsGetAcclist_C2S)obj;
                return this.getIp() != other.getIp() ? false : true;
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getIp();
                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseDelimitedFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(CodedInputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_C2S)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ClientPacketAcc.LbsGetAcclist_C2S.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S.Builder newBuilder(ClientPacketAcc.LbsGetAcclist_C2S prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ClientPacketAcc.LbsGetAcclist_C2S.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ClientPacketAcc.LbsGetAcclist_C2S.Builder() : (new ClientPacketAcc.LbsGetAcclist_C2S.Builder()).mergeFrom(this);
        }

        protected ClientPacketAcc.LbsGetAcclist_C2S.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ClientPacketAcc.LbsGetAcclist_C2S.Builder builder = new ClientPacketAcc.LbsGetAcclist_C2S.Builder(parent);
            return builder;
        }

        public static ClientPacketAcc.LbsGetAcclist_C2S getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPacketAcc.LbsGetAcclist_C2S> parser() {
            return PARSER;
        }

        public Parser<ClientPacketAcc.LbsGetAcclist_C2S> getParserForType() {
            return PARSER;
        }

        public ClientPacketAcc.LbsGetAcclist_C2S getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ClientPacketAcc.LbsGetAcclist_C2S.Builder> implements ClientPacketAcc.LbsGetAcclist_C2SOrBuilder {
            private int ip_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.LbsGetAcclist_C2S.class, ClientPacketAcc.LbsGetAcclist_C2S.Builder.class);
            }

            private Builder() {
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                // No message fields here, so there is no field builder to create.
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                }
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder clear() {
                super.clear();
                this.ip_ = 0;
                return this;
            }

            public Descriptors.Descriptor getDescriptorForType() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor;
            }

            public ClientPacketAcc.LbsGetAcclist_C2S getDefaultInstanceForType() {
                return ClientPacketAcc.LbsGetAcclist_C2S.getDefaultInstance();
            }

            public ClientPacketAcc.LbsGetAcclist_C2S build() {
                ClientPacketAcc.LbsGetAcclist_C2S result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

            public ClientPacketAcc.LbsGetAcclist_C2S buildPartial() {
                ClientPacketAcc.LbsGetAcclist_C2S result = new ClientPacketAcc.LbsGetAcclist_C2S(this);
                result.ip_ = this.ip_;
                this.onBuilt();
                return result;
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder clone() {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.clone();
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.setField(field, value);
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder clearField(Descriptors.FieldDescriptor field) {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.clearField(field);
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.clearOneof(oneof);
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.setRepeatedField(field, index, value);
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_C2S.Builder)super.addRepeatedField(field, value);
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder mergeFrom(Message other) {
                if (other instanceof ClientPacketAcc.LbsGetAcclist_C2S) {
                    return this.mergeFrom((ClientPacketAcc.LbsGetAcclist_C2S)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder mergeFrom(ClientPacketAcc.LbsGetAcclist_C2S other) {
                if (other == ClientPacketAcc.LbsGetAcclist_C2S.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getIp() != 0) {
                        this.setIp(other.getIp());
                    }

                    this.onChanged();
                    return this;
                }
            }

            public final boolean isInitialized() {
                return true;
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientPacketAcc.LbsGetAcclist_C2S parsedMessage = null;

                try {
                    parsedMessage = (ClientPacketAcc.LbsGetAcclist_C2S)ClientPacketAcc.LbsGetAcclist_C2S.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClientPacketAcc.LbsGetAcclist_C2S)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getIp() {
                return this.ip_;
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder setIp(int value) {
                this.ip_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_C2S.Builder clearIp() {
                this.ip_ = 0;
                this.onChanged();
                return this;
            }

            public final ClientPacketAcc.LbsGetAcclist_C2S.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final ClientPacketAcc.LbsGetAcclist_C2S.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    public interface LbsGetAcclist_S2COrBuilder extends MessageOrBuilder {
        int getRspCode();

        List<ClientPacketAcc.ServerInfo> getServerInfoList();

        ClientPacketAcc.ServerInfo getServerInfo(int index);

        int getServerInfoCount();

        List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList();

        ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index);
    }

    public static final class LbsGetAcclist_S2C extends GeneratedMessageV3 implements LbsGetAcclist_S2COrBuilder {
        private static final long serialVersionUID = 0L;
        private static final LbsGetAcclist_S2C DEFAULT_INSTANCE = new LbsGetAcclist_S2C();
        private static final Parser<LbsGetAcclist_S2C> PARSER = new AbstractParser<LbsGetAcclist_S2C>() {
            public LbsGetAcclist_S2C parsePartialFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
                return new LbsGetAcclist_S2C(input, extensionRegistry);
            }
        };
        private int bitField0_;
        public static final int RSP_CODE_FIELD_NUMBER = 1;
        private int rspCode_;
        public static final int SERVER_INFO_FIELD_NUMBER = 2;
        private List<ClientPacketAcc.ServerInfo> serverInfo_;
        private byte memoizedIsInitialized;

        private LbsGetAcclist_S2C(GeneratedMessageV3.Builder<?> builder) {
            super(builder);
            this.memoizedIsInitialized = -1;
        }

        private LbsGetAcclist_S2C() {
            this.memoizedIsInitialized = -1;
            this.rspCode_ = 0;
            this.serverInfo_ = Collections.emptyList();
        }

        public final UnknownFieldSet getUnknownFields() {
            return UnknownFieldSet.getDefaultInstance();
        }

        private LbsGetAcclist_S2C(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            this();
            int mutable_bitField0_ = 0;

            try {
                boolean done = false;

                while(!done) {
                    int tag = input.readTag();
                    switch(tag) {
                        case 0:
                            done = true;
                            break;
                        case 8:
                            this.rspCode_ = input.readInt32();
                            break;
                        case 18:
                            if ((mutable_bitField0_ & 2) != 2) {
                                this.serverInfo_ = new ArrayList();
                                mutable_bitField0_ |= 2;
                            }

                            this.serverInfo_.add(input.readMessage(ClientPacketAcc.ServerInfo.parser(), extensionRegistry));
                            break;
                        default:
                            if (!input.skipField(tag)) {
                                done = true;
                            }
                    }
                }
            } catch (InvalidProtocolBufferException e) {
                throw e.setUnfinishedMessage(this);
            } catch (IOException e) {
                throw (new InvalidProtocolBufferException(e)).setUnfinishedMessage(this);
            } finally {
                if ((mutable_bitField0_ & 2) == 2) {
                    this.serverInfo_ = Collections.unmodifiableList(this.serverInfo_);
                }

                this.makeExtensionsImmutable();
            }
        }

        public static final Descriptors.Descriptor getDescriptor() {
            return internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor;
        }

        protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
            return internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.LbsGetAcclist_S2C.class, ClientPacketAcc.LbsGetAcclist_S2C.Builder.class);
        }

        public int getRspCode() {
            return this.rspCode_;
        }

        public List<ClientPacketAcc.ServerInfo> getServerInfoList() {
            return this.serverInfo_;
        }

        public List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList() {
            return this.serverInfo_;
        }

        public int getServerInfoCount() {
            return this.serverInfo_.size();
        }

        public ClientPacketAcc.ServerInfo getServerInfo(int index) {
            return (ClientPacketAcc.ServerInfo)this.serverInfo_.get(index);
        }

        public ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index) {
            return (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfo_.get(index);
        }

        public final boolean isInitialized() {
            byte isInitialized = this.memoizedIsInitialized;
            if (isInitialized == 1) {
                return true;
            } else if (isInitialized == 0) {
                return false;
            } else {
                this.memoizedIsInitialized = 1;
                return true;
            }
        }

        public void writeTo(CodedOutputStream output) throws IOException {
            if (this.rspCode_ != 0) {
                output.writeInt32(1, this.rspCode_);
            }

            for(int i = 0; i < this.serverInfo_.size(); ++i) {
                output.writeMessage(2, this.serverInfo_.get(i));
            }

        }

        public int getSerializedSize() {
            int size = this.memoizedSize;
            if (size != -1) {
                return size;
            } else {
                size = 0;
                if (this.rspCode_ != 0) {
                    size += CodedOutputStream.computeInt32Size(1, this.rspCode_);
                }

                for(int i = 0; i < this.serverInfo_.size(); ++i) {
                    size += CodedOutputStream.computeMessageSize(2, this.serverInfo_.get(i));
                }

                this.memoizedSize = size;
                return size;
            }
        }

        public boolean equals(Object obj) {
            if (obj == this) {
                return true;
            } else if (!(obj instanceof ClientPacketAcc.LbsGetAcclist_S2C)) {
                return super.equals(obj);
            } else {
                ClientPacketAcc.LbsGetAcclist_S2C other = (ClientPacketAcc.LbsGetAcclist_S2C)obj;
                return this.getRspCode() != other.getRspCode() ? false : this.getServerInfoList().equals(other.getServerInfoList());
            }
        }

        public int hashCode() {
            if (this.memoizedHashCode != 0) {
                return this.memoizedHashCode;
            } else {
                int hash = 779;
                hash = hash + getDescriptor().hashCode();
                hash = hash * 37 + 1;
                hash = hash * 53 + this.getRspCode();
                if (this.getServerInfoCount() > 0) {
                    hash = hash * 37 + 2;
                    hash = hash * 53 + this.getServerInfoList().hashCode();
                }

                hash = hash * 29 + this.unknownFields.hashCode();
                this.memoizedHashCode = hash;
                return hash;
            }
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(ByteBuffer data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(ByteBuffer data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(ByteString data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(ByteString data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(byte[] data) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(byte[] data, ExtensionRegistryLite extensionRegistry) throws InvalidProtocolBufferException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)PARSER.parseFrom(data, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseDelimitedFrom(InputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseDelimitedFrom(InputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseDelimitedWithIOException(PARSER, input, extensionRegistry);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(CodedInputStream input) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input);
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C parseFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
            return (ClientPacketAcc.LbsGetAcclist_S2C)GeneratedMessageV3.parseWithIOException(PARSER, input, extensionRegistry);
        }

        public ClientPacketAcc.LbsGetAcclist_S2C.Builder newBuilderForType() {
            return newBuilder();
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C.Builder newBuilder() {
            return DEFAULT_INSTANCE.toBuilder();
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C.Builder newBuilder(ClientPacketAcc.LbsGetAcclist_S2C prototype) {
            return DEFAULT_INSTANCE.toBuilder().mergeFrom(prototype);
        }

        public ClientPacketAcc.LbsGetAcclist_S2C.Builder toBuilder() {
            return this == DEFAULT_INSTANCE ? new ClientPacketAcc.LbsGetAcclist_S2C.Builder() : (new ClientPacketAcc.LbsGetAcclist_S2C.Builder()).mergeFrom(this);
        }

        protected ClientPacketAcc.LbsGetAcclist_S2C.Builder newBuilderForType(GeneratedMessageV3.BuilderParent parent) {
            ClientPacketAcc.LbsGetAcclist_S2C.Builder builder = new ClientPacketAcc.LbsGetAcclist_S2C.Builder(parent);
            return builder;
        }

        public static ClientPacketAcc.LbsGetAcclist_S2C getDefaultInstance() {
            return DEFAULT_INSTANCE;
        }

        public static Parser<ClientPacketAcc.LbsGetAcclist_S2C> parser() {
            return PARSER;
        }

        public Parser<ClientPacketAcc.LbsGetAcclist_S2C> getParserForType() {
            return PARSER;
        }

        public ClientPacketAcc.LbsGetAcclist_S2C getDefaultInstanceForType() {
            return DEFAULT_INSTANCE;
        }

        public static final class Builder extends GeneratedMessageV3.Builder<ClientPacketAcc.LbsGetAcclist_S2C.Builder> implements ClientPacketAcc.LbsGetAcclist_S2COrBuilder {
            private int bitField0_;
            private int rspCode_;
            private List<ClientPacketAcc.ServerInfo> serverInfo_;
            private RepeatedFieldBuilderV3<ClientPacketAcc.ServerInfo, ClientPacketAcc.ServerInfo.Builder, ClientPacketAcc.ServerInfoOrBuilder> serverInfoBuilder_;

            public static final Descriptors.Descriptor getDescriptor() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor;
            }

            protected GeneratedMessageV3.FieldAccessorTable internalGetFieldAccessorTable() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_fieldAccessorTable.ensureFieldAccessorsInitialized(ClientPacketAcc.LbsGetAcclist_S2C.class, ClientPacketAcc.LbsGetAcclist_S2C.Builder.class);
            }

            private Builder() {
                this.serverInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private Builder(GeneratedMessageV3.BuilderParent parent) {
                super(parent);
                this.serverInfo_ = Collections.emptyList();
                this.maybeForceBuilderInitialization();
            }

            private void maybeForceBuilderInitialization() {
                if (GeneratedMessageV3.alwaysUseFieldBuilders) {
                    this.getServerInfoFieldBuilder();
                }

            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder clear() {
                super.clear();
                this.rspCode_ = 0;
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfo_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                } else {
                    this.serverInfoBuilder_.clear();
                }

                return this;
            }

             public Descriptors.Descriptor getDescriptorForType() {
                return ClientPacketAcc.internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor;
            }

             public ClientPacketAcc.LbsGetAcclist_S2C getDefaultInstanceForType() {
                return ClientPacketAcc.LbsGetAcclist_S2C.getDefaultInstance();
            }

             public ClientPacketAcc.LbsGetAcclist_S2C build() {
                ClientPacketAcc.LbsGetAcclist_S2C result = this.buildPartial();
                if (!result.isInitialized()) {
                    throw newUninitializedMessageException(result);
                } else {
                    return result;
                }
            }

             public ClientPacketAcc.LbsGetAcclist_S2C buildPartial() {
                ClientPacketAcc.LbsGetAcclist_S2C result = new ClientPacketAcc.LbsGetAcclist_S2C(this);
                result.rspCode_ = this.rspCode_;
                if (this.serverInfoBuilder_ == null) {
                    if ((this.bitField0_ & 2) == 2) {
                        this.serverInfo_ = Collections.unmodifiableList(this.serverInfo_);
                        this.bitField0_ &= -3;
                    }

                    result.serverInfo_ = this.serverInfo_;
                } else {
                    result.serverInfo_ = this.serverInfoBuilder_.build();
                }

                result.bitField0_ = 0;
                this.onBuilt();
                return result;
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder clone() {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.clone();
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder setField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.setField(field, value);
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder clearField(Descriptors.FieldDescriptor field) {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.clearField(field);
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder clearOneof(Descriptors.OneofDescriptor oneof) {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.clearOneof(oneof);
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder setRepeatedField(Descriptors.FieldDescriptor field, int index, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.setRepeatedField(field, index, value);
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder addRepeatedField(Descriptors.FieldDescriptor field, Object value) {
                return (ClientPacketAcc.LbsGetAcclist_S2C.Builder)super.addRepeatedField(field, value);
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder mergeFrom(Message other) {
                if (other instanceof ClientPacketAcc.LbsGetAcclist_S2C) {
                    return this.mergeFrom((ClientPacketAcc.LbsGetAcclist_S2C)other);
                } else {
                    super.mergeFrom(other);
                    return this;
                }
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder mergeFrom(ClientPacketAcc.LbsGetAcclist_S2C other) {
                if (other == ClientPacketAcc.LbsGetAcclist_S2C.getDefaultInstance()) {
                    return this;
                } else {
                    if (other.getRspCode() != 0) {
                        this.setRspCode(other.getRspCode());
                    }

                    if (this.serverInfoBuilder_ == null) {
                        if (!other.serverInfo_.isEmpty()) {
                            if (this.serverInfo_.isEmpty()) {
                                this.serverInfo_ = other.serverInfo_;
                                this.bitField0_ &= -3;
                            } else {
                                this.ensureServerInfoIsMutable();
                                this.serverInfo_.addAll(other.serverInfo_);
                            }

                            this.onChanged();
                        }
                    } else if (!other.serverInfo_.isEmpty()) {
                        if (this.serverInfoBuilder_.isEmpty()) {
                            this.serverInfoBuilder_.dispose();
                            this.serverInfoBuilder_ = null;
                            this.serverInfo_ = other.serverInfo_;
                            this.bitField0_ &= -3;
                            this.serverInfoBuilder_ = GeneratedMessageV3.alwaysUseFieldBuilders ? this.getServerInfoFieldBuilder() : null;
                        } else {
                            this.serverInfoBuilder_.addAllMessages(other.serverInfo_);
                        }
                    }

                    this.onChanged();
                    return this;
                }
            }

             public final boolean isInitialized() {
                return true;
            }

             public ClientPacketAcc.LbsGetAcclist_S2C.Builder mergeFrom(CodedInputStream input, ExtensionRegistryLite extensionRegistry) throws IOException {
                ClientPacketAcc.LbsGetAcclist_S2C parsedMessage = null;

                try {
                    parsedMessage = (ClientPacketAcc.LbsGetAcclist_S2C)ClientPacketAcc.LbsGetAcclist_S2C.PARSER.parsePartialFrom(input, extensionRegistry);
                } catch (InvalidProtocolBufferException e) {
                    parsedMessage = (ClientPacketAcc.LbsGetAcclist_S2C)e.getUnfinishedMessage();
                    throw e.unwrapIOException();
                } finally {
                    if (parsedMessage != null) {
                        this.mergeFrom(parsedMessage);
                    }

                }

                return this;
            }

            public int getRspCode() {
                return this.rspCode_;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder setRspCode(int value) {
                this.rspCode_ = value;
                this.onChanged();
                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder clearRspCode() {
                this.rspCode_ = 0;
                this.onChanged();
                return this;
            }

            private void ensureServerInfoIsMutable() {
                if ((this.bitField0_ & 2) != 2) {
                    this.serverInfo_ = new ArrayList(this.serverInfo_);
                    this.bitField0_ |= 2;
                }

            }

            public List<ClientPacketAcc.ServerInfo> getServerInfoList() {
                return this.serverInfoBuilder_ == null ? Collections.unmodifiableList(this.serverInfo_) : this.serverInfoBuilder_.getMessageList();
            }

            public int getServerInfoCount() {
                return this.serverInfoBuilder_ == null ? this.serverInfo_.size() : this.serverInfoBuilder_.getCount();
            }

            public ClientPacketAcc.ServerInfo getServerInfo(int index) {
                return this.serverInfoBuilder_ == null ? (ClientPacketAcc.ServerInfo)this.serverInfo_.get(index) : (ClientPacketAcc.ServerInfo)this.serverInfoBuilder_.getMessage(index);
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder setServerInfo(int index, ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.set(index, value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.setMessage(index, value);
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder setServerInfo(int index, ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.set(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.setMessage(index, builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder addServerInfo(ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(value);
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder addServerInfo(int index, ClientPacketAcc.ServerInfo value) {
                if (this.serverInfoBuilder_ == null) {
                    if (value == null) {
                        throw new NullPointerException();
                    }

                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(index, value);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(index, value);
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder addServerInfo(ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder addServerInfo(int index, ClientPacketAcc.ServerInfo.Builder builderForValue) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.add(index, builderForValue.build());
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addMessage(index, builderForValue.build());
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder addAllServerInfo(Iterable<? extends ClientPacketAcc.ServerInfo> values) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    AbstractMessageLite.Builder.addAll(values, this.serverInfo_);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.addAllMessages(values);
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder clearServerInfo() {
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfo_ = Collections.emptyList();
                    this.bitField0_ &= -3;
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.clear();
                }

                return this;
            }

            public ClientPacketAcc.LbsGetAcclist_S2C.Builder removeServerInfo(int index) {
                if (this.serverInfoBuilder_ == null) {
                    this.ensureServerInfoIsMutable();
                    this.serverInfo_.remove(index);
                    this.onChanged();
                } else {
                    this.serverInfoBuilder_.remove(index);
                }

                return this;
            }

            public ClientPacketAcc.ServerInfo.Builder getServerInfoBuilder(int index) {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().getBuilder(index);
            }

            public ClientPacketAcc.ServerInfoOrBuilder getServerInfoOrBuilder(int index) {
                return this.serverInfoBuilder_ == null ? (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfo_.get(index) : (ClientPacketAcc.ServerInfoOrBuilder)this.serverInfoBuilder_.getMessageOrBuilder(index);
            }

            public List<? extends ClientPacketAcc.ServerInfoOrBuilder> getServerInfoOrBuilderList() {
                return this.serverInfoBuilder_ != null ? this.serverInfoBuilder_.getMessageOrBuilderList() : Collections.unmodifiableList(this.serverInfo_);
            }

            public ClientPacketAcc.ServerInfo.Builder addServerInfoBuilder() {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().addBuilder(ClientPacketAcc.ServerInfo.getDefaultInstance());
            }

            public ClientPacketAcc.ServerInfo.Builder addServerInfoBuilder(int index) {
                return (ClientPacketAcc.ServerInfo.Builder)this.getServerInfoFieldBuilder().addBuilder(index, ClientPacketAcc.ServerInfo.getDefaultInstance());
            }

            public List<ClientPacketAcc.ServerInfo.Builder> getServerInfoBuilderList() {
                return this.getServerInfoFieldBuilder().getBuilderList();
            }

            private RepeatedFieldBuilderV3<ClientPacketAcc.ServerInfo, ClientPacketAcc.ServerInfo.Builder, ClientPacketAcc.ServerInfoOrBuilder> getServerInfoFieldBuilder() {
                if (this.serverInfoBuilder_ == null) {
                    this.serverInfoBuilder_ = new RepeatedFieldBuilderV3(this.serverInfo_, (this.bitField0_ & 2) == 2, this.getParentForChildren(), this.isClean());
                    this.serverInfo_ = null;
                }

                return this.serverInfoBuilder_;
            }

            public final ClientPacketAcc.LbsGetAcclist_S2C.Builder setUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }

            public final ClientPacketAcc.LbsGetAcclist_S2C.Builder mergeUnknownFields(UnknownFieldSet unknownFields) {
                return this;
            }
        }
    }

    private static final Descriptors.Descriptor internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientLbsAccPacket_ConnetLbs_C2S_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientLbsAccPacket_ServerInfo_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientLbsAccPacket_ServerInfo_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientLbsAccPacket_ConnetLbs_S2C_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_fieldAccessorTable;
    private static final Descriptors.Descriptor internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor;
    private static final GeneratedMessageV3.FieldAccessorTable internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_fieldAccessorTable;
    private static Descriptors.FileDescriptor descriptor;

    private ClientPacketAcc() {
    }

    public static void registerAllExtensions(ExtensionRegistry registry) {
        registerAllExtensions((ExtensionRegistryLite)registry);
    }

    public static void registerAllExtensions(ExtensionRegistryLite registry) {
    }

    public static Descriptors.FileDescriptor getDescriptor() {
        return descriptor;
    }

    static {
        String[] descriptorData = new String[]{"\n\u0017client_packet_acc.proto\u0012\u0012ClientLbsAccPacket\"e\n\rConnetLbs_C2S\u0012\u0015\n\rvec_server_ip\u0018\u0001 \u0003(\u0005\u0012\u0015\n\ris_manual_set\u0018\u0002 \u0001(\u0005\u0012\u000f\n\u0007isp_idx\u0018\u0003 \u0001(\u0005\u0012\u0015\n\rlocation_code\u0018\u0004 \u0001(\u0003\"&\n\nServerInfo\u0012\n\n\u0002ip\u0018\u0001 \u0001(\u0005\u0012\f\n\u0004port\u0018\u0002 \u0003(\u0005\"V\n\rConnetLbs_S2C\u0012\u0010\n\brsp_code\u0018\u0001 \u0001(\u0005\u00123\n\u000bserver_info\u0018\u0002 \u0003(\u000b2\u001e.ClientLbsAccPacket.ServerInfo\"\u001f\n\u0011LbsGetAcclist_C2S\u0012\n\n\u0002ip\u0018\u0001 \u0001(\u0005\"Z\n\u0011LbsGetAcclist_S2C\u0012\u0010\n\brsp_code\u0018\u0001 \u0001(\u0005\u00123\n\u000bserver_info\u0018\u0002 \u0003(\u000b2\u001e.ClientLbsAccPacket.ServerInfob\u0006proto3"};
        Descriptors.FileDescriptor.InternalDescriptorAssigner assigner = new Descriptors.FileDescriptor.InternalDescriptorAssigner() {
            public ExtensionRegistry assignDescriptors(Descriptors.FileDescriptor root) {
                ClientPacketAcc.descriptor = root;
                return null;
            }
        };
        Descriptors.FileDescriptor.internalBuildGeneratedFileFrom(descriptorData, new Descriptors.FileDescriptor[0], assigner);
        internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(0);
        internal_static_ClientLbsAccPacket_ConnetLbs_C2S_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientLbsAccPacket_ConnetLbs_C2S_descriptor, new String[]{"VecServerIp", "IsManualSet", "IspIdx", "LocationCode"});
        internal_static_ClientLbsAccPacket_ServerInfo_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(1);
        internal_static_ClientLbsAccPacket_ServerInfo_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientLbsAccPacket_ServerInfo_descriptor, new String[]{"Ip", "Port"});
        internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(2);
        internal_static_ClientLbsAccPacket_ConnetLbs_S2C_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientLbsAccPacket_ConnetLbs_S2C_descriptor, new String[]{"RspCode", "ServerInfo"});
        internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(3);
        internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientLbsAccPacket_LbsGetAcclist_C2S_descriptor, new String[]{"Ip"});
        internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor = (Descriptors.Descriptor)getDescriptor().getMessageTypes().get(4);
        internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_fieldAccessorTable = new GeneratedMessageV3.FieldAccessorTable(internal_static_ClientLbsAccPacket_LbsGetAcclist_S2C_descriptor, new String[]{"RspCode", "ServerInfo"});
    }
}
