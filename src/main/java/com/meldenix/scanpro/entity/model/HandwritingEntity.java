/*
 * Plain holder for a text detection response: code, data and message, plus a DataBean with a
 * double Angel, a request id and a list of TextDetectionsBean entries. Each entry has detected
 * text, an integer confidence, an advanced info string, a polygon of integer X and Y points and an
 * untyped word polygon list.
 */
package com.meldenix.scanpro.entity.model;

import java.util.List;

public class HandwritingEntity {

    /**
     * code : 0
     * data : success
     * message :
     * databean : {"Angel":-90,"RequestId":"...","TextDetections":[{"AdvancedInfo":"","Confidence":94,"DetectedText":"...","Polygon":[{"X":1747,"Y":13},{"X":2292,"Y":99},{"X":2277,"Y":162},{"X":1737,"Y":71}],"WordPolygon":[]}]}
     */

    private int code;
    private String data;
    private String message;
    /**
     * The field is spelled databean, so its accessors are getDatabean and setDatabean, matching
     * the lowercase key in the sample above.
     */
    private DataBean databean;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getDatabean() {
        return databean;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setDatabean(DataBean databean) {
        this.databean = databean;
    }

    public static class DataBean {
        /**
         * Angel : -90.0
         * RequestId : ...
         * TextDetections : [{"AdvancedInfo":"","Confidence":94,"DetectedText":"...","Polygon":[{"X":1747,"Y":13},{"X":2292,"Y":99},{"X":2277,"Y":162},{"X":1737,"Y":71}],"WordPolygon":[]}]
         */

        private double Angel;
        private String RequestId;
        /**
         * TextDetectionsBean is a sibling nested class of DataBean, not nested inside it, so it is
         * referenced as HandwritingEntity.TextDetectionsBean.
         */
        private List<TextDetectionsBean> TextDetections;

        /**
         * Angel is a double even though the sample shows -90, so fractional values are kept.
         */
        public double getAngel() {
            return Angel;
        }

        public String getRequestId() {
            return RequestId;
        }

        public List<TextDetectionsBean> getTextDetections() {
            return TextDetections;
        }

        public void setAngel(double Angel) {
            this.Angel = Angel;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public void setTextDetections(List<TextDetectionsBean> TextDetections) {
            this.TextDetections = TextDetections;
        }
    }

    public static class TextDetectionsBean {
        /**
         * AdvancedInfo :
         * Confidence : 94
         * DetectedText : ...
         * Polygon : [{"X":1747,"Y":13},{"X":2292,"Y":99},{"X":2277,"Y":162},{"X":1737,"Y":71}]
         * WordPolygon : []
         */

        private String AdvancedInfo;
        /**
         * Confidence is stored as an int, matching the sample value 94.
         */
        private int Confidence;
        private String DetectedText;
        /**
         * The sample polygon has four corners, each an integer X and Y pair such as 1747 and 13;
         * the list itself places no limit on the count.
         */
        private List<PolygonBean> Polygon;
        /**
         * WordPolygon is List<?>, so its elements come back as Object; the sample shows it empty.
         */
        private List<?> WordPolygon;

        public String getAdvancedInfo() {
            return AdvancedInfo;
        }

        public int getConfidence() {
            return Confidence;
        }

        public String getDetectedText() {
            return DetectedText;
        }

        public List<PolygonBean> getPolygon() {
            return Polygon;
        }

        public List<?> getWordPolygon() {
            return WordPolygon;
        }

        public void setAdvancedInfo(String AdvancedInfo) {
            this.AdvancedInfo = AdvancedInfo;
        }

        public void setConfidence(int Confidence) {
            this.Confidence = Confidence;
        }

        public void setDetectedText(String DetectedText) {
            this.DetectedText = DetectedText;
        }

        public void setPolygon(List<PolygonBean> Polygon) {
            this.Polygon = Polygon;
        }

        public void setWordPolygon(List<?> WordPolygon) {
            this.WordPolygon = WordPolygon;
        }

        public static class PolygonBean {
            /**
             * X : 1747
             * Y : 13
             */

            private int X;
            private int Y;

            public int getX() {
                return X;
            }

            public int getY() {
                return Y;
            }

            public void setX(int X) {
                this.X = X;
            }

            public void setY(int Y) {
                this.Y = Y;
            }
        }
    }
}
