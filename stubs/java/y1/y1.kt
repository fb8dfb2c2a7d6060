// Stand-in for the work library's futures of package y1.
package y1

import java.util.concurrent.CompletableFuture
import java.util.concurrent.Future

interface h_2 : Future<Any?>

/** A future that its owner completes. */
class j_2 : CompletableFuture<Any?>(), h_2
