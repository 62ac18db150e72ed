/*
 * Declares no members; it only binds j's first type parameter to b_2 itself.
 */
package b.c.a;

public final class b_2<TranscodeType> extends j<b_2<TranscodeType>, TranscodeType> {
}
