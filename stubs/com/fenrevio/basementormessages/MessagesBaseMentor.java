// Stand-in for the maker's basementormessages library, which no registry serves: looks the code up
// in mensagens.properties beside this class.
package com.fenrevio.basementormessages;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Properties;

public class MessagesBaseMentor {

    /**
     * An unknown code is answered with the code itself.
     */
    public static String getErrorMsg(String code) {
        Properties msgs = new Properties();
        try (InputStream in = MessagesBaseMentor.class.getResourceAsStream("mensagens.properties")) {
            msgs.load(in);
        } catch (IOException ex) {
            throw new UncheckedIOException(ex);
        }
        return msgs.getProperty(code, code);
    }
}
