package app.cardscan.scan

/** A frame showed no card: the state says so. */
class ActivityUpdateCoroutine(private val activity: BaseScanActivity) {
    /**
     * Unlike InterimResultCoroutine, this leaves the result text as it is.
     */
    fun run() = activity.setState(G2.q_2.c)
}
