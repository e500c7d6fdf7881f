/*
 * Shows an item list for choosing the document file type and reports the choice to an
 * OnPickListener2. The items are image, then PDF when PdfConverter.isPdfSupported allows it, then
 * cancel. The click handler maps positions back to types by checking how many items were built.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;

import com.alibaba.dingtalk.doclens.DocFileType;

/**
 * Dialog for picking the document file type
 */
public class DocPickDialog {
    private OnPickListener2 listener;
    private Context context;

    /**
     * Both arguments are stored as given; a null listener turns every click into a no-op.
     */
    public DocPickDialog(Context context, OnPickListener2 listener) {
        this.listener = listener;
        this.context = context;
    }

    public void showPickerDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);

        Resources res = context.getResources();
        // Without resources, no dialog is built or shown and the listener is never called.
        if (res != null) {
            final CharSequence[] sequences;

            if (PdfConverter.isPdfSupported()) {
                sequences = new CharSequence[]{res.getString(DocResources.StringIds.dt_photo_image), res
                        .getString(DocResources.StringIds.dt_photo_pdf_file), res.getString(DocResources.StringIds.dt_photo_cancel)};
            } else {
                sequences = new CharSequence[]{res.getString(DocResources.StringIds.dt_photo_image), res
                        .getString(DocResources.StringIds.dt_photo_cancel)};
            }

            // The item list dismisses the dialog on any click, whether or not a listener is set.
            builder.setItems(sequences, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (listener != null) {
                        switch (which) {
                            case 0:
                                listener.onTypeSelected(dialog, DocFileType.IMAGE);
                                break;
                            case 1:
                                // Position 1 means PDF only in the three-item list; in the
                                // two-item list it is the cancel entry.
                                if (sequences.length == 3) {
                                    listener.onTypeSelected(dialog, DocFileType.PDF);
                                    break;
                                }
                                if (sequences.length == 2) {
                                    listener.onCancel(dialog);
                                }
                                break;
                            // Position 2, the cancel entry of the three-item list, lands here.
                            default:
                                listener.onCancel(dialog);
                                break;
                        }
                    }
                }
            });

            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    public interface OnPickListener2 {

        public void onTypeSelected(DialogInterface dialog, DocFileType type);

        public void onCancel(DialogInterface dialog);
    }
}
