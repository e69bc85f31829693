package com.calvidex.waterreminder.module.removead

import androidx.constraintlayout.widget.ConstraintLayout
import com.calvidex.waterreminder.R

class RemoveAdsActivity {
    class RemoveAdsAction(private val index: Int, private val activity: RemoveAdsActivity) : Function0<Unit> {
        override fun invoke() {
            when (index) {
                0 -> RemoveAdsActivity.callSuperOnBackPressed(activity)

                1 -> activity.findViewById<ConstraintLayout>(R.id.purchaseButtonLayout).callOnClick()
                else -> throw NullPointerException()
            }
        }
    }
}
