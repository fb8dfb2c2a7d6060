/*
 * Holds one n1.r_2 instance in the read-only property clock.
 */
package app.workdb

import n1.r_2

class WorkClockHolder(val clock: r_2)
