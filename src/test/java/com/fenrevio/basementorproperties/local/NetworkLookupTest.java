/*
 * Tests two network lookups against local servers. NetworkPropertiesDadosLocal downloads a server
 * list from the vendor's HTTPS server and returns the first active entry that answers.
 * NetworkPropertiesLocal takes that server, fetches a second list from it and picks from it in the
 * same way. The vendor server answers with whatever listaDados holds at request time, so each test
 * sets that field before calling. Setup makes a key pair with keytool, trusts only that
 * certificate for HttpsURLConnection, and starts three servers that stay up for the whole class.
 */
package com.fenrevio.basementorproperties.local;

import com.fenrevio.basementorexceptions.exceptions.impl.invaliddata.ExceptionInvalidData;
import com.fenrevio.basementorexceptions.exceptions.impl.ioexception.ExceptionIO;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

/**
 * The vendor's download server is an HttpsServer on 127.0.0.1:8282, reached by its name
 * vendor-dyn-one.example through the test JVM's hosts file; plain loopback HttpServers stand for
 * the internal servers that its lists name.
 */
class NetworkLookupTest {

    /**
     * Path on which the vendor server answers with listaDados.
     */
    private static final String LISTA_DADOS = "/mentor/touch_comp_erp/configuracoes_site_arquivos_touch.xml";
    /**
     * Path on which servidorA serves its list, naming a port with no listener first and servidorB
     * second.
     */
    private static final String LISTA_ATENDIMENTOS = "/mentor/touch_comp_erp/configuracoes_touchc_comp_erp.xml";

    /**
     * volatile because the servers' handler threads read it while the test methods write it; null
     * makes the vendor server answer 404.
     */
    private static volatile String listaDados;
    private static HttpsServer fornecedor;
    private static HttpServer servidorA;
    private static HttpServer servidorB;

