package com.calnolio.base.sugar;

/**
 * A checked form of IllegalArgumentException, for arguments that a caller must expect to be refused.
 */
public class CheckedIllegalArgumentException extends Exception {
    /**
     * The only constructor takes a cause, so each refusal carries the failure behind it.
     */
    public CheckedIllegalArgumentException(String message, Throwable cause) {
        super(message, cause);
    }
}
