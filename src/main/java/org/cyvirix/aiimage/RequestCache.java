/*
 * A serializable record of a request's id, type and value, together with the time it was made. The
 * three-argument constructor stamps reqDate with the current time. The no-argument constructor
 * leaves all four fields null until the setters fill them.
 */
package org.cyvirix.aiimage;

import java.io.Serializable;
import java.util.Date;

public class RequestCache implements Serializable{
    
	/**
	 * Java serialization compares this value, so changing it makes earlier serialized instances
	 * fail to load.
	 */
	public static final long serialVersionUID = 1L;
	private String reqId;
    private String reqType;
    private String reqValue;
    private Date reqDate;
    
    public RequestCache(){
    }
    
    public RequestCache(String reqId, String reqType, String reqValue) {
        super();
        this.reqId = reqId;
        this.reqType = reqType;
        this.reqValue = reqValue;
        // The time is taken at construction; setReqDate can replace it later.
        this.reqDate = new Date();
    }
    public Date getReqDate() {
        return reqDate;
    }

    public String getReqId() {
        return reqId;
    }

    public String getReqType() {
        return reqType;
    }

    public String getReqValue() {
        return reqValue;
    }

    /**
     * The Date is kept by reference, so changing it afterwards also changes this record.
     */
    public void setReqDate(Date reqDate) {
        this.reqDate = reqDate;
    }

    public void setReqId(String reqId) {
        this.reqId = reqId;
    }

    public void setReqType(String reqType) {
        this.reqType = reqType;
    }

    public void setReqValue(String reqValue) {
        this.reqValue = reqValue;
    }

    @Override
    public String toString() {
        return "RequestCache [reqId=" + reqId + ", reqType="
                + reqType + ", reqValue=" + reqValue + ", reqDate=" + reqDate
                + "]";
    }

    
}
