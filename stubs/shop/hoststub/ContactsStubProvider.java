package hoststub;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;

/**
 * Stand-in for the phone's contacts provider, which is the host's: answers queries of
 * ContactsContract's phone numbers (display name and number) from a data file, one
 * "name TAB number" a line (stubs/contacts.tsv). Like the host's, it refuses a caller without
 * READ_CONTACTS. Registered under Robolectric by the launcher and the tests.
 */
public class ContactsStubProvider extends ContentProvider {
    private static final String DATA_FILE = "stubs/contacts.tsv";

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (getContext().checkCallingOrSelfPermission(Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("reading contacts requires " + Manifest.permission.READ_CONTACTS);
        }
        String[] columns = projection != null ? projection
                : new String[]{ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER};
        MatrixCursor cursor = new MatrixCursor(columns);
        List<String> lines;
        try {
            lines = Files.readAllLines(Paths.get(DATA_FILE), StandardCharsets.UTF_8);
        } catch (IOException e) {
            return cursor;
        }
        lines.sort(null);
        for (String line : lines) {
            String[] contact = line.split("\t");
            Object[] row = new Object[columns.length];
            for (int i = 0; i < columns.length; i++) {
                if (columns[i].equals(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME)) row[i] = contact[0];
                else if (columns[i].equals(ContactsContract.CommonDataKinds.Phone.NUMBER)) row[i] = contact[1];
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("read only");
    }
}
