/*
 * Holds one int, fixed by the constructor and readable through value.
 */
package util.holder;

public final class IntHolder {

	public IntHolder(final int i)
	{
		value = i;
	}

	public final int value;
}
