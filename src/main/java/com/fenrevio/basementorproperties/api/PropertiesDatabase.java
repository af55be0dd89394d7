/*
 * Holds the JDBC URLs for several Firebird databases, the Hibernate SQL logging flags, and login
 * data. The file is located the same way as the API settings, in the same OS folders. Setters
 * build a URL from host, port and alias and store it with addProp. Getters read through
 * getPropInternal, which retries in the single section when a lookup misses, and swap a blank
 * result for a localhost default. Passwords are decoded on read: a stored seed selects seeded
 * decryption, and without one the value is plain Base64.
 */
package com.fenrevio.basementorproperties.api;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorproperties.DefaultProperties;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementortools.tools.criptografia.ToolCriptografia;
import com.fenrevio.basementortools.tools.methods.TMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;
import java.util.Set;

import org.ini4j.Profile;

public class PropertiesDatabase extends DefaultProperties {

    public static final String URL_DB_MENTOR = "jdbc.url.mentor";
    public static final String URL_DB_BINARY = "jdbc.url.binarydata";
    public static final String URL_DB_ENDERECOS = "jdbc.url.enderecos";
    public static final String URL_DB_LOG = "jdbc.url.logacoes";
    public static final String URL_DB_VERSAO = "jdbc.url.versao";
    public static final String URL_DB_NFE = "jdbc.url.nfe";
    public static final String SHOW_SQL = "hibernate.show_sql";
    public static final String FORMAT_SQL = "hibernate.format_sql";
    /**
     * Unlike the URL keys, these four key names are private, so only the accessors below reach
     * them.
     */
    private final String DATABASE_PASS = "database.pass";
    private final String DATABASE_USER = "database.user";
    private final String DATABASE_DRIVER = "database.driver";
    private final String DATABASE_SEED = "database.seed";
    private static final String DEFAULT_FILE_NAME_CONFIG = "database_fenrevio_erp.properties";
    /**
     * HOST, PORTA and ALIAS are placeholders that build replaces with real values.
     */
    private static final String DEFAULT_URL = "jdbc:firebirdsql://HOST:PORTA/ALIAS?lc_ctype=ISO8859_1";

    public static PropertiesDatabase get() {
        return new PropertiesDatabase();
    }

    @Override
    public File getPropsFile() {
        File f = new File(DEFAULT_FILE_NAME_CONFIG);
        File propsFile;
        // A copy in the working directory wins over the OS folder, whose paths are the same API
        // directory constants that PropertiesApi uses.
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
        // The bare file name has no parent, so mkdirs runs only for the OS-specific paths.
        if (propsFile.getParentFile() != null) {
            propsFile.getParentFile().mkdirs();
        }
        System.out.println("API database props file: " + propsFile.getAbsolutePath());
        return propsFile;
    }

    /**
     * These defaults serve twice: setDefProps writes them as seed entries, and each getter returns
     * them when the stored value is blank, so both cases give the same URL.
     */
    private final String DEFAULT_URL_MENTOR = "jdbc:firebirdsql://localhost:3051/mentor?lc_ctype=ISO8859_1";
    private final String DEFAULT_URL_VERSAO = "jdbc:firebirdsql://localhost:3051/versao?lc_ctype=ISO8859_1";
    private final String DEFAULT_URL_LOG = "jdbc:firebirdsql://localhost:3051/log?lc_ctype=ISO8859_1";
    private final String DEFAULT_URL_NFE = "jdbc:firebirdsql://localhost:3051/nfe?lc_ctype=ISO8859_1";
    private final String DEFAULT_URL_BINARY = "jdbc:firebirdsql://localhost:3051/binarydata?lc_ctype=ISO8859_1";
    private final String DEFAULT_URL_ENDERECO = "jdbc:firebirdsql://localhost:3051/endereco?lc_ctype=ISO8859_1";

