/*
 * Inherits all of the support-library FileProvider's behavior and adds none.
 */
package com.selbetix.piaou.utils;

import android.support.v4.content.FileProvider;

public class CustomerFileProvider extends FileProvider {

}
