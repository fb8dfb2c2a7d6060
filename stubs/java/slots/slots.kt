// Stand-in for package slots: a slot that holds one element's value.
package slots

class Slot(@JvmField var value: Any?)
