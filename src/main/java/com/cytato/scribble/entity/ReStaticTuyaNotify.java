/*
 * Decodes a notification with command ID 10013 into a document id and a page number. read()
 * consumes four int header fields, then a length-prefixed UTF string, then a trailing page int,
 * strictly in that order. The getters expose the decoded values.
 */
package com.cytato.scribble.entity;

import com.koushikdutta.async.ByteBufferList;
import com.cytato.scribble.utils.Utils;

//静态涂鸦通知（文档ID与页码）
public class ReStaticTuyaNotify extends Message {
    public static final int ID = 10013;

    //文档ID
    private String docid;
    //文档页码
    private int pageid;

    public String getDocid() {
        return docid;
    }

    public int getPageid() {
        return pageid;
    }

    /**
     * 解析
     */
    @Override
    public void read(ByteBufferList byteBufferList) {
        m_packageLen = byteBufferList.getInt();     //整个命令包长度
        m_cmdId = byteBufferList.getInt();          //命令ID
        m_reqId = byteBufferList.getInt();          //请求id

        m_cmdBufferLen = byteBufferList.getInt();

        int docidLen = byteBufferList.getInt();
        // For a length outside 1 to 1023, no string bytes are consumed and docid keeps its
        // previous value. pageid is then read from the bytes straight after the length field.
        if (docidLen > 0 && docidLen < 1024) {
            byte[] bytes = byteBufferList.getBytes(docidLen);
            docid = Utils.getUTFStrFormBytes(bytes);
        }

        pageid = byteBufferList.getInt();
    }

    public void setDocid(String docid) {
        this.docid = docid;
    }

    public void setPageid(int pageid) {
        this.pageid = pageid;
    }

    /**
     * 打包
     */
    @Override
    public byte[] write() {

        return new byte[0];
    }


}
