/*
 * Declares an empty class in the model package with no fields or methods.
 */
package com.syrino.fuelprice.petroldieselprice.model;

public class StateFuelPrice {

}
