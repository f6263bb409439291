/*
 * Turns one filter line of the form "<kind> <name>=<value>" into an IFilter. The kind is one of
 * the case-sensitive prefixes contains, min, max, minV or maxV, each followed by a space. Anything
 * else, or a remainder that does not split into exactly two parts, throws
 * IllegalArgumentException.
 */
package com.garterel.solarwinds.Configuration;

import com.garterel.solarwinds.Configuration.Filters.ContainsFilter;
import com.garterel.solarwinds.Configuration.Filters.MaxFilter;
import com.garterel.solarwinds.Configuration.Filters.MaxVersionFilter;
import com.garterel.solarwinds.Configuration.Filters.MinFilter;
import com.garterel.solarwinds.Configuration.Filters.MinVersionFilter;

public class FilterFactory {
  public static IFilter getFilter(String filterText) {
    if(filterText.startsWith("contains ")) {
        // The name and value are not trimmed, so "contains Status = 2" gives "Status " and " 2".
        String[] args = filterText.replaceFirst("contains ", "").split("=");

        // "Status=" splits into just ["Status"], because trailing empty strings are dropped, and
        // "a=b=c" gives three parts, so both throw.
        if(args.length == 2) {
          return new ContainsFilter(args[0], args[1]);
        } else {
          throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid ContainsFilter");
        }
    } else if(filterText.startsWith("min ")) {
        String[] args = filterText.replaceFirst("min ", "").split("=");

        if(args.length == 2) {
          return new MinFilter(args[0], args[1]);
        } else {
          throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid MinFilter");
        }
    } else if(filterText.startsWith("max ")) {
        String[] args = filterText.replaceFirst("max ", "").split("=");

        if(args.length == 2) {
          return new MaxFilter(args[0], args[1]);
        } else {
          throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid MaxFilter");
        }
    } else if(filterText.startsWith("minV ")) {
        String[] args = filterText.replaceFirst("minV ", "").split("=");

        if(args.length == 2) {
          return new MinVersionFilter(args[0], args[1]);
        } else {
          throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid MinVersionFilter");
        }
    } else if(filterText.startsWith("maxV ")) {
        String[] args = filterText.replaceFirst("maxV ", "").split("=");

        if(args.length == 2) {
          return new MaxVersionFilter(args[0], args[1]);
        } else {
          throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid MaxVersionFilter");
        }
    } else {
      throw new IllegalArgumentException("getFilter argument '" + filterText + "' cannot parse into valid IFilter");
    }
  }
}