    /**
     * Each setter stores its key through addProp without a section argument; an empty alias stores
     * an empty value.
     */
    public void setUrlBinary(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_BINARY, url);
    }

    public void setUrlEnderecos(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_ENDERECOS, url);
    }

    public void setUrlVersao(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_VERSAO, url);
    }

    public void setUrlMentor(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_MENTOR, url);
    }

    public void setUrlLog(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_LOG, url);
    }

    public void setUrlNFe(String host, Integer port, String alias) throws ExceptionIO {
        String url = build(host, port, alias);
        addProp(URL_DB_NFE, url);
    }

    private static String build(String host, Integer port, String alias) {
        // Without an alias an empty value is stored, so the getters answer their default URL.
        if (!TMethods.isStrWithData(alias)) {
            return "";
        }
        // replace takes the values literally, so a path alias such as C:\dados\mentor.fdb keeps
        // its backslashes.
        return DEFAULT_URL.replace("HOST", host)
                .replace("PORTA", String.valueOf(port))
                .replace("ALIAS", alias);
    }

    @Override
    protected String getComments() {
        StringBuilder sb = new StringBuilder();
        sb.append("#FenreVio Sistemas").append("\n");
        sb.append("#Exemplo de Configuracoes:").append("\n");
        sb.append("#url.database.erp: ").append(URL_DB_MENTOR).append(" \n");
        sb.append("#url.database.enderecos: ").append(" ").append(URL_DB_ENDERECOS).append("\n");
        sb.append("#url.database.log: ").append(" ").append(URL_DB_LOG).append("\n");
        sb.append("#url.database.nfe: ").append(" ").append(URL_DB_NFE).append("\n");
        sb.append("#url.database.binarydata: ").append(" ").append(URL_DB_BINARY).append("\n");
        return sb.toString();
    }

    @Override
    protected void setDefProps(Profile.Section sec) {
        sec.add(URL_DB_MENTOR, DEFAULT_URL_MENTOR);
        sec.add(URL_DB_BINARY, DEFAULT_URL_BINARY);
        sec.add(URL_DB_ENDERECOS, DEFAULT_URL_ENDERECO);
        sec.add(URL_DB_LOG, DEFAULT_URL_LOG);
        sec.add(URL_DB_VERSAO, DEFAULT_URL_VERSAO);
        sec.add(URL_DB_NFE, DEFAULT_URL_NFE);
        sec.add(SHOW_SQL, "false");
        sec.add(FORMAT_SQL, "false");
    }

    /**
     * When getProp(key) finds nothing but the file has exactly one section, that section still
     * answers; a blank or missing value gives DEFAULT_URL_MENTOR.
     */
    public String getURLBDMentor() throws ExceptionIO {
        String str = getPropInternal(URL_DB_MENTOR);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_MENTOR;
        }
        return str;
    }

    /**
     * Starts from the named section; if that misses and the file holds exactly one section, that
     * section is tried. The other URL getter pairs below follow this same pattern.
     */
    public String getURLBDMentor(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_MENTOR);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_MENTOR;
        }
        return str;
    }

    public String getURLBDVersao() throws ExceptionIO {
        String str = getPropInternal(URL_DB_VERSAO);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_VERSAO;
        }
        return str;
    }

    public String getURLBDVersao(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_VERSAO);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_VERSAO;
        }
        return str;
    }

    public String getURLBDLog() throws ExceptionIO {
        String str = getPropInternal(URL_DB_LOG);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_LOG;
        }
        return str;
    }

    public String getURLBDLog(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_LOG);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_LOG;
        }
        return str;
    }

    public String getURLBDEnderecos() throws ExceptionIO {
        String str = getPropInternal(URL_DB_ENDERECOS);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_ENDERECO;
        }
        return str;
    }

    public String getURLBDEnderecos(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_ENDERECOS);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_ENDERECO;
        }
        return str;
    }

    public String getURLBDNFe() throws ExceptionIO {
        String str = getPropInternal(URL_DB_NFE);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_NFE;
        }
        return str;
    }

    public String getURLBDNFe(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_NFE);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_NFE;
        }
        return str;
    }

    public String getURLBDBinary() throws ExceptionIO {
        String str = getPropInternal(URL_DB_BINARY);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_BINARY;
        }
        return str;
    }

    public String getURLBDBinary(String section) throws ExceptionIO {
        String str = getPropInternal(section, URL_DB_BINARY);
        if (!TMethods.isStrWithData(str)) {
            str = DEFAULT_URL_BINARY;
        }
        return str;
    }

    /**
     * Returns the stored text, with "false" standing in when it is blank.
     */
    public String getPropShowSQL() throws ExceptionIO {
        String str = getPropInternal(SHOW_SQL);
        if (!TMethods.isStrWithData(str)) {
            str = "false";
        }
        return str;
    }

    public String getPropShowSQL(String section) throws ExceptionIO {
        String str = getPropInternal(section, SHOW_SQL);
        if (!TMethods.isStrWithData(str)) {
            str = "false";
        }
        return str;
    }

    /**
     * Has no section overload, so it reads only through the sectionless lookup.
     */
    public String getPropFormatSQL() throws ExceptionIO {
        String str = getPropInternal(FORMAT_SQL);
        if (!TMethods.isStrWithData(str)) {
            str = "false";
        }
        return str;
    }

    /**
     * The stored value is encoded, so it goes through getDBPassInternal; defaultPass is returned
     * as given, without decoding, when nothing is stored.
     */
    public String getDBPass(String defaultPass) throws ExceptionIO, ExceptionInvalidData {
        String st = getPropInternal(DATABASE_PASS);
        if (TMethods.isStrWithData(st)) {
            return getDBPassInternal(st);
        }
        return defaultPass;
    }

    /**
     * The password comes from the named section, but its seed is read by the sectionless
     * getDBSeedCripto.
     */
    public String getDBPass(String section, String defaultPass) throws ExceptionIO, ExceptionInvalidData {
        String st = getPropInternal(section, DATABASE_PASS);
        if (TMethods.isStrWithData(st)) {
            return getDBPassInternal(st);
        }
        return defaultPass;
    }

    /**
     * User and driver values are returned exactly as stored, with no decoding.
     */
    public String getDBUser(String defaultUser) throws ExceptionIO {
        String st = getPropInternal(DATABASE_USER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultUser;
    }

    public String getDBUser(String section, String defaultUser) throws ExceptionIO {
        String st = getPropInternal(section, DATABASE_USER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultUser;
    }

    /**
     * The value is returned raw; getDBPassInternal treats any value that isStrWithData rejects as
     * meaning no seed.
     */
    public String getDBSeedCripto() throws ExceptionIO {
        return getPropInternal(DATABASE_SEED);
    }

    public String getDBDriver(String defaultDriver) throws ExceptionIO {
        String st = getPropInternal(DATABASE_DRIVER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultDriver;
    }

    public String getDBDriver(String section, String defaultDriver) throws ExceptionIO {
        String st = getPropInternal(section, DATABASE_DRIVER);
        if (TMethods.isStrWithData(st)) {
            return st;
        }
        return defaultDriver;
    }

    // Falls back to the only section when the key is not found directly
    private String getPropInternal(String key) throws ExceptionIO {
        String val = getProp(key);
        if (val != null) {
            return val;
        }
        // With two or more sections no fallback is tried and null is returned. An empty string
        // counts as found and is returned as is, leaving the caller's blank check to replace it.
        Set<String> sections = getSections();
        if (sections.size() == 1) {
            String sec = sections.iterator().next();
            val = getProp(sec, key);
        }
        return val;
    }

    private String getPropInternal(String section, String key) throws ExceptionIO {
        String val = getProp(section, key);
        if (val != null) {
            return val;
        }
        // Same rule as the sectionless lookup; with one section that equals the requested one, the
        // retry repeats the first lookup.
        Set<String> sections = getSections();
        if (sections.size() == 1) {
            String sec = sections.iterator().next();
            val = getProp(sec, key);
        }
        return val;
    }

    /**
     * With a seed, the value is decrypted using it; without one, it is only Base64-decoded. Any
     * exception from either call becomes ExceptionInvalidData, with a different code per branch,
     * so callers can tell which decoding failed.
     */
    private String getDBPassInternal(String st) throws ExceptionInvalidData, ExceptionIO {
        String semente = getDBSeedCripto();
        if (TMethods.isStrWithData(semente)) {
            try {
                st = ToolCriptografia.decrypte(semente, st);
            } catch (Exception e) {
                throw new ExceptionInvalidData("W.GEN.000027");
            }
        } else {
            try {
                st = ToolCriptografia.decrypteBase64(st);
            } catch (Exception e) {
                throw new ExceptionInvalidData("W.GEN.000028");
            }
        }
        return st;
    }

}
