/*
 * Supplies DefaultProperties with the web settings file's location, header comment and default
 * values, and adds typed getters and setters for the API addresses. Getters for the internal,
 * external and HTTPS addresses fall back to the deprecated ip.api key when their own key is blank.
 * The overloads taking a section read that section instead. Setters build a URL from host and port
 * through a mask and store it with addProp. get() returns a new instance on each call.
 */
package com.fenrevio.basementorproperties.web;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.DefaultProperties;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;

import org.ini4j.Profile;

public class PropertiesWeb extends DefaultProperties {

    /**
     * Propriedades comuns
     */
    @Deprecated
    public static final String IP_API = "ip.api";
    /**
     * Read by getIsConnectWebSocket, which treats a missing value as enabled.
     */
    public static final String CONNECT_WEBSOCKET = "connect.websocket";
    /**
     * Enderecos da API (rede interna e externa)
     */
    public static final String IP_API_EXTERNO = "ip.api.externo";
    public static final String IP_API_INTERNO = "ip.api.interno";
    public static final String IP_API_EXTERNO_HTTPS = "ip.api.externo.https";
    public static final String IP_API_INTERNO_HTTPS = "ip.api.interno.https";
    /**
     * Config locais
     */
    private static final String DEFAULT_FILE_NAME_CONFIG = "web_fenrevio_erp.properties";
    /**
     * ENDERECO and PORTA are placeholders that build replaces with the host and port.
     */
    private static final String HTTP_ADDRESS_MASK = "http://ENDERECO:PORTA";
    private static final String HTTPS_ADDRESS_MASK = "https://ENDERECO:PORTA";
    public static final String PORTA_USO_LOCAL_WEB = "porta.embedded.tomcat.web";


    public static PropertiesWeb get() {
        return new PropertiesWeb();
    }

