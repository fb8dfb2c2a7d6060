package com.payment.paymentsdk.helper.extensions

import android.view.View
import com.google.gson.Gson

/**
 * The caller picks the view type through the type it expects. A mismatched type throws
 * ClassCastException where the view is used.
 */
fun <T : View> View.findView(id: Int): T = findViewById(id)

/** The view with [id], where the caller needs no subtype. */
@JvmName("findAnyView")
fun View.findView(id: Int): View = findViewById(id)

fun View.onClick(action: () -> Unit) = setOnClickListener { action() }

fun View.hide() {
    visibility = View.GONE
}

fun View.setVisible(visible: Boolean) {
    visibility = if (visible) View.VISIBLE else View.GONE
}

/**
 * Makes a new Gson on each call. Gson leaves null fields out unless configured otherwise.
 */
fun Any.toJson(): String = Gson().toJson(this)

/** The object as the plain JSON map the gateway reads; unset fields are left out. */
fun Any.toPlainMap(): String = toJson()
