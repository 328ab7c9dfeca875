/*
 * Adds nothing to Item; Content's vegetables list is parsed into it.
 */
package com.obdeza.Entities;

public class Vegetables extends Item {
}
