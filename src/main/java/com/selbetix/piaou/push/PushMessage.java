/*
 * Empty class with no fields or methods; it holds no push data.
 */
package com.selbetix.piaou.push;

public class PushMessage {
}
