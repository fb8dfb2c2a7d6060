// Stand-in for package priority: how urgent an event is.
package priority

enum class Priority { DEFAULT, VERY_LOW, HIGHEST }
