// Stand-in for package listeners: owns the value its listeners are told.
package listeners

class ListenerOwner(@JvmField val value: Any?)
