/*
 * Shows a discount summary of up to two discount titles plus a see-all link whose text carries the
 * total count. Each constructor binds the child views through initViews, so setTitles and
 * setOnSeeAllClickListener can be called once the view exists.
 */
package com.payment.paymentsdk.creditcard.view.customs

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatTextView
import com.payment.paymentsdk.R

internal class DiscountsView : FrameLayout {
    private lateinit var discount1Title: AppCompatTextView
    private lateinit var discount2Title: AppCompatTextView
    private lateinit var seeAllDiscounts: AppCompatTextView
    private lateinit var view: FrameLayout

    constructor(context: Context) : super(context) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initViews(context)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initViews(context)


    }

    /**
     * With attachToRoot true the layout is added to this view and inflate returns this view, which
     * is why the FrameLayout cast holds.
     */
    private fun initViews(context: Context) {
        view =
            LayoutInflater.from(context).inflate(R.layout.view_discounts, this, true) as FrameLayout

        discount1Title = view.findViewById(R.id.payment_sdk_discount_title_1)
        discount2Title = view.findViewById(R.id.payment_sdk_discount_title_2)
        seeAllDiscounts = view.findViewById(R.id.payment_sdk_discount_see_all)
    }

    fun setOnSeeAllClickListener(listener: OnClickListener) {
        seeAllDiscounts.setOnClickListener(listener)
    }

    /**
     * The list needs at least one entry, since the first is read unchecked. The second title view
     * shows only for two or more, so five titles show the first two and pass 5 to the see-all
     * text.
     */
    fun setTitles(titles: List<String>) {
        discount1Title.text = titles[0]

        if (titles.size > 1) {
            discount2Title.visibility = View.VISIBLE
            discount2Title.text = titles[1]
        }

        seeAllDiscounts.text =
            context.getString(R.string.payment_sdk_discount_see_all, titles.size)
    }
}
