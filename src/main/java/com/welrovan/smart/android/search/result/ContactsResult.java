/*
 * Shows a contact's name, number and photo as a row with call and message buttons. A tap on the
 * row opens the contact through its lookup key. The call button goes through PhoneResult.call,
 * which chooses between calling and dialling by permission. The long-press menu adds copying the
 * number to the clipboard and leaves every other item to Result.
 */
package com.welrovan.smart.android.search.result;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.smart.android.Launcher;
import com.welrovan.smart.android.R;
import com.welrovan.smart.android.Utilities;
import com.welrovan.smart.android.search.ResultAdapter;
import com.welrovan.smart.android.search.model.ContactModel;

/**
 * A contact's number: a tap opens the contact; its buttons call or text the number.
 */
public class ContactsResult extends Result {
    private final ContactModel contact;

    ContactsResult(ContactModel contact) {
        super(contact);
        this.contact = contact;
    }

    @Override
    public int getLayout() {
        return R.layout.item_contact;
    }

    @Override
    public void onBindViewHolder(final Launcher launcher, RecyclerView.ViewHolder holder, int position) {
        View view = holder.itemView;
        ((TextView) view.findViewById(R.id.item_contact_name)).setText(contact.name);
        ((TextView) view.findViewById(R.id.item_contact_phone)).setText(contact.phone);
        ImageView icon = (ImageView) view.findViewById(R.id.item_contact_icon);
        // Without a photo URI the row shows the default contact icon; both branches set the image,
        // so a reused row never keeps an earlier contact's photo.
        if (contact.photo != null) icon.setImageURI(contact.photo);
        else icon.setImageResource(R.drawable.ic_contact);
        // Listeners are set on every bind, replacing those of whatever contact the recycled row
        // showed before; they capture this result's contact.
        view.findViewById(R.id.item_contact_action_phone).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneResult.call(launcher, contact.phone);
            }
        });
        view.findViewById(R.id.item_contact_action_message).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // SENDTO with an sms URI opens a messaging app addressed to the number; nothing is
                // sent until the user sends it there.
                Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_SENDTO, Uri.fromParts("sms", contact.phone, null)));
            }
        });
    }

    @Override
    protected void doLaunch(Launcher launcher, View view) {
        // The lookup key is appended to the contacts lookup URI, which resolves the contact by
        // that key rather than by a row id.
        Utilities.startActivitySafely(launcher, new Intent(Intent.ACTION_VIEW,
                Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_LOOKUP_URI, contact.lookupKey)));
    }

    @Override
    protected int getPopupMenuRes() {
        return R.menu.menu_item_contact;
    }

    @Override
    protected boolean popupMenuClickHandler(Launcher launcher, ResultAdapter adapter, MenuItem item) {
        if (item.getItemId() == R.id.item_contact_copy_phone) {
            // Copies the bare number as plain text labelled phone, then reports the click as
            // handled.
            ClipboardManager clipboard = (ClipboardManager) launcher.getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setPrimaryClip(ClipData.newPlainText("phone", contact.phone));
            return true;
        }
        return super.popupMenuClickHandler(launcher, adapter, item);
    }
}
