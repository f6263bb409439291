/*
 * Holds the parameter keys, defaults, bundled query file name and query text shared by the
 * SolarWinds collector classes.
 */
package com.garterel.solarwinds;

public class SolarwindsConstants {

  public static final String USERNAME                      = "username";
  public static final String PASSWORD                      = "password";
  public static final String HOST                          = "hostname";
  public static final String PORT                          = "port";
  public static final String VERSION                       = "version";
  public static final int DEFAULT_PORT                     = 17778;
  public static final String DEFAULT_VERSION               = "v3";
  public static final String QUERIES_FILE_PATH             = "solarwinds.yaml";
  public static final String EXCLUDED_QUERIES              = "excluded_queries";
  public static final String AUX_YAML_LOCATION             = "auxiliary_yaml_location";

  /**
   * The ? is a plain text placeholder, not a bound parameter: getVersion substitutes the module
   * name with String.replace, so the module NPM gives Name = 'NPM'.
   */
  public static final String VERSION_QUERY                 =
		  "SELECT VERSION FROM Orion.InstalledModule WHERE Name = '?'";
  public static final String TEST_QUERY                    =
		  "SELECT TOP 1 VERSION FROM Orion.InstalledModule";
  public static final String VERSION_COLUMN                = "VERSION";

}
