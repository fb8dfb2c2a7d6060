// Stand-in for the media-session helper b_2: keeps the playback state a session last reported.
package android.support.v4.media.session

object b_2 {
    @JvmStatic
    var state = 0
        private set

    @JvmStatic
    fun b(state: Int) {
        this.state = state
    }
}
