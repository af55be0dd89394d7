/*
 * Finds a reachable internal file server by first downloading an XML server list from a fixed set
 * of remote hosts into a local file, then probing the servers listed in it.
 * getEnderecoServidorArquivosTouch calls getLocalFileConfigDados, which tries the hosts from
 * getServerList in order and downloads to the path chosen by getPropsFileDados. Both the
 * downloaded file and the server found are cached on the shared instance, so later calls return
 * them without network work. If no host can be reached or the download fails, it throws
 * ExceptionIO; if no server in the XML is usable, it throws ExceptionInvalidData.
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
import com.fenrevio.basementortools.tools.methods.ToolMethods;
import com.fenrevio.basementortools.tools.system.ToolSystem;

import java.io.File;
import java.io.IOException;
import java.util.List;

import org.jdom2.Element;

public class NetworkPropertiesDadosLocal {

    /**
     * Downloaded XML file. It stays null until a download succeeds and is then reused for the life
     * of the instance.
     */
    File localFileConfigDados;
    /**
     * First server in the XML that answered a probe. Once set, nothing here resets it.
     */
    private String servidorRemotoArquivosTouch;
    private final String DEFAULT_FILE_NAME_DADOS_CONFIG = "network_dados.xml";

    private static NetworkPropertiesDadosLocal instance;

    /**
     * Creates the single shared instance on first use, so both caches outlive each caller.
     */
    public static NetworkPropertiesDadosLocal getInstance() {
        if (instance == null) {
            instance = new NetworkPropertiesDadosLocal();
        }
        return instance;
    }


    public String getEnderecoServidorArquivosTouch(ToolDownloadWeb.InternalProxy pr) throws ExceptionBase {
        // Resolved before the cache check, so the XML is downloaded (once per instance) before any
        // address lookup.
        File local = getLocalFileConfigDados(pr);
        String address;
        if (servidorRemotoArquivosTouch != null) {
            return servidorRemotoArquivosTouch;
        } else {
            Element root = ToolJdom.getRootElement(local);
            // Expects a root element with a servidoresInternos child whose children each hold one
            // server address as their text.
            Element servidores = root.getChild("servidoresInternos");
            for (Element servidor : servidores.getChildren()) {
                address = servidor.getText();
                String active = servidor.getAttributeValue("active");
                // With no active attribute, or an empty one, the server is probed. With a value,
                // it is probed only if isAffirmative accepts it.
                if (!ToolMethods.isStrWithData(active) || ToolMethods.isAffirmative(active)) {
                    // The first server that answers wins and the break stops further probes, so
                    // order in the XML sets priority.
                    if (testServer(address)) {
                        servidorRemotoArquivosTouch = address;
                        break;
                    }
                }
            }
        }
        // Reached when every entry was inactive or unreachable, or the list was empty.
        if (servidorRemotoArquivosTouch == null) {
            throw new ExceptionInvalidData(MessagesBaseMentor.getErrorMsg("E.GEN.000068"));
        }
        return servidorRemotoArquivosTouch;
    }

    /**
     * Walks the fixed host list in order and downloads the XML from the first host that testServer
     * reports as up. The remaining hosts are tried only when a host is down or its download
     * throws.
     */
    private File getLocalFileConfigDados(ToolDownloadWeb.InternalProxy pr) throws ExceptionBase {
        IOException captured = null;
        if (localFileConfigDados == null) {
            List<String> serverList = getServerList();
            for (String serverAddress : serverList) {
                try {
                    // A host that does not answer is skipped without raising anything.
                    if (testServer(serverAddress)) {
                        File arquivo = getPropsFileDados();
                        ToolDownloadWeb.downloadFileToServer(arquivo, serverAddress + "/mentor/touch_comp_erp/configuracoes_site_arquivos_touch.xml", pr);
                        // Cached only once downloaded, so a failed download is retried next call.
                        localFileConfigDados = arquivo;
                        break;
                    }
                } catch (IOException ex) {
                    TLogger.get(getClass()).error(ex);
                    // An IOException from one host does not stop the loop. The last one caught is
                    // kept so it can become the cause if no host succeeds.
                    captured = ex;
                }
            }
        }
        if (localFileConfigDados == null) {
            // A caught download error is rethrown wrapped. Otherwise no host answered, and the
            // message lists all the hosts tried.
            if (captured != null) {
                throw new ExceptionIO(captured);
            }
            throw new ExceptionIO("Nao foi possivel conectar aos servidores da Acme Soft: " + getServerList() + ". Esta conectado a internet?");
        }
        return localFileConfigDados;
    }

    /**
     * Uses network_dados.xml from the working directory if present, otherwise the same name in the
     * OS-specific API directory from PropertiesConstants. Parent directories are created so the
     * download has somewhere to write.
     */
    public File getPropsFileDados() {

        File f = new File(DEFAULT_FILE_NAME_DADOS_CONFIG);

        File propsFile;
        if (f.exists()) {
            propsFile = f;
        } else if (ToolSystem.isWindows()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_WINDOWS_API + DEFAULT_FILE_NAME_DADOS_CONFIG);
        } else if (ToolSystem.isMac()) {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_MAC_API + DEFAULT_FILE_NAME_DADOS_CONFIG);
        } else {
            propsFile = new File(PropertiesConstants.DEFAULT_DIR_LINUX_API + DEFAULT_FILE_NAME_DADOS_CONFIG);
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

    // Servidores de onde o arquivo de configuracao e baixado, em ordem de tentativa
    private List<String> getServerList() {
        return ToolMethods.toList(
                "https://www.vendor-one.example",
                "https://www.vendor-two.example",
                "https://vendor-dyn-one.example:8282",
                "https://vendor-dyn-two.example:8282"
        );
    }
}
