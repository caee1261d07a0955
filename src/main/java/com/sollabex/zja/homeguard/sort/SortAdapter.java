/*
 * List adapter for the sorted contacts: each row shows the name and number, a letter header on the
 * first row of its group, and an invite button. Rows whose number equals a telephone in
 * bindedMembers get a gray, non-clickable bound label. Other rows offer invite, which posts the
 * number, the device sn and the stored token over HTTPS through inviteUser, and InviteCallback
 * handles the reply. Headers and the side bar both rest on SectionIndexer, with the first
 * character of a row's sort letter as its section, so the list must already be sorted by that
 * letter.
 */
package com.sollabex.zja.homeguard.sort;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.SectionIndexer;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceUserData.MemberData;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;

import org.xutils.http.RequestParams;
import org.xutils.x;

public class SortAdapter extends BaseAdapter implements SectionIndexer {

    private List<ContactItem> contacts = null;
    /**
     * Maps row position to bound number; getView fills and reads it, so it holds only for the list
     * currently shown.
     */
    private Map<Integer,String> bindedPhones = new HashMap<Integer,String>();
    private String sn;
    ArrayList<MemberData> bindedMembers;
    
    /**
     * Package-private so InviteCallback can show toasts and read strings through it.
     */
    Activity context;
    
    public SortAdapter(Activity context, List<ContactItem> contacts, String sn,ArrayList<MemberData> membersData){
        this.context = context;
        this.contacts = contacts;
        this.sn = sn;
        this.bindedMembers = membersData;
    }
    
    
    void inviteUser(String phoneNmber)
    {
		final RequestParams params = new RequestParams("https://m.vendor.example/api/binding/invitebind");
		params.addBodyParameter("telephone", phoneNmber);
		params.addBodyParameter("sn", sn);
		// An empty token is sent when none is stored.
		params.addBodyParameter("token", PrefsUtil.getString(context, "token", ""));

		SSLContext tlsContext = SslContextFactory.createSslContext(context);
		// Without an SSL context no request is sent and no toast is shown.
		if(tlsContext == null)
		{
		    if(SessionHelper.debugEnabled) Log.d("ssl","ssl error");				    
		}
		else
		{
		    SSLSocketFactory socketfactory = tlsContext.getSocketFactory();
		    params .setSslSocketFactory(socketfactory);
		    x.http().post(params , new InviteCallback(this));
		} 
    }


	public void setContacts(List<ContactItem> contacts) {
		this.contacts = contacts;
		// 绑定标记按位置保存，列表变化后需重新计算
		bindedPhones.clear();
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return this.contacts.size();
	}

	@Override
	public Object getItem(int position) {
		return contacts.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public int getSectionForPosition(int position) {
		// The section is the first character's code, e.g. "B" gives 66, the same value
		// SortLetterListener passes from the side bar.
		return contacts.get(position).getSortLetters().charAt(0);
	}

	@Override
	public int getPositionForSection(int section) {
		// Linear scan for the first row with that letter; -1 when no row has it.
		for (int index = 0; index < getCount(); index++) {
			String sortStr = contacts.get(index).getSortLetters();
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return index;
			}
		}

		return -1;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		ViewHolder viewHolder = null;
		final ContactItem sortModel = contacts.get(position);
		
		if (view == null) {
			viewHolder = new ViewHolder();
			view = LayoutInflater.from(context).inflate(
					R.layout.item_sort, null);
			viewHolder.titleView = (TextView) view.findViewById(R.id.title);
			viewHolder.catalogView = (TextView) view.findViewById(R.id.catalog);
			viewHolder.phoneView  = (TextView)view.findViewById(R.id.phone);
			viewHolder.inviteButton = (Button)view.findViewById(R.id.btn_invite);

			view.setTag(viewHolder);
		
		} else {
			viewHolder = (ViewHolder) view.getTag(); 
		}
		
		int section = getSectionForPosition(position);

		// A header shows only on the first row of a letter group, e.g. rows Ann, Amy, Ben get
		// headers on rows 0 and 2.
		if (position == getPositionForSection(section)) {
			viewHolder.catalogView.setVisibility(View.VISIBLE);
			viewHolder.catalogView.setText(sortModel.getSortLetters());
		} else {
			viewHolder.catalogView.setVisibility(View.GONE);
		}	
		final ContactItem contactmodel = contacts.get(position);
		viewHolder.titleView.setText(contactmodel.getName());
		viewHolder.phoneView.setText(contactmodel.getPhone());
		// bindedMembers must not be null here; every member is compared for each row, and a match
		// records the position in bindedPhones.
		for (int i=0;i < bindedMembers.size();i++)
		{
			if(contacts.get(position).getPhone().equals(bindedMembers.get(i).getTelephone()))
			{
				viewHolder.inviteButton.setText(context.getString(R.string.hava_binded));
				viewHolder.inviteButton.setClickable(false);
				viewHolder.inviteButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
				bindedPhones.put(position, bindedMembers.get(i).getTelephone());
			}
		}
		
		// A new listener on each bind ties a recycled button to the row now shown.
		viewHolder.inviteButton.setOnClickListener(new InviteClickListener(this, contactmodel));
		
		// This block must follow setOnClickListener, which makes the button clickable again; both
		// branches set text, clickability and color because a recycled view may carry the other
		// state.
		if(bindedPhones!=null && bindedPhones.containsKey(position)){
			viewHolder.inviteButton.setText(context.getString(R.string.hava_binded));
			viewHolder.inviteButton.setClickable(false);
			viewHolder.inviteButton.setBackgroundColor(context.getResources().getColor(R.color.gray));
			
		}else
		{
			viewHolder.inviteButton.setText(context.getString(R.string.invite));
			viewHolder.inviteButton.setClickable(true);
			viewHolder.inviteButton.setBackgroundColor(context.getResources().getColor(R.color.theme_color));
		}
		

		return view;

	}

	@Override
	public Object[] getSections() {
		// No section objects are supplied; headers come from getView instead.
		return null;
	}
}
