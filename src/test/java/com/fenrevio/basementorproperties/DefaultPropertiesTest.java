/*
 * Empties each of the four settings files, reads one key through its class, and checks what the
 * read wrote back to disk. The second test applies the same reset to the SSL file and reads keys
 * from the default section and from a section that does not exist.
 */
package com.fenrevio.basementorproperties;

import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorproperties.api.PropertiesDatabase;
import com.fenrevio.basementorproperties.web.PropertiesWeb;
import com.fenrevio.basementorproperties.web.PropertiesWebSSL;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.Set;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class DefaultPropertiesTest {

    @Test
    void arquivoVazioGanhaCabecalhoESecaoPadrao() throws Exception {
        // Each value holds the file name, a key and the value the default section is expected to
        // be seeded with for that key; the API time-zone key is seeded as empty text.
        Map<DefaultProperties, String[]> casos = Map.of(
                PropertiesApi.get(), new String[]{"api_fenrevio_erp.properties", PropertiesApi.FUSO_HORARIO, ""},
                PropertiesDatabase.get(), new String[]{"database_fenrevio_erp.properties", PropertiesDatabase.SHOW_SQL, "false"},
                PropertiesWeb.get(), new String[]{"web_fenrevio_erp.properties", PropertiesWeb.IP_API_INTERNO, "http://localhost:8081/touch-erp"},
                PropertiesWebSSL.get(), new String[]{"web_fenrevio_erp_ssl.properties", "server.ssl.key-store-type", "PKCS12"});
        for (Map.Entry<DefaultProperties, String[]> caso : casos.entrySet()) {
            DefaultProperties props = caso.getKey();
            String[] esperado = caso.getValue();
            Path arquivo = Path.of(esperado[0]);
            // Empty text gives the file length 0, which makes DefaultProperties.getIni rewrite the
            // file with the header and the seeded section before the read.
            Files.writeString(arquivo, "");

            assertEquals(esperado[2], props.getProp(esperado[1]), esperado[0]);
            String texto = Files.readString(arquivo);
            // getComments is protected and reachable here because the test shares the package; the
            // header has to come before the section.
            assertTrue(texto.startsWith(props.getComments()), texto);
            assertTrue(texto.contains("[default.section]"), texto);
            // Seeding adds only default.section, so no other section exists after the rewrite.
            assertEquals(Set.of("default.section"), props.getSections());
        }
    }

    @Test
    void sslLidoPorGetProp() throws Exception {
        Files.writeString(Path.of("web_fenrevio_erp_ssl.properties"), "");
        PropertiesWebSSL ssl = PropertiesWebSSL.get();
        // A freshly seeded SSL file has server.ssl.enabled as false and the key-store path as
        // empty text.
        assertEquals("false", ssl.getProp("server.ssl.enabled"));
        assertEquals("", ssl.getProp("server.ssl.key-store"));
        // A section absent from the file yields null; getProp(section, key) does not fall back to
        // the default section.
        assertNull(ssl.getProp("empresa1", "server.ssl.enabled"));
    }
}
