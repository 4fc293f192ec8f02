/*
 * Declares an empty class with no fields, constructors or methods.
 */
package com.sn.vhome.model;

public class ModelStub {
}
