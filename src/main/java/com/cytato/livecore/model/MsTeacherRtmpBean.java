/*
 * Models a response envelope made of a numeric status_code, a MetaBean and a DataBean. The
 * MetaBean holds a code, a message, a response time and a timestamp, and the DataBean holds one
 * student stream and one teacher stream. Each stream has an id, name, org id, status, stream id
 * and a list of records. Each record gives FLV, M3U8 and RTMP address strings plus a supplier. To
 * reach an address, a caller walks from data to studentLive or teacherLive and then to one element
 * of liveRecords. Any link in that chain is null when its key is absent, so each link must be
 * checked.
 */
package com.cytato.livecore.model;

import java.util.List;

public class MsTeacherRtmpBean {

    /**
     * This is null when the response has no data object, so check it before calling getStudentLive
     * or getTeacherLive.
     */
    private DataBean data;
    private MetaBean meta;
    private int status_code;

    public DataBean getData() {
        return data;
    }

    public MetaBean getMeta() {
        return meta;
    }

    public int getStatus_code() {
        return status_code;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public void setMeta(MetaBean meta) {
        this.meta = meta;
    }

    public void setStatus_code(int status_code) {
        this.status_code = status_code;
    }

    /**
     * StudentLiveBean and TeacherLiveBean declare the same fields but are separate types, and so
     * are their record classes. Code written for one stream cannot take the other without
     * duplication or conversion.
     */
    public static class DataBean {

        private StudentLiveBean studentLive;
        private TeacherLiveBean teacherLive;

        public StudentLiveBean getStudentLive() {
            return studentLive;
        }

        public TeacherLiveBean getTeacherLive() {
            return teacherLive;
        }

        public void setStudentLive(StudentLiveBean studentLive) {
            this.studentLive = studentLive;
        }

        public void setTeacherLive(TeacherLiveBean teacherLive) {
            this.teacherLive = teacherLive;
        }

        public static class StudentLiveBean {

            private int id;
            /**
             * This may be null or empty. It is a List, so a stream can carry several records, and
             * a caller must choose one by index or by supplier.
             */
            private List<LiveRecordsBean> liveRecords;
            private String name;
            private String orgId;
            /**
             * The id and status fields are primitive ints, so a payload that omits them yields 0,
             * which cannot be told apart from an explicit 0.
             */
            private int status;
            private String streamId;

            public int getId() {
                return id;
            }

            public List<LiveRecordsBean> getLiveRecords() {
                return liveRecords;
            }

            public String getName() {
                return name;
            }

            public String getOrgId() {
                return orgId;
            }

            public int getStatus() {
                return status;
            }

            public String getStreamId() {
                return streamId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLiveRecords(List<LiveRecordsBean> liveRecords) {
                this.liveRecords = liveRecords;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            /**
             * Each record bundles three address strings named after the FLV, HLS playlist and RTMP
             * formats, plus a supplier string. A player reads whichever format it supports.
             */
            public static class LiveRecordsBean {

                private String FLV;
                private String M3U8;
                private String RTMP;
                private String supplier;

                public String getFLV() {
                    return FLV;
                }

                public String getM3U8() {
                    return M3U8;
                }

                public String getRTMP() {
                    return RTMP;
                }

                public String getSupplier() {
                    return supplier;
                }

                public void setFLV(String FLV) {
                    this.FLV = FLV;
                }

                public void setM3U8(String M3U8) {
                    this.M3U8 = M3U8;
                }

                public void setRTMP(String RTMP) {
                    this.RTMP = RTMP;
                }

                public void setSupplier(String supplier) {
                    this.supplier = supplier;
                }
            }
        }

        public static class TeacherLiveBean {

            private int id;
            /**
             * This list holds LiveRecordsBeanX, not LiveRecordsBean, and the two record classes
             * are not interchangeable even though their fields match.
             */
            private List<LiveRecordsBeanX> liveRecords;
            private String name;
            private String orgId;
            private int status;
            private String streamId;

            public int getId() {
                return id;
            }

            public List<LiveRecordsBeanX> getLiveRecords() {
                return liveRecords;
            }

            public String getName() {
                return name;
            }

            public String getOrgId() {
                return orgId;
            }

            public int getStatus() {
                return status;
            }

            public String getStreamId() {
                return streamId;
            }

            public void setId(int id) {
                this.id = id;
            }

            public void setLiveRecords(List<LiveRecordsBeanX> liveRecords) {
                this.liveRecords = liveRecords;
            }

            public void setName(String name) {
                this.name = name;
            }

            public void setOrgId(String orgId) {
                this.orgId = orgId;
            }

            public void setStatus(int status) {
                this.status = status;
            }

            public void setStreamId(String streamId) {
                this.streamId = streamId;
            }

            /**
             * This class has the same fields as LiveRecordsBean, so a change to one record class
             * must be repeated here to keep both streams parsed alike.
             */
            public static class LiveRecordsBeanX {

                private String FLV;
                private String M3U8;
                private String RTMP;
                private String supplier;

                public String getFLV() {
                    return FLV;
                }

                public String getM3U8() {
                    return M3U8;
                }

                public String getRTMP() {
                    return RTMP;
                }

                public String getSupplier() {
                    return supplier;
                }

                public void setFLV(String FLV) {
                    this.FLV = FLV;
                }

                public void setM3U8(String M3U8) {
                    this.M3U8 = M3U8;
                }

                public void setRTMP(String RTMP) {
                    this.RTMP = RTMP;
                }

                public void setSupplier(String supplier) {
                    this.supplier = supplier;
                }
            }
        }
    }

    /**
     * Metadata kept apart from the outer status_code. The response_time and timestamp fields are
     * doubles, so fractional values in the payload are kept rather than truncated.
     */
    public static class MetaBean {

        private int code;
        private String msg;
        private double response_time;
        private double timestamp;

        public int getCode() {
            return code;
        }

        public String getMsg() {
            return msg;
        }

        public double getResponse_time() {
            return response_time;
        }

        public double getTimestamp() {
            return timestamp;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public void setMsg(String msg) {
            this.msg = msg;
        }

        public void setResponse_time(double response_time) {
            this.response_time = response_time;
        }

        public void setTimestamp(double timestamp) {
            this.timestamp = timestamp;
        }
    }
}
