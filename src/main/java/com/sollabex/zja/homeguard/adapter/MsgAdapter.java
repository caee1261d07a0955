/*
 * Backs a list of device message records, one row per record, each row built from item_call_msg
 * and showing the alarm date and time, an event text picked by alarm type and file type, the
 * device serial, and an optional image or video thumbnail. In edit mode each row also shows a
 * delete checkbox. Checked rows are tracked three ways at once: by position in the map, and in the
 * public static deleteId and deletePosition lists. Every change to that choice posts the chosen
 * count on EventBus. refreshAdapter swaps the backing list for one of the static lists held by the
 * pager and fragment classes, then redraws. SessionHelper.isEditMode is a static flag that decides
 * whether the checkboxes show and whether a refresh keeps the current choice.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.activity.BigImageActivity;
import com.sollabex.zja.homeguard.data.MsgData.MsgList;
import com.sollabex.zja.homeguard.event.MsgEvent;
import com.sollabex.zja.homeguard.fragment.catmsg.CallMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.LockMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PIRMsgFragment;
import com.sollabex.zja.homeguard.fragment.catmsg.PowerMsgFragment;
import com.sollabex.zja.homeguard.pager.CallMsgPager;
import com.sollabex.zja.homeguard.pager.PirMsgPager;
import com.sollabex.zja.homeguard.pager.UnlockMsgPager;
import com.sollabex.zja.homeguard.util.ImageCache;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.xutils.common.Callback;
import org.xutils.x;

public class MsgAdapter extends BaseAdapter {

    Activity mActivity;
    /**
     * Static, so it is shared by every instance; each constructor call replaces it with a new
     * empty list. It holds the ids of checked records in the order they were checked.
     */
    public static ArrayList<String> deleteId;  //要删除的id集合
    /**
     * Also static and also reset by the constructor. It holds checked row positions as boxed
     * Integers, so removal must go by value and not by index.
     */
    public static ArrayList<Integer> deletePosition;  //要删除的position集合
    ArrayList<MsgList> list;   //数据源
    /**
     * Keyed by row position, and every value stored is true. Only the presence of a key is read,
     * and size() is the selected count that is posted and capped.
     */
    Map<Integer, Boolean> map = new HashMap<>(); //选中view的Position集合
    /**
     * Compared against "callMsg", "pirMsg", "powerMsg" and "unlockMsg" to choose the row's type
     * icon. Any other value leaves the icon as the layout sets it.
     */
    private String msgType;  //消息类型
    /**
     * Loads thumbnails for ".mp4" files only; ".jpg" files go through xUtils instead.
     */
    ImageCache myVideoThumbLoader;

    /**
     * The list is kept by reference and not copied, so refreshAdapter can later point the adapter
     * at another list.
     */
    public MsgAdapter(Activity mActivity, ArrayList<MsgList> list, String msgType) {
        this.mActivity = mActivity;
        this.list = list;
        this.msgType = msgType;
        myVideoThumbLoader = new ImageCache();
        deleteId = new ArrayList<>();
        deletePosition = new ArrayList<>();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(final int position) {
        // The id is the position itself, not the record id, so it changes whenever the list is
        // reordered or reassigned.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // This is the view-holder pattern: the findViewById lookups run only when a new row is
        // inflated, and recycled rows take the holder back from their tag.
        if(convertView == null){
            convertView = View.inflate(mActivity, R.layout.item_call_msg,null);
            holder = new ViewHolder();
            holder.ll_day = (LinearLayout) convertView.findViewById(R.id.ll_day);
            holder.tv_day = (TextView) convertView.findViewById(R.id.tv_day);
            holder.tv_month = (TextView) convertView.findViewById(R.id.tv_month);
            holder.tv_time = (TextView) convertView.findViewById(R.id.tv_time);
            holder.tv_event = (TextView) convertView.findViewById(R.id.tv_event);
            holder.tv_deviceNick = (TextView) convertView.findViewById(R.id.tv_deviceNick);
            holder.iv_msgType = (ImageView) convertView.findViewById(R.id.iv_msgType);
            holder.iv_eventIcon = (ImageView) convertView.findViewById(R.id.iv_eventIcon);
            holder.iv_newIcon = (ImageView) convertView.findViewById(R.id.iv_newIcon);
            holder.iv_play = (ImageView) convertView.findViewById(R.id.iv_play);
            holder.lay_visitor_small_img = (RelativeLayout) convertView.findViewById(R.id.lay_visitor_small_img);
            holder.cb_delete_check = (CheckBox) convertView.findViewById(R.id.cb_delete_check);
            convertView.setTag(holder);
        }else {
            holder = (ViewHolder) convertView.getTag();
        }

        if(msgType.equals("callMsg")){
            holder.iv_msgType.setImageResource(R.drawable.call);
        }else if (msgType.equals("pirMsg")){
            holder.iv_msgType.setImageResource(R.drawable.pir);
        }else if (msgType.equals("powerMsg")){
            // Power and unlock rows hide the small visitor image area. The call and pir branches
            // leave its visibility as it is.
            holder.iv_msgType.setImageResource(R.drawable.power);
            holder.lay_visitor_small_img.setVisibility(View.GONE);
        }else if (msgType.equals("unlockMsg")){
            holder.iv_msgType.setImageResource(R.drawable.unlock);
            holder.lay_visitor_small_img.setVisibility(View.GONE);
        }

        // The alarm time is sliced by fixed index, which matches a "yyyy-MM-dd HH:mm:ss" layout:
        // characters 8–9 give the day, 5–6 the month, and everything from index 11 the time. Any
        // non-empty value shorter than 11 characters makes substring throw
        // StringIndexOutOfBoundsException. An empty time leaves whatever text the recycled row
        // already held.
        if(!StringUtils.isEmpty(list.get(position).getAlarmTime())){
            holder.tv_day.setText(list.get(position).getAlarmTime().substring(8, 10));
            holder.tv_month.setText(list.get(position).getAlarmTime().substring(5, 7));
            holder.tv_time.setText(list.get(position).getAlarmTime().substring(11));
        }


        // The event text depends on the alarm type code. Codes 11–15 each pick an unlock-method
        // string, and the file type then picks the result. A file type of "2" appends success, "4"
        // appends finish, and anything else, an empty one included, appends fail. For example,
        // type "12" with file type "4" and an empty fileUrl shows pwd_unlock+finish. In these
        // unlock branches a non-empty fileUrl is put in front of that text.
        if (list.get(position).getAlarmType().equals("7")) { //来访
            holder.tv_event.setText(mActivity.getString(R.string.peopl_call));
        } else if (list.get(position).getAlarmType().equals("6")) { //外出
            holder.tv_event.setText(mActivity.getString(R.string.peopl_outside));
        } else if (list.get(position).getAlarmType().equals("11")) { //钥匙开锁
            if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("2")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.success));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.success));
                }
            } else if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("4")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.finish));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.finish));
                }

            } else {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.fail));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.key_unlock) + mActivity.getString(R.string.fail));
                }
            }
        } else if (list.get(position).getAlarmType().equals("12")) { //密码开锁
            if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("2")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.success));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.success));
                }
            } else if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("4")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.finish));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.finish));
                }
            } else {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.fail));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.pwd_unlock) + mActivity.getString(R.string.fail));
                }
            }
        } else if (list.get(position).getAlarmType().equals("13")) { //指纹开锁
            if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("2")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.success));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.success));
                }
            } else if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("4")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.finish));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.finish));
                }
            } else {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.fail));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.finger_unlock) + mActivity.getString(R.string.fail));
                }
            }
        } else if (list.get(position).getAlarmType().equals("14")) { //异地开锁
            if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("2")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.success));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.success));
                }
            } else if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("4")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.finish));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.finish));
                }
            } else {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.fail));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.faraway_unlock) + mActivity.getString(R.string.fail));
                }
            }
        } else if (list.get(position).getAlarmType().equals("15")) { //卡片开锁
            if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("2")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.success));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.success));
                }
            } else if (!StringUtils.isEmpty(list.get(position).getFileType()) && list.get(position).getFileType().equals("4")) {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.finish));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.finish));
                }
            } else {
                if (StringUtils.isEmpty(list.get(position).getFileUrl())) {
                    holder.tv_event.setText(mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.fail));
                } else {
                    holder.tv_event.setText(list.get(position).getFileUrl() + mActivity.getString(R.string.card_unlock) + mActivity.getString(R.string.fail));
                }
            }
        } else if (list.get(position).getAlarmType().equals("22")) { //防拆报警
            holder.tv_event.setText(mActivity.getString(R.string.tamper_alarm));
        } else if (list.get(position).getAlarmType().equals("25")) { //低电量报警
            // Example: a leftPower of 15 gives the device_low_power string followed by "15%".
            holder.tv_event.setText(mActivity.getString(R.string.device_low_power) + list.get(position).getLeftPower() + "%");
        } else {
            // Every alarm type not matched above, including 7, 6, 11–15, 22 and 25 not matching,
            // falls back to the generic device_exception text.
            holder.tv_event.setText(mActivity.getString(R.string.device_exception));
        }

        // The nick field shows the record's serial number, not a nickname.
        holder.tv_deviceNick.setText(list.get(position).getSn());

        // fileUrl has no scheme, so "https:" is prefixed. Only ".jpg" and ".mp4" endings get a
        // thumbnail; the recycled row's thumbnail and play icon are cleared first.
        holder.iv_eventIcon.setImageDrawable(null);
        // This clears the tag the ".mp4" branch sets, so a recycled row never carries a video URL
        // from an earlier record.
        holder.iv_eventIcon.setTag(null);
        holder.iv_play.setVisibility(View.GONE);
        if (!StringUtils.isEmpty(list.get(position).getFileUrl())) {
            // The branch is chosen by file extension alone. A fileUrl that ends in neither ".jpg"
            // nor ".mp4", such as unlock text, leaves the icon blank and the play icon hidden.
            if (list.get(position).getFileUrl().endsWith(".jpg")) {
                x.image().bind(holder.iv_eventIcon, "https:" + list.get(position).getFileUrl(), new Callback.CommonCallback<Drawable>() {

                    @Override
                    public void onSuccess(Drawable drawable) {

                    }

                    @Override
                    public void onError(Throwable ex, boolean isOnCallback) {//图片加载失败显示默认图片
                        // On failure a placeholder is set as the background, not as the image
                        // drawable.
                        holder.iv_eventIcon.setBackgroundResource(R.drawable.no_photo);
                    }

                    @Override
                    public void onCancelled(Callback.CancelledException cex) {
                    }

                    @Override
                    public void onFinished() {
                    }
                });
                holder.iv_play.setVisibility(View.GONE);
            } else if (list.get(position).getFileUrl().endsWith(".mp4")) {
                holder.iv_play.setVisibility(View.VISIBLE);
                // The same "https:" prefixed URL is both stored as the view tag and handed to
                // ImageCache, so the tag and the requested URL always match.
                final String imgUrl = "https:" + list.get(position).getFileUrl();
                holder.iv_eventIcon.setTag(imgUrl);
                myVideoThumbLoader.displayImage(imgUrl, holder.iv_eventIcon);
            }
        }

        // SessionHelper.isEditMode is the shared edit-mode flag. Leaving edit mode hides and unchecks
        // the box.
        if (SessionHelper.isEditMode) {   //编辑状态
            holder.cb_delete_check.setVisibility(View.VISIBLE);
        } else {           //取消编辑模式
            // INVISIBLE rather than GONE keeps the checkbox's space, so row layout does not shift
            // when edit mode is toggled.
            holder.cb_delete_check.setVisibility(View.INVISIBLE);
            // Because the on-change listener is still attached from the last bind at this point,
            // this setChecked(false) can fire it. That listener removes the row's entry and posts
            // the new count.
            holder.cb_delete_check.setChecked(false);
        }



        //大图查看
        holder.iv_eventIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The full list and this row's position travel in a Bundle, so the viewer gets
                // every record and not just this one. The "type" extra is the literal text
                // "msgType", not the value of the msgType field. The listener is attached whatever
                // the file type, so tapping a row with no file still opens the viewer.
                Intent intent = new Intent(mActivity,BigImageActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("list",list);
                bundle.putInt("position",position);
                intent.putExtra("type","msgType");
                intent.putExtras(bundle);
                mActivity.startActivity(intent);
            }
        });


        // The recycled row's listener is detached first, so restoring the state adds nothing twice.
        holder.cb_delete_check.setOnCheckedChangeListener(null);
        //更新view的状态
        if (map != null && map.containsKey(position)) {
            // The checked state comes back from the map and not from the recycled view. Rows
            // scrolled out and back in therefore show their own choice, not that of the row the
            // view last held.
            holder.cb_delete_check.setChecked(true);
        } else {
            holder.cb_delete_check.setChecked(false);
        }

        //单选选中删除
        holder.cb_delete_check.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {
                    // The addition is made to all three collections first and undone if it goes
                    // over the limit. So the cap is enforced on the map size after insertion: with
                    // 9 rows already chosen, checking a 10th makes the size 10, the three entries
                    // are removed again, and the count posted is still 9.
                    map.put(position, true);
                    deleteId.add(list.get(position).getId()); //获取选中的id
                    deletePosition.add(position);
                    if (map.size() > 9) {   //最多选择9条记录
                        ToastUtil.showToast(mActivity,"最多选择9条记录");
                        map.remove(position);
                        // deleteId.remove takes a String, so it removes the first matching id by
                        // value, not by index.
                        deleteId.remove(list.get(position).getId());
                        // The Integer.valueOf boxing is needed here: remove(int) would drop the
                        // element at that index rather than the position value.
                        deletePosition.remove(Integer.valueOf(position));
                        // This redraw is what unchecks the box on screen. getView rebinds the row,
                        // finds no map key for it, and sets it unchecked while the listener is
                        // detached.
                        notifyDataSetChanged();
                    }

                    // Listeners get the current choice count as a String under the tag
                    // "chooseMapSize", after every check, including one rejected by the cap.
                    EventBus.getDefault().post(new MsgEvent(map.size() + "","chooseMapSize"));  //发送eventbus
                } else {
                    // An uncheck also comes in when edit mode ends and getView clears a recycled
                    // box while the listener is still attached.
                    map.remove(position);
                    deleteId.remove(list.get(position).getId());
                    deletePosition.remove(Integer.valueOf(position));
                    EventBus.getDefault().post(new MsgEvent(map.size() + "","chooseMapSize"));  //发送eventbus
                }
            }
        });


        return convertView;
    }

    /*刷新界面*/
    public  void refreshAdapter(String type){
        // The type string picks which static list, owned by a pager or fragment class, becomes the
        // data source. An unrecognised type keeps the current list, and the reference is taken,
        // not copied.
        if(type.equals("alarm")){
            list = PirMsgPager.pirMsgList;
        }else if(type.equals("doorbell")){
            list = CallMsgPager.callMsgList;
        }else if(type.equals("unlock")){
            list = UnlockMsgPager.msgList;
        }else if(type.equals("power")){
            list = PowerMsgFragment.msgList;
        }else if (type.equals("doorfragment")){   //首页门铃消息查看全部
            list = CallMsgFragment.msgList;
        }else if(type.equals("pirfragment")){
            list = PIRMsgFragment.msgList;   //首页撤防消息查看全部
        }else if(type.equals("lockfragment")){
            list = LockMsgFragment.msgList;   //首页开锁消息查看全部
        }

        // Out of edit mode nothing stays chosen, not even rows scrolled away, which no redraw unchecks.
        if (!SessionHelper.isEditMode) {
            map.clear();
            deleteId.clear();
            deletePosition.clear();
        }
        // With a null list nothing is redrawn, but the null reference has already been stored in
        // the field.
        if(list != null){
            notifyDataSetChanged();
        }

    }

    /**
     * This holds the child views found once per inflated row, and it is stored as the row's tag so
     * getView can reuse them.
     */
    class ViewHolder {
        ImageView iv_msgType;
        TextView tv_day;
        TextView tv_month;
        TextView tv_time;
        TextView tv_event;
        TextView tv_deviceNick;
        LinearLayout ll_day;
        ImageView iv_eventIcon;
        ImageView iv_newIcon;
        ImageView iv_play;
        RelativeLayout lay_visitor_small_img;
        CheckBox cb_delete_check;
    }
}
