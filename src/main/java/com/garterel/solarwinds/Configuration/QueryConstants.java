/*
 * Layout names; Query matches ROW_BASED ignoring case.
 */
package com.garterel.solarwinds.Configuration;

public class QueryConstants {
  public static final String ROW_BASED = "row_based";
  public static final String COLUMN_BASED = "column_based";
}
