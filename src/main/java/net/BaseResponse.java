/*
 * Holds the checked flag and error code that response subclasses read.
 */
package net;

public abstract class BaseResponse {
    public boolean checked = false;
    public String errorCode = "";

    public String getErrorCode() {
        return this.errorCode;
    }
}
