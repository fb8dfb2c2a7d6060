/*
 * Shows a bottom sheet of the countries from getCountries and returns the picked one to the parent
 * fragment as a fragment result. newInstance stores a key in the arguments. The key used for the
 * result comes from the lazily evaluated ListenKeyLambda. On selection, the ISO value for the name
 * is looked up and sent together with the name under that key, and then the sheet closes.
 */
package com.payment.paymentsdk.creditcard.view

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.recyclerview.widget.RecyclerView
import app.payment.ui.ListenKeyLambda
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.payment.paymentsdk.R
import com.payment.paymentsdk.creditcard.CardOptionAdapter
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.onClick
import com.payment.paymentsdk.helper.listeners.SelectionListener
import com.payment.paymentsdk.helper.utilities.getCountries
import com.payment.paymentsdk.helper.utilities.getCountryIso

internal class CardSelectionSheet : BottomSheetDialogFragment(), SelectionListener<String?> {

    /**
     * Evaluated once, on first access; when it is null no result is sent, but the sheet still
     * dismisses.
     */
    private val key: String? by lazy {
         ListenKeyLambda(this, 0)() as String?
    }

    override fun onItemSelected(name: String?) {
        val value = getCountryIso(name)
        key?.let {
            // Code and name travel as one comma-joined string: an ISO value X and a name N give
            // "X,N".
            val result = bundleOf("countryIso" to "$value,$name")
            // The parent fragment manager delivers this to a listener registered on it under the
            // same key.
            parentFragmentManager.setFragmentResult(it,result)
            }
        dismiss()
    }

    override fun getTheme(): Int {
        return R.style.BaseBottomSheetDialog
    }

    companion object {
        /**
         * The key is kept in the arguments bundle so that it survives fragment recreation.
         */
        fun newInstance(keyToListen: String): CardSelectionSheet {
            val fragment = CardSelectionSheet()
            val args = Bundle()
            args.putString("keyToListen", keyToListen)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        val view =
            inflater.inflate(R.layout.bottom_sheet_list_single_selection, container, false)
        val items: List<String> = getCountries()
        val cardOptionAdapter = CardOptionAdapter(items, this)
        val recyclerView =
            view.findView<RecyclerView>(R.id.payment_sdk_recyclerView)
        recyclerView.adapter = cardOptionAdapter
        view.findView<View>(R.id.payment_sdk_iv_close).onClick {
            ListenKeyLambda(this, 1)()
        }
        return view
    }

}
