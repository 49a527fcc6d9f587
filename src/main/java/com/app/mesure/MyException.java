/*
 * Carries an error category and code alongside an optional cause. http(code) stores the HTTP
 * status code with no cause, and network(e) wraps the underlying exception with code 0.
 */
package com.app.mesure;

public class MyException extends Exception {
    private static final long serialVersionUID = 1L;

    private static final int HTTP_ERROR = 0x01;
    private static final int NETWORK_ERROR = 0x02;
    private static final int DATA_PARSER_ERROR = 0x03;
    private static final int FILE_ERROR = 0x04;

    private int type;
    private int code;

    public MyException(int type, int code, Exception e){
        super(e);
        this.type = type;
        this.code = code;
    }

    public static MyException http(int code){
        return new MyException(HTTP_ERROR, code, null);
    }

    public static MyException network(Exception e){
        return new MyException(NETWORK_ERROR, 0, e);
    }
}
