/*
 * Serializable holder of one address, where getFull builds the single display line from the four
 * location fields and leaves sc out.
 */
package com.quanenix.box.models;

import java.io.Serializable;

/**
 * One address of the user with its personal account (sc). Stored inside User.address as JSON with
 * the keys city, street, house, flat and sc; any of them may be null.
 */
public class UserAddress implements Serializable {

    public String city;
    public String street;
    public String house;
    public String flat;
    public String sc;

    /**
     * The readable address line: city, street, house and flat joined by ", ", skipping null or
     * empty parts. For example "Москва, Ленина, 1, 5".
     */
    public String getFull() {
        StringBuilder builder = new StringBuilder();
        // For example, city "Москва", street null, house "1" and flat "" give "Москва, 1", and all
        // parts empty give "". The separator is added only once something is already written, so
        // there are no leading or doubled commas.
        for (String part : new String[]{city, street, house, flat}) {
            if (part != null && !part.isEmpty()) {
                if (builder.length() > 0) {
                    builder.append(", ");
                }
                builder.append(part);
            }
        }
        return builder.toString();
    }
}
