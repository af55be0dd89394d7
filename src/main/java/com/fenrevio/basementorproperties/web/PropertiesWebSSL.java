/*
 * Supplies DefaultProperties with the location, header comment and defaults of the web SSL
 * settings file, following the same lookup as PropertiesWeb. get() returns a new instance each
 * time.
 */
package com.fenrevio.basementorproperties.web;

import com.fenrevio.basementorproperties.DefaultProperties;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;

import org.ini4j.Profile;

public class PropertiesWebSSL extends DefaultProperties {

    /**
     * Config locais
     */
    private static final String DEFAULT_FILE_NAME_CONFIG = "web_fenrevio_erp_ssl.properties";

    public static PropertiesWebSSL get() {
        return new PropertiesWebSSL();
    }

    @Override
    public File getPropsFile() {

        File f = new File(DEFAULT_FILE_NAME_CONFIG);
        File propsFile;

        // A copy in the working directory takes precedence over the OS-specific web directory.
        if (f.exists()) {
            propsFile = f;
        }
        else if (ToolSystem.isWindows()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_WINDOWS_WEB + DEFAULT_FILE_NAME_CONFIG);
        } else if (ToolSystem.isMac()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_MAC_WEB + DEFAULT_FILE_NAME_CONFIG);
        } else {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_LINUX_WEB + DEFAULT_FILE_NAME_CONFIG);
        }

        // Parent directories are created so the file can be written there later.
        if (propsFile.getParentFile() != null) {
            propsFile.getParentFile().mkdirs();
        }

        return propsFile;
    }

    @Override
    protected String getComments() {
        return "#AcmeSoft Sistemas" +
                "\n#Exemplo de Configuracoes:\n#server.ssl.key-store= C://fenrevio/config/web/certificados.p12  \n#server.ssl.key-store-password= minha_senha  \n" +
                "#server.ssl.key-store-type= PKCS12  \n#server.ssl.key-alias= acmesoft  \n#server.ssl.enabled= true  \n";
    }

    /**
     * Defaults leave the key store path and password empty and server.ssl.enabled false, so SSL
     * stays off until the file is edited.
     */
    @Override
    protected void setDefProps(Profile.Section sec) {
        sec.add("server.ssl.key-store", "");
        sec.add("server.ssl.key-store-password", "");
        sec.add("server.ssl.key-store-type", "PKCS12");
        sec.add("server.ssl.key-alias", "PKCS12");
        sec.add("server.ssl.enabled", "false");
    }
}
