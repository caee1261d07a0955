/*
 * Shows a device's members in a list adapter and, for an admin, adds one extra last tile that
 * opens an invite dialog. getView uses isAdmin and the position to choose between that tile and a
 * member row, and member rows keep their views in a ViewHolder stored as the view's tag. The
 * dialog checks the typed phone against the manager phone, the phone stored under "myPhone" and
 * every listed member before addMember posts it with sn and the stored token. The dialog's choose
 * icon instead opens SortActivity with sn and the whole member list.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.text.InputFilter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.data.DeviceUserData.MemberData;
import com.sollabex.zja.homeguard.sort.SortActivity;
import com.sollabex.zja.homeguard.util.ErrorCodeUtil;
import com.sollabex.zja.homeguard.util.PhoneUtil;
import com.sollabex.zja.homeguard.util.PrefsUtil;
import com.sollabex.zja.homeguard.util.SslContextFactory;
import com.sollabex.zja.homeguard.util.StringUtils;
import com.sollabex.zja.homeguard.util.ToastUtil;
import com.sollabex.zja.homeguard.view.RoundImageView;

import java.util.ArrayList;

import javax.net.ssl.SSLContext;

import org.json.JSONException;
import org.json.JSONObject;
import org.xutils.common.Callback;
import org.xutils.http.RequestParams;
import org.xutils.x;

/**
 * Positions 0 to size-1 are members; only an admin view gets one more position for the add tile.
 */
public class MemberAdapter extends BaseAdapter {
    /**
     * The adapter reads this list in place and passes the same list to SortActivity.
     */
    ArrayList<MemberData> memberDatas;
    Activity mActivity;
    /**
     * Decides whether the add tile exists and which branch of getView runs.
     */
    boolean isAdmin;
    EditText editText;
    /**
     * A typed phone equal to this is rejected with the isAdmin toast instead of being invited.
     */
    String managerPhone;
    /**
     * Sent both as the "sn" extra to SortActivity and as the "sn" body field of the invite
     * request.
     */
    String sn;
    public MemberAdapter(ArrayList<MemberData> memberDatas, Activity mActivity, boolean isAdmin, String managerPhone,String sn) {
        this.memberDatas = memberDatas;
        this.mActivity = mActivity;
        this.isAdmin = isAdmin;
        this.managerPhone = managerPhone;
        this.sn = sn;
    }

    @Override
    public int getCount() {
        // With 3 members, an admin gets a count of 4, and position 3 is the add tile.
        if (this.isAdmin) {
            return memberDatas.size() + 1;
        } else {
            return memberDatas.size();
        }
    }

