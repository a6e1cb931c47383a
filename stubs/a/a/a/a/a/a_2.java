/*
 * Stand-in for the shrunk build's name of commons-io's BOMInputStream: a stream that drops the
 * given byte-order mark at its start.
 */
package a.a.a.a.a;

import org.apache.commons.io.ByteOrderMark;
import org.apache.commons.io.input.BOMInputStream;

import java.io.InputStream;

public final class a_2 extends BOMInputStream {
	@SuppressWarnings("deprecation")
	public a_2(InputStream in, ByteOrderMark bom) {
		super(in, bom);
	}
}
