package com.calnolio.base.sugar;

/**
 * Thrown where the code reaches a state that its design rules out.
 */
public class ShouldNeverHappenException extends RuntimeException {
    /**
     * Unchecked, so ruled-out paths can throw it without a throws clause.
     */
    public ShouldNeverHappenException() {
    }

    public ShouldNeverHappenException(String message) {
        super(message);
    }

    public ShouldNeverHappenException(Throwable cause) {
        super(cause);
    }
}
