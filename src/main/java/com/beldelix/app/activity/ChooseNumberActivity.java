/*
 * Lists the phone numbers stored for one contact and returns the tapped one to the caller.
 * onCreate takes the contact id and name from the intent extras, which must be present. initView
 * then queries the contacts provider for that contact's phone rows and binds them through
 * ContactsCursorAdapter. Each row's click listener strips plus signs from the shown number and
 * finishes with RESULT_OK, carrying the id, the name and, when its length fits, the number.
 */
package com.beldelix.app.activity;

import android.app.ListActivity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ResourceCursorAdapter;
import android.widget.TextView;

import com.beldelix.app.R;

/**
 * Lets the user choose one of a contact's phone numbers and returns it as the
 * activity result.
 */
public class ChooseNumberActivity extends ListActivity {
	private static final String TAG = ChooseNumberActivity.class
			.getSimpleName();

	public static final String EXTRA_CONTACT_ID = "contactId";
	public static final String EXTRA_CONTACT_NAME = "contactName";
	public static final String EXTRA_CHOOSEN_NUMBER = "chosenNumber";

	/**
	 * This is a column name, not an index; bindView resolves it to a position on each bind.
	 */
	private static final String NUMBER_INDEX = ContactsContract.CommonDataKinds.Phone.NUMBER;
	private long contactId;
	private String contactName;
	private String mOrganizationName;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		contactId = getIntent().getExtras().getLong(EXTRA_CONTACT_ID);
		contactName = getIntent().getExtras().getString(EXTRA_CONTACT_NAME);
		initView();
	}

	private void initView() {
		setContentView(R.layout.choose_number);
		TextView name = (TextView) findViewById(R.id.name);
		if (contactName != null) {
			name.setText(contactName);
		} else {
			// INVISIBLE rather than GONE keeps the space of the name in the layout.
			name.setVisibility(View.INVISIBLE);
		}
		Cursor contactCursor = getContactNumbers(contactId);
		// The activity closes the cursor when it is destroyed.
		startManagingCursor(contactCursor);
		setListAdapter(new ContactsCursorAdapter(this, contactCursor));
	}

	public Cursor getContactNumbers(long contactId) {
		String cid = String.valueOf(contactId);
		ContentResolver cr = getContentResolver();
		// A null projection returns every column and a null sort order leaves the provider's
		// order; the id is bound to the ? placeholder as a selection argument.
		Cursor pCursor = cr.query(
				ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?",
				new String[] { cid }, null);
		return pCursor;
	}

	class ContactsCursorAdapter extends ResourceCursorAdapter {

		/**
		 * Holds the number view found once in newView, so bindView reads it from the tag instead
		 * of searching the row on each bind.
		 */
		private class NumberCacheItem {
			public TextView numberView;
		}

		public ContactsCursorAdapter(Context context, Cursor c) {
			super(context, R.layout.choose_number_row, c);
		}

		@Override
		public void bindView(View view, Context context, Cursor cursor) {
			NumberCacheItem cache = (NumberCacheItem) view.getTag();
			String number = cursor.getString(cursor.getColumnIndex(NUMBER_INDEX));
			cache.numberView.setText(number);
			view.setOnClickListener(new NumberClickListener());
		}

		@Override
		public View newView(Context context, Cursor cursor, ViewGroup parent) {
			View view = super.newView(context, cursor, parent);
			NumberCacheItem cache = new NumberCacheItem();
			cache.numberView = (TextView) view.findViewById(R.id.number);
			view.setTag(cache);
			return view;
		}
	}

	class NumberClickListener implements View.OnClickListener {

		@Override
		public void onClick(View view) {
			TextView numView = (TextView) view.findViewById(R.id.number);
			// The number is read back from the row's own view, because the listener holds no
			// cursor.
			String number = numView.getText().toString().replace("+", "");

			Intent data = new Intent();
			data.putExtra(EXTRA_CONTACT_ID, contactId);
			data.putExtra(EXTRA_CONTACT_NAME, contactName);

			// Length is counted after removing only plus signs, so spaces or dashes still count.
			// For example, +1234567890 becomes 10 characters and is returned, while +12345 becomes
			// 5 and the extra is left out, though RESULT_OK is still sent.
			if (number.length() >= 7 && number.length() <= 15) {
				data.putExtra(EXTRA_CHOOSEN_NUMBER, number);
			}
			setResult(RESULT_OK, data);

			finish();
		}
	}
}
