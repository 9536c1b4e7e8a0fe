/*
 * Checks how FuelPrice parses one city's price object, both when it is complete and when the hp
 * object is missing.
 */
package com.syrino.fuelprice.petroldieselprice.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.json.JSONObject;
import org.junit.Test;

public class FuelPriceTest {

    @Test
    public void parsesNestedPricesAndStopsAtTheFirstMissingKey() throws Exception {
        // Prices stay as the JSON strings, so the getters return text such as "87.15" rather than
        // numbers.
        FuelPrice price = new FuelPrice(new JSONObject("{\"id\":\"101\",\"name\":\"New Delhi\","
                + "\"iocl\":{\"petrol\":\"90.80\",\"diesel\":\"87.15\"},"
                + "\"hp\":{\"petrol\":\"90.95\",\"diesel\":\"87.30\"},\"hp_city\":\"Delhi\"}"));
        assertEquals("New Delhi", price.getName());
        assertEquals("87.15", price.getIocl_diesel());
        assertEquals("90.95", price.getHp_petrol());
        assertEquals("Delhi", price.getHp_city());

        // Without the hp object, the iocl prices read before it must be kept and hp_petrol must be
        // null.
        FuelPrice partial = new FuelPrice(new JSONObject("{\"id\":\"101\",\"name\":\"New Delhi\","
                + "\"iocl\":{\"petrol\":\"90.80\",\"diesel\":\"87.15\"}}"));
        assertEquals("90.80", partial.getIocl_petrol());
        assertNull(partial.getHp_petrol());
    }
}
