// Stand-in for the LeanCloud SDK's AVException: a failed call with LeanCloud's error code (100 no
// connection, 101 object not found, 202 username taken, 210 wrong password, 211 no such user, ...).
package com.avos.avoscloud;

public class AVException extends Exception {
    private final int code;

    public AVException(int code, String message) {
        super(message);
        this.code = code;
    }

    public int getCode() {
        return code;
    }
}
