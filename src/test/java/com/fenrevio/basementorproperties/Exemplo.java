package com.fenrevio.basementorproperties;

import com.fenrevio.basementorproperties.api.PropertiesApi;
import com.fenrevio.basementorproperties.api.PropertiesDatabase;
import com.fenrevio.basementorproperties.local.PropertiesLocal;
import com.fenrevio.basementorproperties.web.PropertiesWeb;
import com.fenrevio.basementorproperties.web.PropertiesWebSSL;

import java.io.File;

/**
 * Exemplo de programa chamador. Roda em target/exemplo (veja o README): cria ali, vazios, os
 * arquivos de configuracao que faltam, para que a biblioteca os use no diretorio de trabalho e
 * nao na pasta de instalacao, como /opt/fenrevio/config.
 */
public class Exemplo {

    public static void main(String[] args) throws Exception {
        for (String nome : new String[]{"api_fenrevio_erp.properties", "database_fenrevio_erp.properties",
                "web_fenrevio_erp.properties", "web_fenrevio_erp_ssl.properties"}) {
            new File(nome).createNewFile();
        }
        String secaoApi = PropertiesLocal.getSectionPropertiesAPI();
        String secaoFront = PropertiesLocal.getSectionPropertiesFront();

        PropertiesApi api = PropertiesApi.get();
        api.addProp(PropertiesApi.FUSO_HORARIO, "America/Sao_Paulo");

        PropertiesDatabase.get().setUrlMentor("localhost", 3050, "mentor_exemplo");

        PropertiesWeb web = PropertiesWeb.get();
        web.setIPApiInterno("localhost", 8081);
        web.setIPApiExternoHttps("minhaempresa.example", 8443);

        System.out.println("\n=== Exemplo ===");
        System.out.println("Secao API: " + secaoApi + " / secao Front: " + secaoFront);
        System.out.println("Fuso horario: " + api.getTimeZone());
        System.out.println("URL banco mentor: " + PropertiesDatabase.get().getURLBDMentor());
        System.out.println("API interna: " + web.getIPApiInterno());
        System.out.println("API externa https: " + web.getIPApiExternoHttps());
        System.out.println("SSL ativo: " + PropertiesWebSSL.get().getProp("server.ssl.enabled"));
    }
}
