/*
 * Adds nothing to Item; Content's fruits list is parsed into it.
 */
package com.obdeza.Entities;

public class Fruit extends Item {
}
