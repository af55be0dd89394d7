// Stand-in for the maker's basementorexceptions library, which no registry serves.
package com.fenrevio.basementorexceptions.exceptions;

public class ExceptionBase extends Exception {

    public ExceptionBase(String message) {
        super(message);
    }

    public ExceptionBase(Throwable cause) {
        super(cause);
    }
}
