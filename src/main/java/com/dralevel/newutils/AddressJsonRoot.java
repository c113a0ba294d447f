/*
 * Gson mapping for one top-level entry of the address JSON: its name and a list of AddressJsonSub
 * sub-entries.
 */
package com.dralevel.newutils;

import java.util.List;

public class AddressJsonRoot {
    private String name;
    private List<AddressJsonSub> sub;

    public String getName() {
        return name;
    }

    public List<AddressJsonSub> getSub() {
        return sub;
    }
}