    @Override
    public Object getItem(int position) {
        return memberDatas.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // This fresh holder is replaced by the stored tag whenever a tagged view is reused.
        ViewHolder holder = new ViewHolder();
        if (this.isAdmin) {
            // The add tile is inflated anew on every call and never gets a tag.
            if (position == getCount() - 1) {
                convertView = View.inflate(mActivity, R.layout.member_add, null);
                convertView.findViewById(R.id.iv_memberAdd).setOnClickListener(new View.OnClickListener() {
                    @Override
                    //添加成员
                    public void onClick(View v) {
                        View view = View.inflate(mActivity, R.layout.dialog_view, null);
                        TextView tv_title = (TextView)view.findViewById(R.id.tv_title);
                        final ImageView chooseIcon = (ImageView)view.findViewById(R.id.iv_choose);
                        final EditText et_input = (EditText)view.findViewById(R.id.et_input);
                        // Input is capped at 11 characters and uses the phone keypad.
                        et_input.setFilters(new InputFilter[] { new InputFilter.LengthFilter(11) });
                        et_input.setInputType(EditorInfo.TYPE_CLASS_PHONE);
                        // 获得焦点
                        et_input.setFocusable(true);
                        et_input.setFocusableInTouchMode(true);
                        et_input.requestFocus();
                        final Button okButton = (Button)view.findViewById(R.id.btn_ok);
                        Button cancelButton = (Button)view.findViewById(R.id.btn_cancel);
                        chooseIcon.setVisibility(View.VISIBLE);
                        final AlertDialog dialog = new AlertDialog.Builder(mActivity).create();
                        tv_title.setText(mActivity.getString(R.string.invate_bind));
                        String phone = et_input.getText().toString();
                        // Places the cursor after whatever text the inflated field starts with.
                        et_input.setSelection(phone.length());
                        et_input.setHint(mActivity.getString(R.string.input_phone));
                        dialog.setView(view);
                        dialog.show();
                        //弹出软键盘
                        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                        chooseIcon.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Picking from SortActivity replaces the typed entry, so the
                                // dialog is dismissed right after the activity starts.
                                Intent intent = new Intent(mActivity,SortActivity.class);
                                intent.putExtra("sn",sn);
                                intent.putExtra("memberData",memberDatas);
                                mActivity.startActivity(intent);
                                dialog.dismiss();
                            }
                        });
                        okButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Checks run in order: phone format, manager phone, own stored
                                // phone, then each member. Any failure shows a toast and leaves
                                // the dialog open.
                                String phone = et_input.getText().toString();
                                if (PhoneUtil.isPhoneNumber(phone)) {
                                    if (phone.equals(managerPhone)) {
                                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.isAdmin));
                                    } else {
                                        if (phone.equals(PrefsUtil.getString(mActivity, "myPhone", ""))) {
                                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.have_bind));
                                        } else {
                                            // Linear scan of the members. The early return skips
                                            // addMember and keeps the dialog open.
                                            for (int i = 0; i < memberDatas.size(); i++) {
                                                if (phone.equals(memberDatas.get(i).getTelephone())) {
                                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.have_bind));
                                                    return;
                                                }
                                            }
                                            // The dialog closes as soon as the request is started;
                                            // the outcome is reported later by a toast from
                                            // addMember.
                                            addMember(phone);
                                            dialog.dismiss();
                                        }
                                    }

                                } else {
                                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.input_true_phone));
                                }
                            }
                        });

                        cancelButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                    }
                });
            } else {
                // A recycled add tile has no holder, so it is not reused for a member.
                if (convertView == null || convertView.getTag() == null) {
                    convertView = View.inflate(mActivity, R.layout.item_member, null);
                    holder.iv_memberIcon = (RoundImageView) convertView.findViewById(R.id.iv_memberIcon);
                    holder.tv_memberNick = (TextView) convertView.findViewById(R.id.tv_memberNick);
                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // Text and icon are set on every call because a reused row still shows the
                // previous member.
                holder.tv_memberNick.setText(memberDatas.get(position).getNickname());
                if (StringUtils.isEmpty(memberDatas.get(position).getIcon())) {
                    // An empty icon gets the default image, so a reused row does not keep the old
                    // member's picture.
                    holder.iv_memberIcon.setImageResource(R.drawable.default_user_icon);
                } else {
                    x.image().bind(holder.iv_memberIcon, memberDatas.get(position).getIcon());
                }
            }

        } else {
            // Without the add tile, every reused view here was built by this branch and carries a
            // holder.
            if (convertView == null) {
                convertView = View.inflate(mActivity, R.layout.item_member, null);
                holder.iv_memberIcon = (RoundImageView) convertView.findViewById(R.id.iv_memberIcon);
                holder.tv_memberNick = (TextView) convertView.findViewById(R.id.tv_memberNick);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.tv_memberNick.setText(memberDatas.get(position).getNickname());
            if (StringUtils.isEmpty(memberDatas.get(position).getIcon())) {
                holder.iv_memberIcon.setImageResource(R.drawable.default_user_icon);
            } else {
                x.image().bind(holder.iv_memberIcon, memberDatas.get(position).getIcon());
            }
        }
        return convertView;
    }

    /**
     * 添加成员
     *
     * @param phone 被邀请成员的手机号
     */
    final void addMember(final String phone) {
        // Sends the phone, sn and token as body fields of a POST to the invite endpoint.
        RequestParams params = new RequestParams("https://api.example/binding/invitebind");
        params.addBodyParameter("telephone", phone);
        params.addBodyParameter("sn", sn);
        // Uses the token saved in preferences under "token".
        params.addBodyParameter("token", PrefsUtil.getString(mActivity, "token", ""));
        // 设置ssl
        SSLContext sslContext = SslContextFactory.createSslContext(mActivity);
        // When no SSL context is built, no request is sent and the user sees nothing. A log line
        // appears only when debugging is on.
        if (sslContext == null) {
            if (SessionHelper.debugEnabled) {
                Log.d("ssl", "ssl error");
            }
        } else {
            params.setSslSocketFactory(sslContext.getSocketFactory());
            x.http().post(params, new Callback.CommonCallback<String>() {
                @Override
                public void onSuccess(String result) {
                    try {
                        JSONObject jsonObject = new JSONObject(result);
                        // A code of 0 shows the success toast, and any other code goes to
                        // ErrorCodeUtil. A body without an integer "code" throws JSONException,
                        // which is only printed.
                        int code = jsonObject.getInt("code");
                        if (code == 0) {
                            ToastUtil.showToast(mActivity, mActivity.getString(R.string.invate_success));
                        } else {
                            ErrorCodeUtil.handleErrorCode(mActivity, code);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                }

                @Override
                public void onError(Throwable ex, boolean isOnCallback) {
                    ex.printStackTrace();
                    ToastUtil.showToast(mActivity, mActivity.getString(R.string.invate_fail));
                }

                @Override
                public void onCancelled(CancelledException cex) {
                    cex.printStackTrace();
                }

                @Override
                public void onFinished() {

                }
            });
        }
    }

    /**
     * Caches the icon and nickname views, which are looked up once per inflated member row.
     */
    class ViewHolder {
        RoundImageView iv_memberIcon;
        TextView tv_memberNick;
    }
}
