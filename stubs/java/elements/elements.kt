// Stand-in for package elements: one element of a composition.
package elements

class Element(@JvmField val key: Any?)
