/*
 * Resolves a server address the same way as NetworkPropertiesDadosLocal, but its XML is downloaded
 * from the server that NetworkPropertiesDadosLocal resolves. On the first call, that class's host
 * probes and download therefore run before this one's. The downloaded file and the chosen address
 * are cached on a lazily created shared instance. Unlike the other class, every listed server is
 * probed, with no active attribute consulted.
 */
package com.fenrevio.basementorproperties.local;

import com.fenrevio.basementorexceptions.exceptions.ExceptionBase;
import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.fenrevio.basementorlogger.TLogger;
import com.fenrevio.basementormessages.MessagesBaseMentor;
import com.fenrevio.basementorproperties.constants.PropertiesConstants;
import com.fenrevio.basementortools.tools.downloadweb.ToolDownloadWeb;
import com.fenrevio.basementortools.tools.jdom.ToolJdom;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;
import java.io.IOException;

import org.jdom2.Element;

public class NetworkPropertiesLocal {

    /**
     * Downloaded XML file. It is null until the download succeeds and is reused afterwards.
     */
    File localFileConfig;
    /**
     * Cached answer. After the first success, later calls return it without reading the XML or
     * probing again.
     */
    private String servidorRemotoTouch;
    private final String DEFAULT_FILE_NAME_CONFIG = "network.xml";

    private static NetworkPropertiesLocal instance;

    public static NetworkPropertiesLocal getInstance() {
        if (instance == null) {
            instance = new NetworkPropertiesLocal();
        }
        return instance;
    }

    public String getEnderecoServidorAtendimentos(ToolDownloadWeb.InternalProxy pr) throws ExceptionBase {
        // Fetching the file first means a failure to reach the file server surfaces here, before
        // any address is read.
        File local = getLocalFileConfig(pr);
        if (servidorRemotoTouch != null) {
            return servidorRemotoTouch;
        } else {
            Element root = ToolJdom.getRootElement(local);
            Element servidores = root.getChild("servidoresInternos");
            // Servers are probed in XML order and the first that answers is kept.
            for (Element servidor : servidores.getChildren()) {
                String address = servidor.getText();
                if (testServer(address)) {
                    servidorRemotoTouch = address;
                    break;
                }
            }
        }
        // No entry answered, or servidoresInternos had no children.
        if (servidorRemotoTouch == null) {
            throw new ExceptionInvalidData(MessagesBaseMentor.getErrorMsg("E.GEN.000068"));
        }
        return servidorRemotoTouch;
    }

    /**
     * Does a single download with no fallback hosts. An IOException is logged and rethrown as
     * ExceptionIO, while an ExceptionBase from the file-server lookup propagates unchanged.
     */
    private File getLocalFileConfig(ToolDownloadWeb.InternalProxy pr) throws ExceptionBase {
        if (localFileConfig == null) {
            try {
                File arquivo = getPropsFile();
                // The download source is the file server's address plus a fixed path, so this
                // depends on NetworkPropertiesDadosLocal succeeding first.
                ToolDownloadWeb.downloadFileToServer(arquivo, NetworkPropertiesDadosLocal.getInstance().getEnderecoServidorArquivosTouch(pr) + "/mentor/touch_comp_erp/configuracoes_touchc_comp_erp.xml", pr);
                // Cached only once downloaded, so a failed download is retried next call.
                localFileConfig = arquivo;

            } catch (IOException ex) {
                TLogger.get(getClass()).error(ex);
                throw new ExceptionIO(ex);
            }
        }
        return localFileConfig;
    }

    /**
     * Prefers network.xml in the working directory, otherwise uses the OS-specific API directory,
     * creating its parents before returning.
     */
    public File getPropsFile() {

        File f = new File(DEFAULT_FILE_NAME_CONFIG);

        File propsFile;
        if (f.exists()) {
            propsFile = f;
        } else if (ToolSystem.isWindows()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_WINDOWS_API + DEFAULT_FILE_NAME_CONFIG);
        } else if (ToolSystem.isMac()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_MAC_API + DEFAULT_FILE_NAME_CONFIG);
        } else {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_LINUX_API + DEFAULT_FILE_NAME_CONFIG);
        }

        System.out.println("Network props file: " + propsFile.getAbsolutePath());
        if (propsFile.getParentFile() != null) {
            propsFile.getParentFile().mkdirs();
        }
        return propsFile;
    }

    private boolean testServer(String address) {
        return ToolDownloadWeb.webServerIsOn(address);
    }
}
