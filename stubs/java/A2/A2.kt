// Stand-in for the model loader of package A2 (the expiry model).
package A2

class c_2 { companion object { @JvmField val c = u2.ModelLoader("expiry") } }
