/*
 * Writes an API settings file with two sections, empresa1 and loja, and checks that the
 * PropertiesApi getters read from the section that local.properties names. The touch-server
 * getters follow the web section, not the API section.
 */
package com.fenrevio.basementorproperties.api;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertiesApiTest {

    @BeforeEach
    void arquivos() throws Exception {
        // Rewritten before each test so both start from the same sections, and the non-empty file
        // is never reseeded.
        Files.writeString(Path.of("api_fenrevio_erp.properties"),
                "[empresa1]\nfuso.horario = America/Manaus\nlocale = pt_BR\nporta.embedded.tomcat.api = 8090\n"
                        + "[loja]\nservidor.touch = https://touch.example:9443\n");
    }

    @Test
    void leSecaoIndicadaEmLocalProperties() throws Exception {
        // The trailing spaces after empresa1 are expected to be ignored when the section name is
        // read.
        Files.writeString(Path.of("local.properties"), "secao.configuracao.api=empresa1  \nsecao.configuracao.web=loja\n");
        PropertiesApi api = PropertiesApi.get();
        assertEquals("America/Manaus", api.getTimeZone());
        assertEquals("pt_BR", api.getLocale());
        assertEquals("8090", api.getPortaUsoLocalAPI());
        assertEquals("https://touch.example:9443", api.getServidorTouch());
        assertEquals("touch.example:9443", api.getServidorTouchWebSocket());
    }

    @Test
    void servidorTouchSemValorUsaEnderecoFixo() throws Exception {
        // The web section points at empresa1, which has no servidor.touch key, so the getter
        // answers a fixed address instead.
        Files.writeString(Path.of("local.properties"), "secao.configuracao.web=empresa1\n");
        PropertiesApi api = PropertiesApi.get();
        assertEquals("http://servidor.example:8080", api.getServidorTouch());
        assertEquals("servidor.example:8080", api.getServidorTouchWebSocket());
    }
}
