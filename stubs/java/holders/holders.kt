// Stand-in for the holders of package holders: one value.
package holders

class ValueHolder(@JvmField var value: Any?)
