/*
 * Screen that lists the phone's contacts and hands the tapped one back to its caller. onCreate
 * sets the subclass's layout, then initView finds the list and wires taps, then startLoad fills
 * the shared contacts list from the contacts provider and builds an adapter over it. A tap reads
 * the name and number at the tapped position from that same list, sets them as the RESULT_OK
 * result and finishes. Subclasses supply the layout and may override startLoad, loadContacts or
 * setTitleText.
 */
package com.suse.contact;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.widget.ListView;
import android.widget.SimpleAdapter;

import androidx.fragment.app.FragmentActivity;

import com.milanix.paotui.shopclient.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Lists the phone's contacts (name and number); tapping one returns its "name" and "phone" with
 * RESULT_OK.
 */
public abstract class BaseContactActivity extends FragmentActivity {
    protected ListView contactList;
    /**
     * Backs both the adapter and the tap handler, so a list position is also an index into this
     * list.
     */
    private final List<Map<String, String>> contacts = new ArrayList<>();

    protected abstract int getLayoutId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set first so initView can find R.id.contact_list, and initView must
        // run before startLoad because loadContacts sets the adapter on contactList.
        setContentView(getLayoutId());
        initView();
        startLoad();
    }

    protected void initView() {
        contactList = findViewById(R.id.contact_list);
        contactList.setEmptyView(findViewById(R.id.contact_empty));
        // The position indexes contacts directly, which holds only because the SimpleAdapter is
        // built over that same list with no header rows.
        contactList.setOnItemClickListener((parent, view, position, id) -> {
            Intent result = new Intent();
            result.putExtra("name", contacts.get(position).get("name"));
            result.putExtra("phone", contacts.get(position).get("phone"));
            setResult(RESULT_OK, result);
            finish();
        });
    }

    protected void startLoad() {
        loadContacts();
    }

    /**
     * Reads the contacts' names and numbers; without READ_CONTACTS the list stays empty.
     */
    protected void loadContacts() {
        // Cleared first so a second load replaces the entries instead of adding duplicates.
        contacts.clear();
        String[] columns = {ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        // Rows come sorted by display name, and try-with-resources closes the cursor when the loop
        // ends or throws.
        try (Cursor cursor = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                columns, null, null, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) {
            // A null cursor skips the loop and leaves the list empty.
            while (cursor != null && cursor.moveToNext()) {
                Map<String, String> contact = new HashMap<>();
                // Indexes 0 and 1 follow the order of the columns array: name first, then number.
                contact.put("name", cursor.getString(0));
                contact.put("phone", cursor.getString(1));
                contacts.add(contact);
            }
        } catch (SecurityException e) {
            // not allowed to read contacts: none to list
        }
        // The adapter is set even when no contact was read, so the empty view shows.
        contactList.setAdapter(new SimpleAdapter(this, contacts, android.R.layout.simple_list_item_2,
                new String[]{"name", "phone"}, new int[]{android.R.id.text1, android.R.id.text2}));
        setTitleText("手机通讯录");
    }

    /**
     * Does nothing here; a subclass overrides it to show the title.
     */
    protected void setTitleText(String titleStr) {
    }
}
