// Stand-in for the work library's package model: the spec of one piece of work.
package model

/** One piece of work and the names of the constraints it needs. */
class WorkSpec(val id: String, val constraints: Set<String> = emptySet())

/** Where the downloaded prediction model is kept. */
object ModelStore {
    private var modelFile: java.io.File? = null
    @JvmStatic fun getModelFile(): java.io.File? = modelFile
    @JvmStatic fun setModelFile(file: java.io.File?) { modelFile = file }
}
