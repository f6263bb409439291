/*
 * Decides from execution flags whether to run, and explains why.
 */
package com.garterel.solarwinds.Configuration;

import java.util.Map;

public interface IFilter {
  Boolean shouldExecute(Map<String, ?> executionFlags);
  String why(Map<String, ?> executionFlags);
}
