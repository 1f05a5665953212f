/*
 * Checked exception whose reason field tells callers which of three failures happened.
 */
package com.raltazo.kids.exceptions;

public class BLException extends Exception {

    public enum Reason {
        INVALID_LOGIN, INVALID_HOST, CONNECTION_ERROR
    }

    public Reason reason;
}
