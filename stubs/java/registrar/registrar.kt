// Stand-in for package registrar: which version detail an extractor reads.
package registrar

class VersionExtractor(@JvmField val type: Int)
