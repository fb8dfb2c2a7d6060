// Stand-in for the work library's package tracking: the holder of the constraint controllers.
package tracking

import controllers.ConstraintController

class StateHolder(val controllers: List<ConstraintController>)
