/* Stand-in for the Hyphenate IM SDK (not served, native): base of objects that wrap a server-side record. */
package com.hyphenate.chat;

public class EMBase<T> {

    protected T emaObject;

    public EMBase() {
    }
}
