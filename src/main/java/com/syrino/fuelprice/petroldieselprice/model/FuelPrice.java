/*
 * Holds one record of string values read from a JSON object: an id, a name, petrol and diesel
 * values from the nested "iocl" and "hp" objects, and a top-level "hp_city". The JSON constructor
 * fills the fields in a fixed order, and the setters let callers build or change a record by hand.
 */
package com.syrino.fuelprice.petroldieselprice.model;

import org.json.JSONObject;

public class FuelPrice {

    String id;
    String name;
    String iocl_petrol;
    String iocl_diesel;
    String hp_petrol;
    String hp_diesel;
    String hp_city;

    /**
     * Leaves every field null until the setters fill it.
     */
    public FuelPrice() {
    }

    /**
     * Keys are read top to bottom, and org.json getString and getJSONObject throw when a key is
     * absent. The first missing key therefore ends parsing, so earlier fields keep their values
     * and later ones stay null. For example, with no "hp" object the id, name and iocl values are
     * set, but hp_petrol, hp_diesel and hp_city stay null.
     */
    public FuelPrice(JSONObject jsonResponse) {
        try {
            this.id = jsonResponse.getString("id");
            this.name = jsonResponse.getString("name");

            JSONObject iocl_petrol_diesel = jsonResponse.getJSONObject("iocl");
            this.iocl_petrol = iocl_petrol_diesel.getString("petrol");
            this.iocl_diesel = iocl_petrol_diesel.getString("diesel");

            JSONObject hp_petrol_diesel = jsonResponse.getJSONObject("hp");
            this.hp_petrol = hp_petrol_diesel.getString("petrol");
            this.hp_diesel = hp_petrol_diesel.getString("diesel");

            this.hp_city = jsonResponse.getString("hp_city");

        } catch (Exception e) {
            // A missing or malformed key leaves the remaining fields unset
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

    public String getIocl_petrol() {
        return iocl_petrol;
    }

    public void setIocl_petrol(String iocl_petrol) {
        this.iocl_petrol = iocl_petrol;
    }

    public String getIocl_diesel() {
        return iocl_diesel;
    }

    public void setIocl_diesel(String iocl_diesel) {
        this.iocl_diesel = iocl_diesel;
    }

    public String getHp_diesel() {
        return hp_diesel;
    }

    public void setHp_diesel(String hp_diesel) {
        this.hp_diesel = hp_diesel;
    }

    public String getHp_petrol() {
        return hp_petrol;
    }

    public void setHp_petrol(String hp_petrol) {
        this.hp_petrol = hp_petrol;
    }

    public String getHp_city() {
        return hp_city;
    }

    public void setHp_city(String hp_city) {
        this.hp_city = hp_city;
    }
}