    /**
     * Prefers the file in the working directory, otherwise uses the OS-specific web directory from
     * PropertiesConstants, creating missing parents.
     */
    @Override
    public File getPropsFile() {

        File f = new File(DEFAULT_FILE_NAME_CONFIG);

        File propsFile;
        if (f.exists()) {
            propsFile = f;
        } else if (ToolSystem.isWindows()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_WINDOWS_WEB + DEFAULT_FILE_NAME_CONFIG);
        } else if (ToolSystem.isMac()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_MAC_WEB + DEFAULT_FILE_NAME_CONFIG);
        } else {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_LINUX_WEB + DEFAULT_FILE_NAME_CONFIG);
        }
        if (propsFile.getParentFile() != null) {
            propsFile.getParentFile().mkdirs();
        }

        System.out.println("Properties WEB: " + propsFile.getAbsolutePath());
        return propsFile;
    }

    public String getIPApi() throws ExceptionIO {
        return getProp(IP_API);
    }

    public String getIPApiInterno() throws ExceptionIO {
        String str = getProp(IP_API_INTERNO);
        // A missing or blank internal address falls back to ip.api.
        if (!TMethods.isStrWithData(str)) {
            str = getIPApi();
        }
        return str;
    }
    /**
     * A missing or blank value means true. Otherwise Boolean.valueOf gives true only for "true",
     * ignoring case, so a value such as "yes" or "1" turns websockets off.
     */
    public Boolean getIsConnectWebSocket() throws ExceptionIO {
        String str = getProp(CONNECT_WEBSOCKET);
        if(!TMethods.isStrWithData(str)) {
            return true;
        } else {
            try{
                return Boolean.valueOf(str);
            } catch (Exception ex){
                return true;
            }
        }
    }

    /**
     * Reads the named section. When it has no value, the fallback is ip.api read through the
     * section-less getIPApi, not from that section.
     */
    public String getIPApiInterno(String section) throws ExceptionIO {
        String str = getProp(section, IP_API_INTERNO);
        if (!TMethods.isStrWithData(str)) {
            System.out.println("Secao nao encontrada no arquivo de propriedades interno: " + str);
            str = getIPApi();
        }
        return str;
    }

    public String getIPApiExterno() throws ExceptionIO {
        String str = getProp(IP_API_EXTERNO);
        if (!TMethods.isStrWithData(str)) {
            str = getIPApi();
        }
        return str;
    }

    public String getIPApiExterno(String section) throws ExceptionIO {
        String str = getProp(section, IP_API_EXTERNO);
        if (!TMethods.isStrWithData(str)) {
            System.out.println("Secao nao encontrada no arquivo de propriedades interno: " + str);
            str = getIPApi();
        }
        return str;
    }

    /**
     * A blank value is turned into null, so callers need only test for null.
     */
    public String getPortaUsoLocalWEB() throws ExceptionIO {
        String str = getProp(PORTA_USO_LOCAL_WEB);
        if (!TMethods.isStrWithData(str)) {
            str = null;
        }
        return str;
    }

    public String getPortaUsoLocalWEB(String section) throws ExceptionIO {
        String str = getProp(section, PORTA_USO_LOCAL_WEB);
        if (!TMethods.isStrWithData(str)) {
            System.out.println("Secao nao encontrada no arquivo de propriedades interno: " + str);
            str = null;
        }

        return str;
    }

    public String getIPApiInternoHttps() throws ExceptionIO {
        String str = getProp(IP_API_INTERNO_HTTPS);
        if (!TMethods.isStrWithData(str)) {
            str = getIPApi();
        }
        return str;
    }

    public String getIPApiExternoHttps() throws ExceptionIO {
        String str = getProp(IP_API_EXTERNO_HTTPS);
        if (!TMethods.isStrWithData(str)) {
            str = getIPApi();
        }
        return str;
    }

    public void setIPApiInterno(String endereco, Integer porta) throws ExceptionIO {
        setPropertyHttp(IP_API_INTERNO, endereco, porta);
    }

    public void setIPApiExterno(String endereco, Integer porta) throws ExceptionIO {
        setPropertyHttp(IP_API_EXTERNO, endereco, porta);
    }

    public void setIPApiInternoHttps(String endereco, Integer porta) throws ExceptionIO {
        setPropertyHttps(IP_API_INTERNO_HTTPS, endereco, porta);
    }

    public void setIPApiExternoHttps(String endereco, Integer porta) throws ExceptionIO {
        setPropertyHttps(IP_API_EXTERNO_HTTPS, endereco, porta);
    }

    public void setPropertyHttp(String key, String endereco, Integer porta) throws ExceptionIO {
        endereco = build(HTTP_ADDRESS_MASK, endereco, porta);
        addProp(key, endereco);
    }

    public void setPropertyHttps(String key, String endereco, Integer porta) throws ExceptionIO {
        endereco = build(HTTPS_ADDRESS_MASK, endereco, porta);
        addProp(key, endereco);
    }

    /**
     * replaceAll treats endereco as a replacement string, so a '$' or '\' in it has special
     * meaning. A null porta is written as the text "null".
     */
    private String build(String mask, String endereco, Integer porta) {
        String tmp = mask.replaceAll("ENDERECO", endereco);
        tmp = tmp.replaceAll("PORTA", String.valueOf(porta));
        return tmp;
    }

    /**
     * Header written above the file's settings, showing example values for the internal and
     * external keys.
     */
    @Override
    protected String getComments() {
        return "#AcmeSoft Sistemas" +
                "\n#Exemplo de Configuracoes:\n#" + IP_API_INTERNO + "= http://localhost:8080  \n#" + IP_API_EXTERNO + "= http://minhaempresa.ddns.me:8080  \n";
    }

    /**
     * Defaults for the four address keys, all pointing at the same local port and path, with the
     * HTTPS keys using https.
     */
    @Override
    protected void setDefProps(Profile.Section sec) {
        sec.add(IP_API_EXTERNO, "http://localhost:8081/touch-erp");
        sec.add(IP_API_INTERNO, "http://localhost:8081/touch-erp");
        sec.add(IP_API_EXTERNO_HTTPS, "https://localhost:8081/touch-erp");
        sec.add(IP_API_INTERNO_HTTPS, "https://localhost:8081/touch-erp");
    }
}
