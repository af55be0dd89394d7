/*
 * Locates and reads the API settings file. A copy in the working directory takes precedence;
 * otherwise the path is built from an OS-specific folder. Each getter passes the inherited getProp
 * a section name taken from PropertiesLocal plus a key. getComments and setDefProps are overrides
 * that supply DefaultProperties with header text and seed entries. get builds a new instance on
 * every call, so no instance state is shared between callers.
 */
package com.fenrevio.basementorproperties.api;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.DefaultProperties;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementorproperties.local.PropertiesLocal;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;

import org.ini4j.Profile;

public class PropertiesApi extends DefaultProperties {

    public static final String FUSO_HORARIO = "fuso.horario";
    public static final String SERVIDOR_TOUCH = "servidor.touch";
    public static final String LOCALE = "locale";
    public static final String PORTA_USO_LOCAL_API = "porta.embedded.tomcat.api";
    private static final String DEFAULT_FILE_NAME_CONFIG = "api_fenrevio_erp.properties";

    @Override
    public File getPropsFile() {
        File f = new File(DEFAULT_FILE_NAME_CONFIG);
        File propsFile;
        if (f.exists()) {
            propsFile = f;
        } else {
            if (ToolSystem.isWindows()) {
                propsFile = new File(PropertiesConstants.DEFAULT_DIR_WINDOWS_API + DEFAULT_FILE_NAME_CONFIG);
            } else if (ToolSystem.isMac()) {
                propsFile = new File(PropertiesConstants.DEFAULT_DIR_MAC_API + DEFAULT_FILE_NAME_CONFIG);
            } else {
                propsFile = new File(PropertiesConstants.DEFAULT_DIR_LINUX_API + DEFAULT_FILE_NAME_CONFIG);
            }
        }
        System.out.println("API props file: " + propsFile.getAbsolutePath());
        // The bare file name has no parent directory, so mkdirs only runs for the OS-specific
        // paths, where it creates the folder before the file is used.
        if (propsFile.getParentFile() != null) {
            propsFile.getParentFile().mkdirs();
        }
        return propsFile;
    }

    /**
     * Returns whatever getProp gives, with no fallback; setDefProps seeds this key as blank.
     */
    public String getTimeZone() throws ExceptionIO {
        String section = PropertiesLocal.getSectionPropertiesAPI();
        return getProp(section, FUSO_HORARIO);
    }

    public String getLocale() throws ExceptionIO {
        String section = PropertiesLocal.getSectionPropertiesAPI();
        return getProp(section, LOCALE);
    }

    public String getPortaUsoLocalAPI() throws ExceptionIO {
        String section = PropertiesLocal.getSectionPropertiesAPI();
        return getProp(section, PORTA_USO_LOCAL_API);
    }

    public String getServidorTouch() throws ExceptionIO {
        // Unlike the other getters, this one reads the front section rather than the API section.
        String section = PropertiesLocal.getSectionPropertiesFront();
        String prop = getProp(section, SERVIDOR_TOUCH);
        // A null or blank value falls through to the fixed address below.
        if ((prop != null) && (TMethods.isStrWithData(prop))) {
            return prop;
        }
        return "http://servidor.example:8080";

    }

    public String getServidorTouchWebSocket() throws ExceptionIO {
        String servidor = getServidorTouch();
        if (servidor.contains("http://") || servidor.contains("https://")) {
            servidor = servidor.replace("http://", "");
            servidor = servidor.replace("https://", "");
        }
        return servidor;
    }

    public static PropertiesApi get() {
        return new PropertiesApi();
    }

    @Override
    protected String getComments() {
        StringBuilder sb = new StringBuilder();
        sb.append("#FenreVio Sistemas").append("\n");
        sb.append("#Exemplo de Configuracoes:").append("\n");
        sb.append("#fuso.horario: America/Sao_Paulo ou America/Manaus  ").append("\n");
        return sb.toString();
    }

    @Override
    protected void setDefProps(Profile.Section sec) {
        sec.add(LOCALE, "");
        sec.add(FUSO_HORARIO, "");
    }

}
