/*
 * Declares three int constants with the values 0, 1 and 2.
 */
package localpic.api;

public interface LocalPicKinds {

	public static final int KIND_FIRST = 0;

	public static final int KIND_SECOND = 1;

	public static final int KIND_THIRD = 2;
}
