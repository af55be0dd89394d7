// Stand-in for the maker's basementorexceptions library, which no registry serves.
package com.fenrevio.basementorexceptions.exceptions.impl.invaliddata;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;

public class ExceptionInvalidData extends ExceptionBase {

    public ExceptionInvalidData(String message) {
        super(message);
    }
}
