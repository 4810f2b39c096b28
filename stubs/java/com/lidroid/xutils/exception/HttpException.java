package com.lidroid.xutils.exception;

/**
 * Stand-in for xUtils 2 (com.lidroid.xutils, not served here): failure of an HTTP request.
 * The code is the HTTP status, or 0 for an I/O or network error.
 */
public class HttpException extends Exception {
    private int exceptionCode;

    public HttpException(int exceptionCode, String message) {
        super(message);
        this.exceptionCode = exceptionCode;
    }

    public HttpException(Throwable cause) {
        super(cause);
    }

    public int getExceptionCode() {
        return exceptionCode;
    }
}
