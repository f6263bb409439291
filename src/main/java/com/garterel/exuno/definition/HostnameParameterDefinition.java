/*
 * Validates a host name parameter against the forms switched on by the accept methods. A value
 * passes when it matches any enabled form and fails with a message otherwise. Names are checked
 * label by label against one pattern and IPv4 by a dotted-quad pattern. CIDR forms are split at
 * '/' and the prefix length is checked, and IPv6 is parsed with InetAddress. With no form enabled,
 * every value fails.
 */
package com.garterel.exuno.definition;

import java.net.InetAddress;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.Set;
import java.util.regex.Pattern;

/**
 * A host name parameter: a value passes when it has one of the accepted forms.
 */
public class HostnameParameterDefinition extends ParameterDefinition {

    private enum Form { FQDN, SHORT_NAME, IPV4, IPV4_CIDR, IPV6, IPV6_CIDR }

    /**
     * A label is 1 to 63 letters, digits or hyphens that starts and ends with a letter or digit.
     * So "a-b" matches, while "-ab" and "ab-" do not.
     */
    private static final Pattern LABEL = Pattern.compile("[A-Za-z0-9]([A-Za-z0-9-]{0,61}[A-Za-z0-9])?");
    private static final Pattern IPV4 = Pattern.compile("((25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)\\.){3}(25[0-5]|2[0-4]\\d|1\\d\\d|[1-9]?\\d)");

    private final Set<Form> accepted = EnumSet.noneOf(Form.class);

    public HostnameParameterDefinition(String key) {
        super(key);
    }

    public HostnameParameterDefinition acceptFqdn() {
        accepted.add(Form.FQDN);
        return this;
    }

    public HostnameParameterDefinition acceptShortName() {
        accepted.add(Form.SHORT_NAME);
        return this;
    }

    public HostnameParameterDefinition acceptIpv4() {
        accepted.add(Form.IPV4);
        return this;
    }

    public HostnameParameterDefinition acceptIpv4Cidr() {
        accepted.add(Form.IPV4_CIDR);
        return this;
    }

    public HostnameParameterDefinition acceptIpv6() {
        accepted.add(Form.IPV6);
        return this;
    }

    public HostnameParameterDefinition acceptIpv6Cidr() {
        accepted.add(Form.IPV6_CIDR);
        return this;
    }

    @Override
    protected String check(String value) {
        // The first enabled form that matches ends the loop with null, meaning valid.
        for (Form form : accepted) {
            if (hasForm(value, form)) {
                return null;
            }
        }
        return "is not a valid host name or address: '" + value + "'.";
    }

    private static boolean hasForm(String value, Form form) {
        String[] cidr = value.split("/", -1);
        switch (form) {
            case SHORT_NAME:
                return LABEL.matcher(value).matches();
            case FQDN:
                String[] labels = value.split("\\.", -1);
                return value.length() <= 253 && labels.length > 1 && !labels[labels.length - 1].matches("\\d+")
                    && Arrays.stream(labels).allMatch(label -> LABEL.matcher(label).matches());
            case IPV4:
                return IPV4.matcher(value).matches();
            case IPV4_CIDR:
                return cidr.length == 2 && IPV4.matcher(cidr[0]).matches() && isPrefix(cidr[1], 32);
            case IPV6:
                return isIpv6(value);
            default:
                return cidr.length == 2 && isIpv6(cidr[0]) && isPrefix(cidr[1], 128);
        }
    }

    private static boolean isPrefix(String value, int max) {
        // The prefix must be one to three digits and no larger than the maximum. So "24" passes
        // for IPv4, "33" fails for IPv4 but passes for IPv6, and "08" passes.
        return value.matches("\\d{1,3}") && Integer.parseInt(value) <= max;
    }

    /**
     * A text with a colon is read as an IPv6 literal, never looked up by name.
     */
    private static boolean isIpv6(String value) {
        try {
            // Any exception thrown while parsing is caught below and counts as not IPv6.
            return value.contains(":") && InetAddress.getByName(value) != null;
        } catch (Exception e) {
            return false;
        }
    }
}
