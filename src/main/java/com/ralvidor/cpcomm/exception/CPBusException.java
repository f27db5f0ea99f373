/*
 * Checked exception carrying only a message, so callers must catch or declare it.
 */
package com.ralvidor.cpcomm.exception;

/**
 * 总线异常，由本地代码抛出（如连接失败）。
 */
public class CPBusException extends Exception {

    public CPBusException(String message) {
        super(message);
    }
}
