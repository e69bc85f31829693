/*
 * Closes the given bottom sheet when the clicked view is tapped. It changes no activity state, so
 * any payment method or price chosen in the sheet is left as it was.
 */
package app.removead.anim;

import android.view.View;

import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.calvidex.waterreminder.module.removead.RemoveAdsActivity;

public final class DismissSheetListener implements View.OnClickListener {

    public final BottomSheetDialog sheetDialog;

    public DismissSheetListener(BottomSheetDialog sheetDialog) {
        this.sheetDialog = sheetDialog;
    }

    @Override
    public final void onClick(View v) {
        final BottomSheetDialog sheetDialog = this.sheetDialog;
        String sourceFrom = RemoveAdsActivity.sourceFrom;
        sheetDialog.dismiss();
    }

}
