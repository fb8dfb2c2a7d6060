// Stand-in for the work library's ids of package s3.
package s3

import model.WorkSpec

/** A piece of work's id [a] and generation. */
data class GenerationalId(@JvmField val a: String, @JvmField val generation: Int)

object b_2 {
    @JvmStatic fun k(spec: Any?): GenerationalId = GenerationalId((spec as WorkSpec).id, 0)
}
