/*
 * Gets the confirm and cancel clicks together with the dialog that raised them.
 */
package unnamed;

import android.app.Dialog;

public interface ShareDialogListener {
    void onConfirm(Dialog dialog);

    void onCancel(Dialog dialog);
}
