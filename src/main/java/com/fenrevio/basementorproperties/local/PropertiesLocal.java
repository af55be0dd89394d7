/*
 * Reads and writes a small java.util.Properties file naming which configuration section the front
 * end and the API should use. Nothing is cached: each getter reloads the file from disk, so edits
 * take effect on the next call. getProperties creates the file with an explanatory header if it is
 * missing. The section getters fall back to DefaultProperties.DEFAULT_SECTION when their key is
 * absent.
 */
package com.fenrevio.basementorproperties.local;

import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementorproperties.DefaultProperties;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementortools.tools.file.ToolFile;
import com.fenrevio.basementortools.tools.string.TString;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

public class PropertiesLocal {

    private static final String SECTION_PROPERTIES_WEB = "secao.configuracao.web"; //Para servidorWEB
    private static final String SECTION_PROPERTIES_API = "secao.configuracao.api"; //Para servidorAPI

    public static Properties getProperties() {
        File propsFile = getPropsFile();
        System.out.println("Props File WEB: " + propsFile.getAbsolutePath());
        Properties props = new Properties();
        // A read error is only logged, so the caller gets whatever was loaded before the failure,
        // possibly nothing.
        if (propsFile.exists()) {
            try (FileInputStream in = new FileInputStream(propsFile)) {
                props.load(in);
            } catch (IOException ex) {
                TLogger.get(PropertiesLocal.class).error(ex);
            }
        } else {
            try {
                // File missing: an empty file is written whose header explains the two keys. If
                // the write fails, only a message is printed and the empty Properties is still
                // returned.
                saveProperties(props);
            } catch (ExceptionIO ex) {
                System.out.println("Nao foi possivel salvar o arquivo " + propsFile.getName() +
                        " em " + propsFile.getAbsolutePath());
            }
        }
        return props;
    }

    /**
     * Puts LOCAL_PROPERTIES in the user directory from ToolFile when that directory exists,
     * otherwise in its parent directory.
     */
    public static File getPropsFile() {
        File temp = ToolFile.getUserDirFile();
        File propsFile;
        if (temp.exists()) {
            propsFile = new File(temp.getAbsolutePath() + File.separator + PropertiesConstants.LOCAL_PROPERTIES);
            System.out.println("Properties Local: " + propsFile.getAbsolutePath());
            return propsFile;
        }
        temp = temp.getParentFile();
        if (temp != null && temp.exists()) {
            propsFile = new File(temp.getAbsolutePath() + File.separator + PropertiesConstants.LOCAL_PROPERTIES);
        } else {
            propsFile = new File(ToolFile.getUserDirFile().getParentFile().getAbsolutePath() + File.separator + PropertiesConstants.LOCAL_PROPERTIES);
        }
        System.out.println("Properties Local: " + propsFile.getAbsolutePath());
        return propsFile;
    }

    /**
     * Overwrites the whole file with the given properties. Properties.store writes the header as
     * comment lines and adds a timestamp comment.
     */
    public static void saveProperties(Properties props) throws ExceptionIO {
        try {
            File f = getPropsFile();
            try (FileOutputStream fout = new FileOutputStream(f)) {
                props.store(fout, "AcmeSoft Sistemas" +
                        "\nInforme o nome da secao de configuracao de cada empresa, conforme definido nos " +
                        "arquivos de configuracoes do front e da API," +
                        "\n consulte wiki para mais detalhes:\n" + SECTION_PROPERTIES_WEB + "= empresa_xxxx  \n" +
                        SECTION_PROPERTIES_API + "= empresa_xxxx  \n");
                fout.flush();
            }

        } catch (IOException ex) {
            TLogger.get(PropertiesLocal.class).error(ex);
            TLogger.get(PropertiesLocal.class).error("Erro ao alterar o arquivo: " + getPropsFile().getAbsolutePath());
            // Logs the cause and the path, then wraps the error so callers see ExceptionIO.
            throw new ExceptionIO(ex);
        }
    }

    /**
     * Only a missing key gives the default. A key with an empty value returns an empty string.
     * Properties.load drops leading blanks and trim removes trailing ones, so a value of
     * "empresa_x " becomes "empresa_x".
     */
    public static String getSectionPropertiesFront() {
        System.out.println("\n\n\n___________________________\n\n\nConfiguracoes Web(Front): Arquivo secao: " + getPropsFile().getAbsolutePath() + "___________________________");
        String str = getProperties().getProperty(SECTION_PROPERTIES_WEB);
        if (str == null) {
            System.out.println("Informado secao Front: default");
            return DefaultProperties.DEFAULT_SECTION;
        }
        System.out.println("Informado secao Front: " + str);
        return TString.trim(str);
    }

    /**
     * Same rules as the front-end getter, applied to the API key.
     */
    public static String getSectionPropertiesAPI() {
        System.out.println("\n\n\n___________________________\n\n\nConfiguracoes Web(Back): Arquivo secao: " + getPropsFile().getAbsolutePath() + "___________________________");
        String str = getProperties().getProperty(SECTION_PROPERTIES_API);
        if (str == null) {
            System.out.println("Informado secao Back: default");
            return DefaultProperties.DEFAULT_SECTION;
        }
        System.out.println("Informado secao Back: " + str);
        return TString.trim(str);
    }

    /**
     * File.lastModified returns 0 when the resolved file does not exist, so callers comparing
     * timestamps see 0 until the file is created.
     */
    public static long getDataModificacaoArquivo() {
        return getPropsFile().lastModified();
    }
}
