/*
 * Stand-in for the shrunk build's holder of the byte-order mark that Downloader drops: a is
 * commons-io's UTF-8 mark.
 */
package a.a.a.a;

import org.apache.commons.io.ByteOrderMark;

public final class a_2 {
	public static final ByteOrderMark a = ByteOrderMark.UTF_8;
}
