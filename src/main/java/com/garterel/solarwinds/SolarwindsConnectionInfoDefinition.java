/*
 * Declares, in one chained builder, the connection parameters the SolarWinds collector accepts: a
 * hostname in any of several address forms, a port that defaults to 17778, a username and a
 * password without the optional marker, and optional excluded-query, auxiliary YAML path and
 * version entries.
 */
package com.garterel.solarwinds;

import com.garterel.exuno.definition.ConnectionInfoDefinition;
import com.garterel.exuno.definition.HostnameParameterDefinition;
import com.garterel.exuno.definition.IConnectionInfoDefinition;
import com.garterel.exuno.definition.ParameterDefinition;
import com.garterel.exuno.definition.PortParameterDefinition;

/**
 * <h1>SolarWinds Connection Info Definition</h1>
 * <p>
 * Defines which {@link ParameterDefinition}s are required for connecting to SolarWinds
 * </p>
 */
public class SolarwindsConnectionInfoDefinition {

    public static IConnectionInfoDefinition getConnectionInfoDefinition() {
        // A new definition is built on every call; SolarwindsDataCollector validates against it,
        // and the excluded_queries and auxiliary_yaml_location entries it permits are the same
        // keys that collect reads.
        return new ConnectionInfoDefinition()
            .with(new HostnameParameterDefinition(SolarwindsConstants.HOST)
                .acceptFqdn()
                .acceptIpv4()
                .acceptShortName()
                .acceptIpv4Cidr()
                .acceptIpv6()
                .acceptIpv6Cidr()
            )
            .with(new PortParameterDefinition(SolarwindsConstants.PORT)
                .asOptionalWithDefault(SolarwindsConstants.DEFAULT_PORT)
            )
            .with(new ParameterDefinition(SolarwindsConstants.USERNAME))
            .with(new ParameterDefinition(SolarwindsConstants.PASSWORD))
            .with(new ParameterDefinition(SolarwindsConstants.EXCLUDED_QUERIES)
                .asOptional()
            )
            .with(new ParameterDefinition(SolarwindsConstants.AUX_YAML_LOCATION)
                .asOptional()
            )
            .with(new ParameterDefinition(SolarwindsConstants.VERSION)
                .asOptional()
            );
	}
}
