/*
 * Unchecked exception carrying an integer error code with its message, plus an optional payload, a
 * two-dimensional details table and a code string with arguments. Each shorter constructor fills
 * the missing values with null and delegates until the full constructor stores them.
 */
package com.elnotra.rest;

public class ApiException extends RuntimeException {
    
    String code;
    
    String [] arguments;
    
    boolean retryable;
    
    int errorCode;
    
    Object payload;
    
    String [][] details;
    
    public ApiException(int errorCode, String message) {
        // Resolves to the (int, String, Throwable) constructor, so the cause, code and arguments
        // all end up null.
        this(errorCode, message, null);
    }
    
    public ApiException(int errorCode, String message, Object payload, Throwable cause, String code, String ... arguments) {
        this(errorCode, message, payload, null, cause, code, arguments);
    }
    
    public ApiException(int errorCode, String message, Object payload, String [][] details, Throwable cause, String code, String ... arguments) {
        super(message, cause);
        this.errorCode = errorCode;
        this.payload = payload;
        this.details = details;
        this.code = code;
        this.arguments = arguments;
    }
    
    public ApiException(int errorCode, String message, Throwable cause) {
        this(errorCode, message, cause, null, (String[]) null);
    }
    
    public ApiException(int errorCode, String message, Throwable cause, String code, String ... arguments) {
        this(errorCode, message, null, cause, code, arguments);
    }
    
    public ApiException(int errorCode, Throwable cause, String code, String ... arguments) {
        this(errorCode, null, null, cause, code, arguments);
    }
    
    /**
     * Joins the code and its arguments: code "x" with arguments "a" and "b" gives "x;a,b", no
     * arguments gives just "x", and a null code gives null.
     */
    public String toCodeString() {
        if(code == null) {
            return null;
        }
        else {
            StringBuilder codeBuilder = new StringBuilder();
            codeBuilder.append(code);
            if(arguments != null && arguments.length > 0) {
                codeBuilder.append(";");
                for(int i=0; i<arguments.length; ++i) {
                    codeBuilder.append(arguments[i]);
                    if(i < arguments.length - 1) {
                        codeBuilder.append(",");
                    }
                }
            }
            return codeBuilder.toString();
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Object getPayload() {
        return payload;
    }
    
    public String [][] getDetails() {
        return details;
    }
}
