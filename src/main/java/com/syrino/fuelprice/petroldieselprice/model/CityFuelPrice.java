/*
 * Parses one city's price record from a JSON object. The name, state and the petrol and diesel
 * prices are kept as text, and their changes as doubles.
 */
package com.syrino.fuelprice.petroldieselprice.model;

import org.json.JSONObject;

/**
 * A city's prices in force and their change from the price before.
 */
public class CityFuelPrice {

    String name;
    String state;
    /**
     * Prices keep the service's text, so a value such as "90.80" keeps its trailing zero when
     * shown.
     */
    String petrol;
    String diesel;
    double petrol_difference;
    double diesel_difference;

    public CityFuelPrice(JSONObject jsonResponse) {
        // Keys are read in order, and the first missing or non-numeric one stops parsing. For
        // example, a record without "diesel" keeps name, state and petrol, but leaves diesel null
        // and both differences at 0.0.
        try {
            this.name = jsonResponse.getString("name");
            this.state = jsonResponse.getString("state");
            this.petrol = jsonResponse.getString("petrol");
            this.diesel = jsonResponse.getString("diesel");
            this.petrol_difference = jsonResponse.getDouble("petrol_difference");
            this.diesel_difference = jsonResponse.getDouble("diesel_difference");
        } catch (Exception e) {
            // A missing or malformed key leaves the remaining fields unset
        }
    }

    public String getName() {
        return name;
    }

    public String getState() {
        return state;
    }

    public String getPetrol() {
        return petrol;
    }

    public String getDiesel() {
        return diesel;
    }

    public double getPetrol_difference() {
        return petrol_difference;
    }

    public double getDiesel_difference() {
        return diesel_difference;
    }
}
