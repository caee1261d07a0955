/*
 * Lists message-centre entries whose content is a JSON string and manages a multi-select for
 * deletion. getView parses each entry's type, time and sn, picks the caption and avatar by type,
 * and shows checkboxes only in SessionHelper.isEditMode. Ticked rows are recorded in three
 * parallel stores: the position map plus the static deleteId and deletePosition lists. The stores
 * are capped at nine entries, and the count is posted on EventBus as "chooseMapSize".
 * refreshAdapter can reload the list from BindMsgFragment.pushList and empties every store once
 * edit mode is off.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.PushData.PushList;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.fragment.catmsg.BindMsgFragment;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.view.RoundImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.x;

/*消息中心适配器*/
public class PushAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<PushList> lists;
    /**
     * Positions of ticked rows. Only a key's presence is read; the stored value is always true.
     */
    Map<Integer,Boolean> map = new HashMap<>();
    /**
     * Static and public, so the chosen ids are visible outside the adapter. Each constructor call
     * replaces both lists, which drops any selection held by an earlier adapter.
     */
    public static ArrayList<String> deleteId;
    /**
     * Ticked positions as boxed Integers in tick order, kept parallel to deleteId.
     */
    public static ArrayList<Integer> deletePosition;
    public PushAdapter(Activity mActivity, ArrayList<PushList> lists) {
        this.mActivity = mActivity;
        this.lists = lists;
        deleteId = new ArrayList<>();
        deletePosition = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return lists.size();
    }

    @Override
    public Object getItem(int position) {
        return lists.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder;

        if (convertView == null) {
            convertView = View.inflate(mActivity,R.layout.item_push,null);
            holder = new ViewHolder();
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_deviceSn = (TextView) convertView.findViewById(R.id.tv_deviceSn);
            holder.tv_userNick = (TextView) convertView.findViewById(R.id.tv_userNick);
            holder.iv_icon = (RoundImageView) convertView.findViewById(R.id.iv_icon);
            holder.iv_right = (ImageView) convertView.findViewById(R.id.iv_right);
            holder.cb_delete_bind = (CheckBox) convertView.findViewById(R.id.cb_delete_bind);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // content must be a JSON object holding type, time and sn. Every type except activateBind
        // also reads nickname and icon.
        String data = lists.get(position).getContent();
        holder.iv_right.setVisibility(View.VISIBLE);
        try {
            JSONObject obj = new JSONObject(data);
            String type = obj.getString("type");
            String time = obj.getString("time");
            String sn = obj.getString("sn");
            holder.tv_time.setText(time);
            holder.tv_deviceSn.setText(sn);
            // For activateBind the avatar is the icon URL saved under myIcon in preferences, not
            // one taken from the message. An empty value falls back to the default avatar.
            if (type.equals("activateBind")) {
                holder.tv_userNick.setText(mActivity.getString(R.string.you_activate_device));
                String icon = PrefsUtil.getString(mActivity, "myIcon", "");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("inviteBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.invate_you_bind));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("scanBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.request_bind_device));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("transferAdmin")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.set_admin));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("removeBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.remove_you));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            }
            else if (type.equals("adminAgree")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.agree_bind_device));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("userDeleteBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.deleted_device));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("adminDeleteBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.dismiss_device));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            } else if (type.equals("acceptBind")) {
                String nickname = obj.getString("nickname");
                holder.tv_userNick.setText(nickname + mActivity.getString(R.string.receive_invate));
                String icon = obj.getString("icon");
                if (!StringUtils.isEmpty(icon)) {
                    x.image().bind(holder.iv_icon, icon);
                } else {
                    holder.iv_icon.setImageResource(R.drawable.default_user_icon);
                }
            }
        } catch (JSONException e) {
            // getString throws when a key is missing. The exception is only logged, so the
            // checkbox setup below still runs for this row.
            e.printStackTrace();
        }
        // Checkboxes appear only while SessionHelper.isEditMode. Hiding them also clears their
        // tick.
        if (SessionHelper.isEditMode){
            holder.cb_delete_bind.setVisibility(View.VISIBLE);
        }else{
            holder.cb_delete_bind.setVisibility(View.INVISIBLE);
            holder.cb_delete_bind.setChecked(false);
        }
        // The recycled row's listener is detached first, so restoring the tick adds nothing twice.
        holder.cb_delete_bind.setOnCheckedChangeListener(null);
        // The tick is restored from map because a recycled row may still show another position's
        // state.
        if(map != null && map.containsKey(position)){
            holder.cb_delete_bind.setChecked(true);
        }else{
            holder.cb_delete_bind.setChecked(false);
        }
        holder.cb_delete_bind.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(isChecked){
                    map.put(position,true);
                    deleteId.add(lists.get(position).getId());
                    deletePosition.add(position);
                    // A tenth tick is rolled back. With nine rows chosen, ticking another makes
                    // map hold 10, so the new entry is removed from all three stores. The list is
                    // then redrawn with that box unticked from map, and "9" is posted.
                    if(map.size() > 9){
                        ToastUtil.showToast(mActivity,"最多选择9条记录");
                        map.remove(position);
                        deleteId.remove(lists.get(position).getId());
                        // Integer.valueOf makes remove match the stored value; a bare int would
                        // remove by index instead.
                        deletePosition.remove(Integer.valueOf(position));
                        notifyDataSetChanged();
                    }
                    // Posted after any rollback, so receivers get the final count.
                    EventBus.getDefault().post(new MsgEvent(""+map.size(),"chooseMapSize"));
                }else{
                    map.remove(position);
                    deleteId.remove(lists.get(position).getId());
                    // Same boxed removal as above, so the position value is dropped rather than
                    // the element at that index.
                    deletePosition.remove(Integer.valueOf(position));
                    EventBus.getDefault().post(new MsgEvent(""+map.size(),"chooseMapSize"));
                }
            }
        });

        return convertView;
    }

    class ViewHolder {
        TextView tv_time;
        TextView tv_deviceSn;
        TextView tv_userNick;
        RoundImageView iv_icon;
        ImageView iv_right;
        CheckBox cb_delete_bind;
    }
    public void refreshAdapter(String fragKey){
        // The key "bindMsg" points lists at the shared BindMsgFragment.pushList. Any other key
        // keeps the current list and only redraws it.
        if(fragKey.equals("bindMsg")){
            lists = BindMsgFragment.pushList;
        }
        // Out of edit mode nothing stays chosen, not even rows scrolled away, which no redraw unchecks.
        if (!SessionHelper.isEditMode) {
            map.clear();
            deleteId.clear();
            deletePosition.clear();
        }
        this.notifyDataSetChanged();
    }
}
