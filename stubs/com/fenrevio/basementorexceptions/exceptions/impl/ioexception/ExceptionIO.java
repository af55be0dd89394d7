// Stand-in for the maker's basementorexceptions library, which no registry serves.
package com.fenrevio.basementorexceptions.exceptions.impl.ioexception;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionIO extends ExceptionBase {

    public ExceptionIO(String message) {
        super(message);
    }

    public ExceptionIO(Throwable cause) {
        super(cause);
    }
}
