// Stand-in for the maker's basementortools library, which no registry serves: parses with jdom2.
package com.fenrevio.basementortools.tools.jdom;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.IOException;

import org.jdom2.Element;
import org.jdom2.JDOMException;
import org.jdom2.input.SAXBuilder;

public class ToolJdom {

    public static Element getRootElement(File file) throws ExceptionIO {
        try {
            return new SAXBuilder().build(file).getRootElement();
        } catch (JDOMException | IOException ex) {
            throw new ExceptionIO(ex);
        }
    }
}
