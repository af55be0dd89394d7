/*
 * Holds per-OS default directories for web and API configuration and web data, plus the local
 * properties file name, as interface constants.
 */
package com.fenrevio.basementorproperties.constants;

public interface PropertiesConstants {

    //web
    String DEFAULT_DIR_WINDOWS_WEB = "c:/fenrevio/config/web/";
    /**
     * On Linux the config folders are touch-web and touch-api, not web and api.
     */
    String DEFAULT_DIR_LINUX_WEB = "/opt/fenrevio/config/touch-web/";
    String DEFAULT_DIR_MAC_WEB = "/Library/fenrevio/config/web/";

    String DEFAULT_DIR_DATA_WINDOWS_WEB = "c:/fenrevio/web/";
    String DEFAULT_DIR_DATA_LINUX_WEB = "/opt/fenrevio/web/";
    String DEFAULT_DIR_DATA_MAC_WEB = "/Library/fenrevio/web/";

    //api
    String DEFAULT_DIR_WINDOWS_API = "c:/fenrevio/config/api/";
    String DEFAULT_DIR_LINUX_API = "/opt/fenrevio/config/touch-api/";
    String DEFAULT_DIR_MAC_API = "/Library/FenreVio/config/api/";

    String LOCAL_PROPERTIES = "local.properties";
}
