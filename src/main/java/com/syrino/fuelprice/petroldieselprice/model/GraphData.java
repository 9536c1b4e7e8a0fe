package com.syrino.fuelprice.petroldieselprice.model;

/**
 * Named by GraphFragment's list; it carries no data.
 */
public class GraphData {

}
