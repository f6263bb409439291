/*
 * Compares dotted version strings numerically for the version filters. Each string is split on
 * dots into a list of integers, the lists are compared part by part, and leftover parts count only
 * when nonzero.
 */
package com.garterel.solarwinds.Configuration.Filters;

import java.util.ArrayList;
import java.util.List;

public abstract class VersionFilter {
    //True means if V1 is less than or equal to V2
    protected Boolean lessThanOrEqual(List<Integer> v1, List<Integer> v2) {
        int v1_index = 0;
        int v2_index = 0;
        // Equal parts advance both indexes; the first differing part decides the result. So [1,10]
        // versus [1,9] returns false.
        while ((v1.size() - v1_index > 0) && (v2.size() - v2_index > 0)) {
            Integer part1 = v1.get(v1_index);
            Integer part2 = v2.get(v2_index);
            if (part1 < part2) {
                return true;
            }

            if (part2 < part1) {
                return false;
            }
            v1_index ++;
            v2_index ++;
        }

        // Leftover parts on either side matter only when nonzero: [1,2,0] versus [1,2] gives true,
        // and [1,2,1] versus [1,2] gives false.
        while ((v1.size() - v1_index > 0)) {
            Integer part1 = v1.get(v1_index);
            if (part1 > 0) {
                return false;
            }
            v1_index ++;
        }

        while ((v2.size() - v2_index > 0)) {
            Integer part2 = v2.get(v2_index);
            if (part2 > 0) {
                return true;
            }
            v2_index ++;
        }

        return true;
    }

    protected Boolean lessThanOrEqual(String v1, String v2) {
        // An empty version on either side makes the check false, so neither version filter passes
        // on it.
        if (v1.isEmpty() || v2.isEmpty()) {
            return false;
        }

        return lessThanOrEqual(versionStringToList(v1), versionStringToList(v2));
    }

    protected List<Integer> versionStringToList(String versionString){
        List<Integer> versionList = new ArrayList<>();

        if(versionString == null){
            return versionList;
        }

        String [] parts = versionString.split("\\.");
        for(String part : parts) {
            // A non-numeric part such as "2a" throws NumberFormatException.
            versionList.add(Integer.parseInt(part));
        }

        return versionList;
    }
}
