/*
 * Plain data holder for one reply from the sentence translation service. The outer bean carries
 * the reply envelope (code, message, time fields, server address), and the nested
 * TranslateBeanData carries the translated text. Every field has a matching getter and setter and
 * no logic.
 */
package com.drarorel.android.cajviewer.cajlib.translate;

public class TtanslateSingleBean {

    private String datetime;
    private int code;
    private TranslateBeanData data;
    /**
     * If this bean is filled by Gson with default naming, the JSON key must match this field name
     * exactly, including the capital P, or the value stays 0.
     */
    private int ProcessingTime;
    private String serverip;
    private String message;

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public void setData(TranslateBeanData data) {
        this.data = data;
    }

    public TranslateBeanData getData() {
        return data;
    }

    public void setProcessingTime(int ProcessingTime) {
        this.ProcessingTime = ProcessingTime;
    }

    public int getProcessingTime() {
        return ProcessingTime;
    }

    public void setServerip(String serverip) {
        this.serverip = serverip;
    }

    public String getServerip() {
        return serverip;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Declared static so it can be created on its own, without an enclosing TtanslateSingleBean
     * instance.
     */
    public static class TranslateBeanData {

        private String tranfrom;
        private String tranto;
        private String translation;
        private String transwordadvurl;
        private String tip;

        public void setTranto(String tranto) {
            this.tranto = tranto;
        }

        public String getTranto() {
            return tranto;
        }

        public void setTranswordadvurl(String transwordadvurl) {
            this.transwordadvurl = transwordadvurl;
        }

        public String getTranswordadvurl() {
            return transwordadvurl;
        }

        public void setTranfrom(String tranfrom) {
            this.tranfrom = tranfrom;
        }

        public String getTranfrom() {
            return tranfrom;
        }

        public void setTranslation(String translation) {
            this.translation = translation;
        }

        public String getTranslation() {
            return translation;
        }

        public void setTip(String tip) {
            this.tip = tip;
        }

        public String getTip() {
            return tip;
        }
    }
}
