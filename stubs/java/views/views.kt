// Stand-in for package views: holds a container of views.
package views

class ContainerHost(@JvmField val container: android.view.ViewGroup)
