/*
 * Shows the phone's contacts as a list grouped by initial letter, with a letter side bar and a
 * text filter. initViews loads every contact with a non-blank number through the ContentResolver
 * and gives each a sort letter from the first character of its pinyin. It sorts them with
 * SortKeyComparator and passes them to SortAdapter, together with the sn and memberData extras
 * from the starting intent. filterContacts rebuilds the adapter's list from the loaded contacts
 * each time it is called.
 */
package com.sollabex.zja.homeguard.sort;

import android.app.Activity;
import android.content.ContentResolver;
import android.database.Cursor;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.CommonDataKinds.Photo;
import android.text.TextUtils;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.data.DeviceUserData.MemberData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SortActivity extends Activity {
	
	ListView listView;
	
	private TextView dialogText;
	
	private TextView backButton;
	
	private TextView titleText;

	private ClearEditText filterEdit;
	
	private SideBar sideBar;
	
	SortAdapter adapter;
	
	private List<ContactItem> contacts;
	
	private SortKeyComparator comparator;
	
	String sn;
	ArrayList<MemberData> memberData;
	
	/**
	 * The indexes 0 and 1 used in loadContacts read the name and number in this column order.
	 */
	private static final String[] PROJECTION = new String[] {
		    Phone.DISPLAY_NAME,
		    Phone.NUMBER,
		    Photo.PHOTO_ID,
		    Phone.CONTACT_ID
		};
	//load invite contacts
	private List<ContactItem> loadContacts() {
		List<ContactItem> contacts = new ArrayList<ContactItem>();
		ContentResolver cr = getContentResolver();
		Cursor phones = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, PROJECTION, null, null, null);
		if (phones != null) {
			while (phones.moveToNext()) {	
				String phoneNumber = phones.getString(1);

				// Spaces are stripped inside the condition, so a number made only of spaces is
				// skipped just like a null one. The stored number has no spaces.
				if (phoneNumber != null && !"".equals(phoneNumber = phoneNumber.replace(" ", ""))) {
					String name = phones.getString(0);
					ContactItem sortModel = new ContactItem();
					sortModel.setPhone(phoneNumber);
					sortModel.setName(name);
					
					String sortString = PinyinHelper.toPinyin(name).substring(0, 1).toUpperCase();									
					sortModel.setSortLetters(sortString);	
				
					// Only a single A to Z letter keeps its own group; a first character that is
					// anything else lands under '#'.
					if (sortString.matches("[A-Z]")) {
						sortModel.setSortLetters(sortString.toUpperCase());
					} else {
						sortModel.setSortLetters("#");
					}

					contacts.add(sortModel);
					
				}
			}
			phones.close();
		}

		return contacts;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sort);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		sn = getIntent().getStringExtra("sn");
		// A missing extra gives null here, and that null is passed to SortAdapter unchanged.
		memberData =(ArrayList<MemberData>) getIntent().getSerializableExtra("memberData");
		initViews();
	}

	private void initViews() {
		backButton = (TextView)findViewById(R.id.tv_back);
		titleText =  (TextView)findViewById(R.id.tv_title);
		titleText.setText(getString(R.string.mobile_directory));
		backButton.setOnClickListener(new FinishClickListener(this));
		comparator = new SortKeyComparator();
		sideBar = (SideBar) findViewById(R.id.sidrbar);
		dialogText = (TextView) findViewById(R.id.dialog);
		sideBar.setHintView(dialogText);
		
		sideBar.setOnLetterChangeListener(new SortLetterListener(this));

		listView = (ListView) findViewById(R.id.country_lvcountry);
		listView.setOnItemClickListener(new ItemClickListener(this));
		
		contacts = loadContacts();

		// This sort orders the full list once; filterContacts sorts each filtered list again
		// before handing it to the adapter.
		Collections.sort(contacts, comparator);
		
		adapter = new SortAdapter(this, contacts, sn,memberData);
		listView.setAdapter(adapter);
		filterEdit = (ClearEditText) findViewById(R.id.filter_edit);

		filterEdit.addTextChangedListener(new FilterTextWatcher(this));
	}


	final void filterContacts(String filterStr) {
		List<ContactItem> filterDateList = new ArrayList<ContactItem>();

		if (TextUtils.isEmpty(filterStr)) {
			// An empty filter reuses the loaded list itself, not a copy, so the sort below
			// reorders contacts in place.
			filterDateList = contacts;
		} else {
			filterDateList.clear();
			for (ContactItem sortModel : contacts) {
				String name = sortModel.getName();
				// A contact matches if the filter text appears anywhere in its name or is a prefix
				// of its pinyin; both tests are case-sensitive.
				if (name.indexOf(filterStr) != -1
						|| PinyinHelper.toPinyin(name)
						.startsWith(filterStr)) {
					filterDateList.add(sortModel);
				}
			}
		}
		
		Collections.sort(filterDateList, comparator);
		adapter.setContacts(filterDateList);
	}
}
