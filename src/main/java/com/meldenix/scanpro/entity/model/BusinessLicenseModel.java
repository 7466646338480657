/*
 * Plain holder for a response with an integer code, a message, a raw data string and a DataBean of
 * string fields such as address, business, capital, name, period, person, registration number and
 * dates, request id and type, plus an IsDuplication int and two untyped warning lists. The class
 * does no parsing: data and dataBean are set separately and nothing keeps them in step.
 */
package com.meldenix.scanpro.entity.model;

import java.util.List;

public class BusinessLicenseModel {

    private int code;
    private String data;
    private String message;
    private DataBean dataBean;

    public int getCode() {
        return code;
    }

    public String getData() {
        return data;
    }

    public String getMessage() {
        return message;
    }

    public DataBean getDataBean() {
        return dataBean;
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

    public void setDataBean(DataBean dataBean) {
        this.dataBean = dataBean;
    }

    public static class DataBean {

        /**
         * Field names start with a capital letter while the accessors use the usual bean spelling,
         * so code reading fields by name sees Address and code reading properties sees address.
         */
        private String Address;
        private String Business;
        private String Capital;
        private String ComposingForm;
        /**
         * IsDuplication is an int rather than a boolean, so any value is kept as given, and it
         * reads 0 when never set.
         */
        private int IsDuplication;
        private String Name;
        private String Period;
        private String Person;
        private String RegNum;
        /**
         * RegistrationDate and SetDate are kept as unparsed strings, in whatever format the setter
         * was given.
         */
        private String RegistrationDate;
        private String RequestId;
        private String SetDate;
        private String Type;
        /**
         * The warning lists are typed List<?>, so elements come back as Object and callers must
         * cast them; both are null until set.
         */
        private List<?> RecognizeWarnCode;
        private List<?> RecognizeWarnMsg;

        public String getAddress() {
            return Address;
        }

        public String getBusiness() {
            return Business;
        }

        public String getCapital() {
            return Capital;
        }

        public String getComposingForm() {
            return ComposingForm;
        }

        public int getIsDuplication() {
            return IsDuplication;
        }

        public String getName() {
            return Name;
        }

        public String getPeriod() {
            return Period;
        }

        public String getPerson() {
            return Person;
        }

        public String getRegNum() {
            return RegNum;
        }

        public String getRegistrationDate() {
            return RegistrationDate;
        }

        public String getRequestId() {
            return RequestId;
        }

        public String getSetDate() {
            return SetDate;
        }

        public String getType() {
            return Type;
        }

        public List<?> getRecognizeWarnCode() {
            return RecognizeWarnCode;
        }

        public List<?> getRecognizeWarnMsg() {
            return RecognizeWarnMsg;
        }

        public void setAddress(String Address) {
            this.Address = Address;
        }

        public void setBusiness(String Business) {
            this.Business = Business;
        }

        public void setCapital(String Capital) {
            this.Capital = Capital;
        }

        public void setComposingForm(String ComposingForm) {
            this.ComposingForm = ComposingForm;
        }

        public void setIsDuplication(int IsDuplication) {
            this.IsDuplication = IsDuplication;
        }

        public void setName(String Name) {
            this.Name = Name;
        }

        public void setPeriod(String Period) {
            this.Period = Period;
        }

        public void setPerson(String Person) {
            this.Person = Person;
        }

        public void setRegNum(String RegNum) {
            this.RegNum = RegNum;
        }

        public void setRegistrationDate(String RegistrationDate) {
            this.RegistrationDate = RegistrationDate;
        }

        public void setRequestId(String RequestId) {
            this.RequestId = RequestId;
        }

        public void setSetDate(String SetDate) {
            this.SetDate = SetDate;
        }

        public void setType(String Type) {
            this.Type = Type;
        }

        public void setRecognizeWarnCode(List<?> RecognizeWarnCode) {
            this.RecognizeWarnCode = RecognizeWarnCode;
        }

        public void setRecognizeWarnMsg(List<?> RecognizeWarnMsg) {
            this.RecognizeWarnMsg = RecognizeWarnMsg;
        }
    }
}
