/*
 * Reply whose data is a single boolean flag from the calculator check.
 */
package com.selbetix.piaou.net.result;

public class CheckCalculatorResult extends Result {

    public boolean data;
}
