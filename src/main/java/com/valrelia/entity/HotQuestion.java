/*
 * A class with no fields, methods or declared constructors.
 */
package com.valrelia.entity;

public class HotQuestion {

}
