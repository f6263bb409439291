package com.garterel.solarwinds;

/**
 * <h1>Solarwinds Data Collector Properties</h1>
 * Defines the immutable properties for the given {@link SolarwindsDataCollector}.
 *
 */
class SolarwindsDataCollectorProperties {

    /**
     * Unique collector type id that ExUno uses.
     */
    public static final String DATA_COLLECTOR_TYPE            = "solarwinds";
    public static final String DATA_COLLECTOR_VERSION         = "2.0.3";
    public static final String DATA_COLLECTOR_LABEL           = "SolarWinds Data Provider";
    public static final String DATA_COLLECTOR_DESCRIPTION     = "VMware Data Collector for Solarwinds";
    /**
     * Empty; nothing in this collector reads it.
     */
    public static final String DATA_COLLECTOR_ENDPOINT_DESCRIPTION = "";

}
