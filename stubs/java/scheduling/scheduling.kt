// Stand-in for package scheduling: the uploader and the stores it works on.
package scheduling

class Uploader(@JvmField val eventStore: Any, @JvmField val metricsStore: Any)
