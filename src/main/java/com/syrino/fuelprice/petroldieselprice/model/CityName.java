/*
 * A city with its id, its name and the id of its state. It can be built empty, from values, or
 * from a JSON object, and state_id is matched against StateName ids to find its state.
 */
package com.syrino.fuelprice.petroldieselprice.model;

import org.json.JSONObject;

public class CityName {

    String id;
    String name;
    String state_id;

    public CityName() {
    }

    public CityName(String id, String name, String state_id) {
        this.id = id;
        this.name = name;
        this.state_id = state_id;
    }

    public CityName(JSONObject jsonResponse) {
        // Parsing stops at the first missing key. A record without "state_id" keeps id and name
        // but leaves state_id null, and HomeActivity's lookup then finds no state for it.
        try {
            this.id = jsonResponse.getString("id");
            this.name = jsonResponse.getString("name");
            this.state_id = jsonResponse.getString("state_id");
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

    public String getState_id() {
        return state_id;
    }

    public void setState_id(String state_id) {
        this.state_id = state_id;
    }
}
