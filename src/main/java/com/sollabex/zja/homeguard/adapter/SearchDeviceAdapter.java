/*
 * Lists devices found by a search, one row per device, with a fixed caption and a line of IP
 * address, device id and channel count. The arrow image and the add button of a row share one
 * click listener that holds that row's node. Only the add button acts: it opens BindActivity with
 * the device id under the key result and closes the current activity. setNodeList swaps the whole
 * list and redraws.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.BindActivity;
import com.sollabex.zja.homeguard.data.SearchDeviceInfo;

import java.util.List;

public class SearchDeviceAdapter extends BaseAdapter {
    Activity mActivity;

    
    public SearchDeviceAdapter(Activity mActivity, List<SearchDeviceInfo> nodeList) {
        this.nodeList = nodeList;
        this.mActivity = mActivity;
    }

    public List<SearchDeviceInfo> getNodeList() {
        return nodeList;
    }

    private List<SearchDeviceInfo> nodeList;

    public void setNodeList(List<SearchDeviceInfo> nodeList) {
        this.nodeList = nodeList;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return nodeList.size();
    }

    @Override
    public Object getItem(int position) {
        return nodeList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Tells the two clickable views apart by view id. A click on the arrow is matched but runs
     * nothing.
     */
    public class OnClickListstener implements View.OnClickListener {
        SearchDeviceInfo node;
        int position;

        public OnClickListstener(SearchDeviceInfo node, int position) {
            this.node = node;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v.getId() == R.id.imgArrow) {

            } else if (v.getId() == R.id.btn_add) {
                Intent intent = new Intent(mActivity,BindActivity.class);
                intent.putExtra("result",node.getsDevId());
                mActivity.startActivity(intent);
                // Finishing the current activity takes it off the back stack, so pressing back
                // from BindActivity does not return to the search list.
                mActivity.finish();
            }

        }
    }


    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        SearchDeviceInfo node = nodeList.get(i);
        ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            view = View.inflate(mActivity, R.layout.search_device_item, null);
            holder.tv = (TextView) view.findViewById(R.id.tvCaption);
            holder.info = (TextView) view.findViewById(R.id.tvInfo);
            holder.imgaArrow = (ImageView) view.findViewById(R.id.imgArrow);
            holder.add = (Button) view.findViewById(R.id.btn_add);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.tv.setText(mActivity.getString(R.string.cat_eye));
        // Fields are joined with two spaces, e.g. IP, then id, then channel count.
        holder.info.setText(node.getsIpaddr_1()+"  "+node.getsDevId()+"  "+node.usChNum);

        // A new listener is made on every bind, so a recycled row always acts on the node it
        // currently shows.
        OnClickListstener liststener = new OnClickListstener(node, i);
        holder.imgaArrow.setOnClickListener(liststener);
        holder.add.setOnClickListener(liststener);
        return view;
    }

    class ViewHolder {
        TextView tv;
        TextView info;
        ImageView imgaArrow;
        Button add;
    }
}
