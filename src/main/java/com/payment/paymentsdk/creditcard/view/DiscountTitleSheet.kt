/*
 * Shows a bottom sheet of discount titles that are passed in through its arguments. newInstance
 * copies the titles into the arguments bundle, and the lazy titles property reads them back.
 * onCreateView hands the titles to DiscountTitleAdapter, with this sheet as the selection
 * listener. onCreateDialog makes the sheet open tall instead of at its default collapsed height.
 */
package com.payment.paymentsdk.creditcard.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import app.payment.ui.TitlesLambda
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payment.paymentsdk.R
import com.payment.paymentsdk.discount.DiscountTitleAdapter
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.onClick
import com.payment.paymentsdk.helper.listeners.SelectionListener
import java.util.ArrayList

internal class DiscountTitleSheet : BottomSheetDialogFragment(),  SelectionListener<String?> {

    /**
     * Read once, on first access; missing arguments or a missing key give an empty list, which
     * still goes to the adapter.
     */
    private val titles: List<String> by lazy {
        arguments?.getStringArrayList("titles_key").orEmpty()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // The cast holds because BottomSheetDialogFragment creates a BottomSheetDialog, and
        // behavior is only reachable on that type.
        val dialog = super.onCreateDialog(savedInstanceState) as BottomSheetDialog
        val behavior = dialog.behavior
        // A peek height equal to the display height, such as 2400 on a screen 2400 pixels tall,
        // lets the collapsed state show as much of the sheet as fits.
        behavior.peekHeight = resources.displayMetrics.heightPixels
        return dialog
    }

    // Titles are display-only; a selection triggers nothing.
    override fun onItemSelected(item: String?) {
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    companion object {
        fun newInstance(discountsTitles: List<String>): DiscountTitleSheet {
            val fragment = DiscountTitleSheet()
            val args = Bundle()
            // Bundle stores string lists only as ArrayList, so the titles are copied into one.
            args.putStringArrayList("titles_key", ArrayList(discountsTitles))
            fragment.arguments = args
            return fragment
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view = inflater.inflate(R.layout.fragment_discount_title_list, container, false)
        val adapter = DiscountTitleAdapter(titles, this)
        view.findView<RecyclerView>(R.id.payment_sdk_recyclerView).adapter =
            adapter
        view.findView<View>(R.id.payment_sdk_iv_close).onClick {
            TitlesLambda(this, 1)()
        }
        return view
    }

}
