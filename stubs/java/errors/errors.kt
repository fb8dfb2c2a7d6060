// Stand-in for package errors: the error of a channel that did not answer.
package errors

import bridge.ChannelError

object ChannelErrors {
    @JvmStatic fun connectionError(channel: String) =
        ChannelError("", "channel-error", "Unable to establish connection on channel: '$channel'.")
}
