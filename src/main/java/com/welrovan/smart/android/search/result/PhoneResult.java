/*
 * Shows a number typed into search as a row with a phone icon. A tap calls the number through the
 * static call method, which ContactsResult also uses. The long-press menu can open the contact
 * editor with the number filled in or start a text to it, and leaves other items to Result.
 */
package com.welrovan.smart.android.search.result;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.PhoneModel;

/**
 * A typed phone number: a tap calls it; its menu texts it or makes a contact of it.
 */
public class PhoneResult extends Result {
    private final PhoneModel phone;

    PhoneResult(PhoneModel phone) {
        super(phone);
        this.phone = phone;
    }

    /** Calls the number, or, without the permission to call, dials it for the user to call. */
    static void call(Launcher launcher, String number) {
        // Example: with CALL_PHONE granted the intent is ACTION_CALL and the call starts at once;
        // without it, ACTION_DIAL only fills in the dialer. The tel URI is built with fromParts,
        // so the number is used as given.
        boolean canCall = ContextCompat.checkSelfPermission(launcher, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;
        Utilities.startActivitySafely(launcher, new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL,
                Uri.fromParts("tel", number, null)));
    }

    @Override
    public int getLayout() {
        return R.layout.item_phone;
    }

    @Override
    public void onBindViewHolder(Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        ((TextView) holder.itemView.findViewById(R.id.item_phone_text)).setText(phone.phone);
        ((ImageView) holder.itemView.findViewById(R.id.item_phone_icon)).setImageResource(R.drawable.ic_phone);
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        call(launcher, phone.phone);
    }

    @Override
    protected int getPopupMenuRes() {
        return R.menu.menu_item_phone;
    }

    @Override
    protected boolean popupMenuClickHandler(Launcher launcher, ResultAdapter adapter, MenuItem item) {
        if (item.getItemId() == R.id.item_phone_createcontact) {
            // ACTION_INSERT on the contacts URI opens a new-contact screen, and the PHONE extra
            // fills in the number; nothing is saved until the user saves it.
            Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_INSERT, ContactsContract.Contacts.CONTENT_URI)
                    .putExtra(ContactsContract.Intents.Insert.PHONE, phone.phone));
            return true;
        } else if (item.getItemId() == R.id.item_phone_sendmessage) {
            Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", phone.phone, null)));
            return true;
        }
        return super.popupMenuClickHandler(launcher, adapter, item);
    }
}
