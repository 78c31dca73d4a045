/*
 * Reads every phone row of the contacts provider in the background and keeps as ContactModels the
 * rows that have both a name and a number. A search first matches names through the base class.
 * For a query made only of digits and phone punctuation, it then adds numbers that contain those
 * digits. A SecurityException during the query ends the load with whatever was collected.
 */
package com.welrovan.smart.android.search.provider;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.welrovan.smart.android.search.model.ContactModel;

import java.util.ArrayList;
import java.util.List;

/**
 * The contacts' phone numbers, found by name or by digits of the number. Without the contacts
 * permission there are none.
 */
public class ContactsProvider extends Provider<ContactModel> {
    @Override
    protected String getScheme() {
        return ContactModel.SCHEME;
    }

    @Override
    protected List<ContactModel> load(Context context) {
        List<ContactModel> contacts = new ArrayList<>();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
                ContactsContract.CommonDataKinds.Phone.PHOTO_THUMBNAIL_URI};
        try (Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, columns, null, null, null)) {
            // The resolver can return a null cursor, in which case nothing is added.
            while (cursor != null && cursor.moveToNext()) {
                String name = cursor.getString(1);
                String phone = cursor.getString(2);
                if (name == null || phone == null) continue;
                String photo = cursor.getString(3);
                contacts.add(new ContactModel(cursor.getString(0), name, phone, photo == null ? null : Uri.parse(photo)));
            }
        } catch (SecurityException e) {
            return contacts;
        }
        return contacts;
    }

    /** By name as other providers, and by the query's digits when it has at least three. */
    @Override
    public List<ContactModel> getResults(String query) {
        List<ContactModel> results = super.getResults(query);
        // The second test rejects queries holding anything but digits, spaces, plus signs,
        // brackets and dashes. "(555) 12-3" gives the digits 555123, and stripping those symbols
        // also leaves six characters, so it passes; "abc123" gives 3 digits against 6 characters
        // and fails.
        String digits = query.replaceAll("[^0-9]", "");
        if (digits.length() >= 3 && digits.length() == query.replaceAll("[\\s+()-]", "").length()) {
            for (ContactModel contact : items) {
                // Contacts already found by name keep their name relevance; a match by number
                // alone gets 60, which places it between substring matches (50) and word-start
                // matches (75).
                if (!results.contains(contact) && contact.phone.replaceAll("[^0-9]", "").contains(digits)) {
                    contact.relevance = 60;
                    results.add(contact);
                }
            }
        }
        return results;
    }
}
