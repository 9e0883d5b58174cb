/* Stand-in for the Hyphenate IM SDK (not served, native): a file shared in a group; only the type of EMGroupChangeListener.onSharedFileAdded's parameter (group files are not offered here). */
package com.hyphenate.chat;

public class EMMucSharedFile {
}
