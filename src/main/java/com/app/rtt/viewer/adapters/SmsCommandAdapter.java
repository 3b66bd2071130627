/*
 * Shows a list of SMS command sets as cards and lets the user pass one command to the device's
 * messaging app, addressed to the selected device's phone number. The adapter keeps the list, the
 * device and the host activity in fields, and every row's send button reads all three at click
 * time. Each click builds an smsto: intent with the command as its body, shows a toast if the
 * intent cannot be started, and calls the listener instead when the device has no phone number.
 */
package com.app.rtt.viewer.adapters;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.app.rtt.deivcefragments.SmsSet;
import com.app.rtt.viewer.Commons;
import com.app.rtt.viewer.R;
import com.lib.customtools.CustomTools;

import java.util.ArrayList;

public class SmsCommandAdapter extends RecyclerView.Adapter<SmsCommandAdapter.ViewHolder> {

    /**
     * Backs every row; getItemCount and the click handler both index into it, so it must not be
     * null.
     */
    private ArrayList<SmsSet> list;
    private Commons.DeviceInfo device;
    private Activity context;
    private OnClickErrorListener listener;

    public SmsCommandAdapter(Activity context, ArrayList<SmsSet> list, Commons.DeviceInfo d, OnClickErrorListener l)
    {
        this.list = list;
        device = d;
        this.context = context;
        listener = l;
    }

    @Override
    public SmsCommandAdapter.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        View view = LayoutInflater.from(viewGroup.getContext())
                .inflate(R.layout.sms_command_tem, viewGroup, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(SmsCommandAdapter.ViewHolder viewHolder, int i) {
        // Whitespace-only names count as empty: "  " trims to length 0 and shows the placeholder
        // string, while a non-empty name is shown untrimmed.
        String s = list.get(i).getName().trim().length()!=0?list.get(i).getName():context.getString(R.string.signalling_without_name);
        viewHolder.nameText.setText(s);
        viewHolder.descText.setText(list.get(i).getCommand());
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Only swaps the reference, so the caller must notify the adapter afterwards or rows keep
     * showing the old data.
     */
    public void setList(ArrayList<SmsSet> arrayList)
    {
        list = arrayList;
    }


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView descText, nameText;
        private Button menuButton;
        private ImageView icon;
        private CardView cv;

        public ViewHolder(View v) {
            super(v);
            descText = (TextView) v.findViewById(R.id.desc_text);
            nameText = (TextView) v.findViewById(R.id.name_text);
            menuButton = (Button) v.findViewById(R.id.send_button);
            cv = (CardView) v.findViewById(R.id.sms_card);
            icon = (ImageView) v.findViewById(R.id.icon);

            menuButton.setOnClickListener(view -> {
                // The position is read at click time rather than captured at bind time, so a row
                // that has moved still maps to its current item; NO_POSITION means the row is no
                // longer backed by data and the click is ignored.
                int position = getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    // A null device, a null phone or an empty phone all take the listener branch
                    // rather than opening an intent with an empty recipient.
                    if(device!=null && device.getPhone() != null && device.getPhone().length()!=0)
                    {
                        // smsto: opens a messaging app with the recipient filled in, and sms_body
                        // pre-fills the text, so the user still confirms the send.
                        Uri uri = Uri.parse("smsto:" + device.getPhone());
                        Intent it = new Intent(Intent.ACTION_SENDTO, uri);
                        it.putExtra("sms_body", list.get(position).getCommand());
                        // startActivity throws when no installed app handles the intent; catching
                        // it turns that case into a toast instead of a crash.
                        try {
                            context.startActivity(it);
                        } catch(Exception e)
                        {
                            CustomTools.ShowToast(context, context.getString(R.string.send_sms_error));
                        }
                    } else {
                        // The listener is optional, and without it the click does nothing.
                        if(listener!=null)
                            listener.onNoPhone();
                    }
                }
            });
        }
    }

    /**
     * Lets the host react, for example by prompting for a number, when the device has no phone to
     * send to.
     */
    public interface OnClickErrorListener
    {
        public void onNoPhone();
    }
}
