// Stand-in for the function types of package r7; the ones with a known shape are the stdlib's own.
package r7

/** A one-argument function. */
typealias l_2 = (Any?) -> Any?

/** A no-argument function. */
typealias a_2 = () -> Any?

/** The function type that lambda bases implement. */
interface s_2
