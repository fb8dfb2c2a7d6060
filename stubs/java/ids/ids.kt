// Stand-in for the ids of package ids: an id of three 32-bit parts.
package ids

class CompositeId(@JvmField val high: Int, @JvmField val middle: Int, @JvmField val low: Int)
