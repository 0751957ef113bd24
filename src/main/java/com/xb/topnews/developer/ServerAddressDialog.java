package com.xb.topnews.developer;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.thtopnews.app.R;

/**
 * Edits the API server the developer build talks to: host and port, stored in the default
 * preferences ("developer_server_host", "developer_server_port") that HttpClient reads. The
 * hosting screen is told when they change.
 */
public class ServerAddressDialog extends DialogFragment {

    /** Told after a new host or port was stored. */
    public interface OnServerAddressChangedListener {
        void onServerAddressChanged();
    }

    public static ServerAddressDialog newInstance() {
        return new ServerAddressDialog();
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final Context context = getActivity();
        final SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
        final EditText hostEdit = new EditText(context);
        hostEdit.setHint("host");
        hostEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_URI);
        // The port is stored as a string too, so both values are read with getString. A missing
        // key shows an empty field.
        hostEdit.setText(sp.getString("developer_server_host", ""));
        final EditText portEdit = new EditText(context);
        portEdit.setHint("port");
        portEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
        portEdit.setText(sp.getString("developer_server_port", ""));
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        // This is 16 dp side padding in pixels; with density 2.0 the sides are 32 px and the top
        // 16 px.
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        content.setPadding(pad, pad / 2, pad, 0);
        content.addView(hostEdit);
        content.addView(portEdit);
        return new AlertDialog.Builder(context)
                .setTitle("Server")
                .setView(content)
                .setNegativeButton(R.string.cancel, null)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        sp.edit()
                                .putString("developer_server_host", hostEdit.getText().toString().trim())
                                .putString("developer_server_port", portEdit.getText().toString().trim())
                                .apply();
                        // The hosting activity is told only if it implements the listener. A
                        // detached dialog has no activity, and then the change is only stored.
                        if (getActivity() instanceof OnServerAddressChangedListener) {
                            ((OnServerAddressChangedListener) getActivity()).onServerAddressChanged();
                        }
                    }
                })
                .create();
    }
}
