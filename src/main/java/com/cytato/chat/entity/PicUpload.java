/*
 * Response body of a picture upload: status and time strings plus a nested data object whose oss
 * field ChatPresenter takes as the picture's download URL, treating a null body, data or oss as a
 * failed upload.
 */
package com.cytato.chat.entity;

/**
 *
 * 上传图片 得到的数据 用户请求服务器返回的图片路径
 */
public class PicUpload {

    private PicUploadData data;
    private String status;
    private String time;
    public PicUploadData getData() {
        return data;
    }
    public String getStatus() {
        return status;
    }

    public String getTime() {
        return time;
    }

    public void setData(PicUploadData data) {
        this.data = data;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setTime(String time) {
        this.time = time;
    }



    /**
     * Non-static inner class, so each instance needs an enclosing PicUpload and outside code
     * creates it through an existing one.
     */
    public  class PicUploadData{
        private String name;
        private String oss;
        public String getName() {
            return name;
        }
        public String getOss() {
            return oss;
        }
        public void setName(String name) {
            this.name = name;
        }
        public void setOss(String oss) {
            this.oss = oss;
        }
    }


}
