// Stand-in for the camera views of package s2: the preview view.
package s2

import android.content.Context
import android.hardware.Camera
import android.view.SurfaceHolder
import android.view.SurfaceView

/** Shows the preview of [camera] while its surface exists. */
class c_2(context: Context) : SurfaceView(context), SurfaceHolder.Callback {
    @JvmField var camera: Camera? = null

    init {
        holder.addCallback(this)
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        camera?.setPreviewDisplay(holder)
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {
        camera?.startPreview()
    }

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        camera?.stopPreview()
    }
}

/** Hosts the camera preview: [j] holds the callback told the camera once, [d] the preview's container. */
class d_2(callback: (Any?) -> Any?, @JvmField val d: android.view.ViewGroup) {
    @JvmField val j = java.lang.ref.WeakReference<Any?>(callback)
}
