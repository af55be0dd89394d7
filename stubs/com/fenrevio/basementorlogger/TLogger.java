// Stand-in for the maker's basementorlogger library, which no registry serves: logs through
// java.util.logging.
package com.fenrevio.basementorlogger;

import java.util.logging.Level;
import java.util.logging.Logger;

public class TLogger {

    private final Logger logger;

    private TLogger(Class<?> cls) {
        logger = Logger.getLogger(cls.getName());
    }

    public static TLogger get(Class<?> cls) {
        return new TLogger(cls);
    }

    public void error(String message) {
        logger.severe(message);
    }

    public void error(Throwable ex) {
        logger.log(Level.SEVERE, ex.getMessage(), ex);
    }
}
