package app.tracking

import java.io.File

/**
 * The click-event predictor. The prediction model is not rebuilt: the model file lists, one per line,
 * the view paths (or index paths) whose events the model already predicts.
 */
object EventPredictor {
    @Volatile
    var isInitialized = false
        private set
    private var predicted: Set<String> = emptySet()

    fun initialize(modelFile: File) {
        // Blank lines and surrounding spaces are ignored and duplicates collapse; each call
        // replaces the earlier set.
        predicted = modelFile.readLines().map { it.trim() }.filter { it.isNotEmpty() }.toSet()
        // Set after the set is assigned, so a reader that sees true also sees the loaded paths.
        isInitialized = true
    }

    /**
     * Always false before initialize.
     */
    fun isAlreadyProcessed(path: String, indexPath: String) = path in predicted || indexPath in predicted
}
