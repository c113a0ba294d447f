/*
 * Gson mapping for one sub-entry of AddressJsonRoot, holding only its name.
 */
package com.dralevel.newutils;

public class AddressJsonSub {
    private String name;

    public String getName() {
        return name;
    }
}
