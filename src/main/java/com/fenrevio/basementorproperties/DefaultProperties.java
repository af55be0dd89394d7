package com.fenrevio.basementorproperties;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.Set;

import org.ini4j.Ini;
import org.ini4j.Profile;

/**
 * Base of the INI settings files. The file is read again on every call, so edits apply without a
 * restart. A missing or empty file is first written with getComments() at its top and one section
 * "default.section" seeded by setDefProps.
 */
public abstract class DefaultProperties {

    /**
     * Same name that PropertiesLocal answers when local.properties names no section.
     */
    public static final String DEFAULT_SECTION = "default.section";

    public abstract File getPropsFile();

    protected abstract String getComments();

    protected abstract void setDefProps(Profile.Section sec);

    public String getProp(String key) throws ExceptionIO {
        return getProp(DEFAULT_SECTION, key);
    }

    /**
     * A missing section or key yields null.
     */
    public String getProp(String section, String key) throws ExceptionIO {
        return getIni().get(section, key);
    }

    /**
     * Writes the value into the default section and saves the file at once.
     */
    public void addProp(String key, String value) throws ExceptionIO {
        Ini ini = getIni();
        ini.put(DEFAULT_SECTION, key, value);
        try {
            ini.store();
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }

    public Set<String> getSections() throws ExceptionIO {
        return getIni().keySet();
    }

    private Ini getIni() throws ExceptionIO {
        File propsFile = getPropsFile();
        try {
            // length() is 0 both for an empty file and for one that does not exist.
            if (propsFile.length() == 0) {
                Ini ini = new Ini();
                setDefProps(ini.add(DEFAULT_SECTION));
                try (Writer w = new FileWriter(propsFile)) {
                    w.write(getComments());
                    ini.store(w);
                }
            }
            return new Ini(propsFile);
        } catch (IOException ex) {
            throw new ExceptionIO(ex);
        }
    }
}
