/*
 * A state's id and name, built empty or from a JSON object with the keys "id" and "name".
 */
package com.syrino.fuelprice.petroldieselprice.model;

import org.json.JSONObject;

public class StateName {

    String id;
    String name;

    public StateName() {
    }

    public StateName(JSONObject jsonResponse) {
        // A missing "name" still keeps the id; a missing "id" leaves both fields null.
        try {
            this.id = jsonResponse.getString("id");
            this.name = jsonResponse.getString("name");
        } catch (Exception e) {
            // A missing key leaves the remaining fields unset
        }
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
