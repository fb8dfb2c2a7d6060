/*
 * Shows a nullable list of strings as RecyclerView rows and reports the string of a tapped row to
 * a SelectionListener. onCreateViewHolder inflates each row from the support library's simple
 * dropdown item layout. onBindViewHolder fills that row's text view and styles it with the SDK's
 * font color and font. getItemCount treats a null list as empty.
 */
package com.payment.paymentsdk.creditcard

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import androidx.recyclerview.widget.RecyclerView
import com.payment.paymentsdk.R
import com.payment.paymentsdk.helper.extensions.findView
import com.payment.paymentsdk.helper.extensions.onClick
import com.payment.paymentsdk.helper.listeners.SelectionListener

internal class CardOptionAdapter(
    private val items: List<String>?,
    private val listener: SelectionListener<String?>,
) : RecyclerView.Adapter<CardOptionAdapter.OptionViewHolder>() {

    override fun onBindViewHolder(holder: OptionViewHolder, position: Int) {
        // The dropdown item layout's text view carries the platform id text1.
        val textView =
            holder.itemView.findView<TextView>(android.R.id.text1)
        textView.text = items?.get(position)
        textView.setTextColor(
            ContextCompat.getColor(
                textView.context,
                R.color.payment_sdk_primary_font_color
            )
        )
        textView.setTypeface(
            ResourcesCompat.getFont(
                textView.context,
                R.font.payment_sdk_primary_font
            )
        )
        // The handler reports the item at the position given to this bind; any action on it
        // belongs to the listener.
        holder.itemView.onClick {
            listener.onItemSelected(items?.get(position))
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): OptionViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(
                R.layout.support_simple_spinner_dropdown_item,
                parent,
                false
            )
        return OptionViewHolder(view)
    }

    override fun getItemCount(): Int {
        // A null list gives zero rows, so onBindViewHolder is never reached with items null.
        return items?.size ?: 0
    }

    class OptionViewHolder(v: View) : RecyclerView.ViewHolder(v)

}
