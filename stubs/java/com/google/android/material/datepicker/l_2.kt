// Stand-in for the click listener l_2 of the date picker's package, as the scan screen uses it: kind 8
// closes the scan whose result text was clicked.
package com.google.android.material.datepicker

import android.view.View

class l_2(private val target: Any, private val kind: Int) : View.OnClickListener {
    override fun onClick(view: View) {
        if (kind == 8) (target as G2.x_2).l()
    }
}
