/*
 * Checks that PropertiesLocal creates local.properties with a header when it is absent, and that
 * section names saved with surrounding spaces are read back trimmed.
 */
package com.fenrevio.basementorproperties.local;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Properties;

import org.junit.jupiter.api.Test;

import static org.junit.jupiter.api.Assertions.*;

class PropertiesLocalTest {

    @Test
    void criaArquivoComCabecalhoEEscolheSecao() throws Exception {
        Path arquivo = Path.of("local.properties");
        Files.deleteIfExists(arquivo);
        // With the file deleted, the modification time is expected to read 0.
        assertEquals(0, PropertiesLocal.getDataModificacaoArquivo());

        // Reading the properties creates the file, so afterwards it starts with the header and has
        // a modification time.
        assertTrue(PropertiesLocal.getProperties().isEmpty());
        assertTrue(Files.readString(arquivo).startsWith("#AcmeSoft Sistemas"));
        assertTrue(PropertiesLocal.getDataModificacaoArquivo() > 0);
        // No section key has been saved yet, so the default section name is returned.
        assertEquals("default.section", PropertiesLocal.getSectionPropertiesFront());

        Properties props = new Properties();
        // Spaces around both values are expected to be trimmed when the section names are read.
        props.setProperty("secao.configuracao.web", " loja ");
        props.setProperty("secao.configuracao.api", "empresa1 ");
        PropertiesLocal.saveProperties(props);
        assertEquals("loja", PropertiesLocal.getSectionPropertiesFront());
        assertEquals("empresa1", PropertiesLocal.getSectionPropertiesAPI());
    }
}
