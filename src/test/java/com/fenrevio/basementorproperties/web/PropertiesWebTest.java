/*
 * Checks the PropertiesWeb setters that build http and https addresses from host and port, and the
 * fallbacks used when an address key is blank or absent.
 */
package com.fenrevio.basementorproperties.web;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertiesWebTest {

    private static final Path ARQUIVO = Path.of("web_fenrevio_erp.properties");

    @Test
    void enderecosGravadosDeEnderecoEPorta() throws Exception {
        // An empty file is reseeded on the first read; the later asserts show the seeded defaults:
        // WebSocket on and no local web port.
        Files.writeString(ARQUIVO, "");
        PropertiesWeb web = PropertiesWeb.get();
        web.setIPApiInterno("interno.local", 8080);
        web.setIPApiExterno("externo.example", 80);
        web.setIPApiInternoHttps("interno.local", 8443);
        web.setIPApiExternoHttps("externo.example", 443);

        PropertiesWeb lido = PropertiesWeb.get();
        assertEquals("http://interno.local:8080", lido.getIPApiInterno());
        assertEquals("http://externo.example:80", lido.getIPApiExterno());
        assertEquals("https://interno.local:8443", lido.getIPApiInternoHttps());
        assertEquals("https://externo.example:443", lido.getIPApiExternoHttps());
        assertTrue(lido.getIsConnectWebSocket());
        assertNull(lido.getPortaUsoLocalWEB());
    }

    @Test
    void semValorUsaIpApiDaSecaoPadrao() throws Exception {
        // default.section holds a legacy ip.api and a blank ip.api.interno; loja sets only the
        // external address and the local port.
        Files.writeString(ARQUIVO, "[default.section]\nip.api = http://legado:8080\nip.api.interno =\nconnect.websocket = false\n"
                + "[loja]\nip.api.externo = http://loja:8081\nporta.embedded.tomcat.web = 8095\n");
        PropertiesWeb web = PropertiesWeb.get();
        // A blank ip.api.interno falls back to ip.api in default.section.
        assertEquals("http://legado:8080", web.getIPApiInterno());
        // The https external key is absent, so it falls back to the same ip.api.
        assertEquals("http://legado:8080", web.getIPApiExternoHttps());
        // loja lacks ip.api.interno, and the fallback still comes from default.section rather than
        // from loja.
        assertEquals("http://legado:8080", web.getIPApiInterno("loja"));
        assertEquals("http://loja:8081", web.getIPApiExterno("loja"));
        assertEquals("8095", web.getPortaUsoLocalWEB("loja"));
        // connect.websocket = false turns the flag off.
        assertFalse(web.getIsConnectWebSocket());
    }
}
