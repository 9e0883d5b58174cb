/*
 * Declares a class with no fields or methods of its own.
 */
package com.selbetix.piaou.bean;

public class Invitation {

}