    @BeforeAll
    static void servidores() throws Exception {
        Files.writeString(Path.of("network_dados.xml"), "");
        Files.writeString(Path.of("network.xml"), "");
        File chaves = new File("fornecedor.p12");
        // Deleting the keystore first keeps keytool from failing on an alias that already exists
        // from an earlier run.
        chaves.delete();
        // The certificate's CN and SAN both carry the vendor host name, so hostname checks on the
        // HTTPS connection pass.
        Process keytool = new ProcessBuilder(System.getProperty("java.home") + "/bin/keytool", "-genkeypair",
                "-alias", "fornecedor", "-keyalg", "RSA", "-validity", "2", "-dname", "CN=vendor-dyn-one.example",
                "-ext", "SAN=dns:vendor-dyn-one.example", "-keystore", chaves.getPath(), "-storetype", "PKCS12",
                "-storepass", "senha123").inheritIO().start();
        // A nonzero exit means no keystore was written, and every later step would fail.
        assertEquals(0, keytool.waitFor());
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream(chaves)) {
            ks.load(in, "senha123".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, "senha123".toCharArray());
        // This trust store holds only the vendor certificate.
        KeyStore confiaveis = KeyStore.getInstance("PKCS12");
        confiaveis.load(null, null);
        confiaveis.setCertificateEntry("fornecedor", ks.getCertificate("fornecedor"));
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(confiaveis);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), tmf.getTrustManagers(), null);
        // Every later HttpsURLConnection in this JVM, including those ToolDownloadWeb opens, uses
        // this context and so accepts the self-signed certificate.
        HttpsURLConnection.setDefaultSSLSocketFactory(ssl.getSocketFactory());

        fornecedor = HttpsServer.create(new InetSocketAddress("127.0.0.1", 8282), 0);
        fornecedor.setHttpsConfigurator(new HttpsConfigurator(ssl));
        // null text makes the handler serve the current listaDados.
        servir(fornecedor, LISTA_DADOS, null);
        servidorB = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // servidorB answers 404 on every path but /nada, and webServerIsOn counts any HTTP answer
        // as the server being on.
        servir(servidorB, "/nada", "");
        servidorA = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The first entry is a port with nothing listening, so the pick has to skip an unreachable
        // server to reach servidorB.
        servir(servidorA, LISTA_ATENDIMENTOS, lista("<servidor>" + endereco(portaLivre()) + "</servidor><servidor>" + endereco(servidorB) + "</servidor>"));
    }

    @AfterAll
    static void parar() {
        fornecedor.stop(0);
        servidorA.stop(0);
        servidorB.stop(0);
    }

    /**
     * Answers the path with the text given, or with listaDados when that is null; 404 otherwise.
     */
    private static void servir(HttpServer server, String caminho, String texto) {
        // Registered at / so every request reaches this handler, which then checks for the exact
        // path itself.
        server.createContext("/", troca -> {
            String corpo = texto != null ? texto : listaDados;
            byte[] bytes = corpo == null ? new byte[0] : corpo.getBytes(StandardCharsets.UTF_8);
            // A request is served only on an exact path match with a non-null body; empty text
            // still counts as found.
            boolean achou = caminho.equals(troca.getRequestURI().getPath()) && corpo != null;
            // A length of -1 tells HttpServer that no body follows the 404.
            troca.sendResponseHeaders(achou ? 200 : 404, achou ? bytes.length : -1);
            try (OutputStream out = troca.getResponseBody()) {
                if (achou) {
                    out.write(bytes);
                }
            }
        });
        server.start();
    }

    private static String lista(String servidores) {
        return "<configuracoes><servidoresInternos>" + servidores + "</servidoresInternos></configuracoes>";
    }

    private static String endereco(HttpServer server) {
        return endereco(server.getAddress().getPort());
    }

    private static String endereco(int porta) {
        return "http://127.0.0.1:" + porta;
    }

    private static int portaLivre() throws Exception {
        // Binding port 0 gets a free port, and closing the socket right away leaves nothing
        // listening there when the test uses the port.
        try (ServerSocket socket = new ServerSocket(0)) {
            return socket.getLocalPort();
        }
    }

    @Test
    void dadosPrimeiroServidorAtivoQueResponde() throws Exception {
        // The first entry is skipped for active=false and the second because nothing listens on
        // its port; active="sim" is expected to count as active, so servidorA is returned.
        listaDados = lista("<servidor active=\"false\">" + endereco(servidorB) + "</servidor>"
                + "<servidor>" + endereco(portaLivre()) + "</servidor>"
                + "<servidor active=\"sim\">" + endereco(servidorA) + "</servidor>");
        assertEquals(endereco(servidorA), new NetworkPropertiesDadosLocal().getEnderecoServidorArquivosTouch(null));
    }

    @Test
    void dadosSemServidorRespondendoEDownloadFalho() throws Exception {
        NetworkPropertiesDadosLocal dados = new NetworkPropertiesDadosLocal();
        // With listaDados null the vendor server answers 404, and the failed download surfaces as
        // ExceptionIO.
        listaDados = null;
        assertThrows(ExceptionIO.class, () -> dados.getEnderecoServidorArquivosTouch(null));

        int porta = portaLivre();
        // A list whose only server is down gives ExceptionInvalidData with a message starting with
        // the code checked below.
        listaDados = lista("<servidor>" + endereco(porta) + "</servidor>");
        ExceptionInvalidData ex = assertThrows(ExceptionInvalidData.class, () -> dados.getEnderecoServidorArquivosTouch(null));
        assertTrue(ex.getMessage().startsWith("E.GEN.000068"), ex.getMessage());

        // Starting a server on the previously dead port shows that each call checks the servers
        // again rather than remembering the earlier failure.
        HttpServer tardio = HttpServer.create(new InetSocketAddress("127.0.0.1", porta), 0);
        servir(tardio, "/nada", "");
        try {
            assertEquals(endereco(porta), dados.getEnderecoServidorArquivosTouch(null));
        } finally {
            tardio.stop(0);
        }
    }

    @Test
    void atendimentosDoServidorEscolhidoPelosDados() throws Exception {
        listaDados = null;
        // The second lookup fails as well when the first one cannot download its list.
        assertThrows(ExceptionIO.class, () -> NetworkPropertiesLocal.getInstance().getEnderecoServidorAtendimentos(null));
        listaDados = lista("<servidor>" + endereco(servidorA) + "</servidor>");
        // The first list picks servidorA, whose own list skips the dead port and yields servidorB.
        assertEquals(endereco(servidorB), NetworkPropertiesLocal.getInstance().getEnderecoServidorAtendimentos(null));
    }
}
