/*
 * Shows an application version's change log in a dialog built from the given layout id, filling
 * whichever of the header, text and close button views that layout contains.
 */
package com.lgt.updater;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Html;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.app.rtt.viewer.R;

// The change log of an application version in a dialog (layout changes_dlg_white or one with the same ids:
// header, upd_changes_text, cancel_button).
public class ChangesDlg {

    private ChangesDlg() {
    }

    public static void create_changes_dlg(Context context, Activity activity, int layout, int theme,
                                          String version, String changes) {
        if (activity == null || activity.isFinishing()) return;

        // A theme value of 1 picks the light Material dialog style; every other value, 0 included,
        // picks the dark one.
        final Dialog dialog = new Dialog(activity, theme == 1
                ? android.R.style.Theme_Material_Light_Dialog_NoActionBar
                : android.R.style.Theme_Material_Dialog_NoActionBar);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        dialog.setCanceledOnTouchOutside(true);

        TextView header = dialog.findViewById(R.id.header);
        if (header != null) header.setText(context.getString(R.string.upd_changes_title, version));

        TextView text = dialog.findViewById(R.id.upd_changes_text);
        if (text != null) {
            // Null or blank text shows a fixed no-changes message. Text containing any '<' is
            // parsed as HTML, so a plain note such as 'a < b' also goes through the HTML parser.
            // Anything else is shown as is.
            if (changes == null || changes.trim().length() == 0) {
                text.setText(R.string.upd_no_changes);
            } else if (changes.contains("<")) {
                text.setText(Html.fromHtml(changes));
            } else {
                text.setText(changes);
            }
        }

        View close = dialog.findViewById(R.id.cancel_button);
        if (close != null) close.setOnClickListener(v -> dialog.dismiss());

        dialog.show();
    }
}
