package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.activity.BigImageActivity;
import com.sollabex.zja.homeguard.common.SessionHelper;
import com.sollabex.zja.homeguard.pager.FileImagePager;
import com.sollabex.zja.homeguard.pager.FileVideoPager;
import com.sollabex.zja.homeguard.util.ImageCache;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.xutils.x;

public class FileImageAdapter extends BaseAdapter {

    Activity mActivity;
    ArrayList<String> list;
    Map<String, Boolean> map = new HashMap<>();
    ImageCache myVideoThumbLoader;
    public static ArrayList<String> deletePath;


    public FileImageAdapter(Activity activity, ArrayList<String> list) {

        this.mActivity = activity;
        this.list = list;
        myVideoThumbLoader = new ImageCache();
        deletePath = new ArrayList<>();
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
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;
        if (view == null) {

            view = View.inflate(mActivity, R.layout.item_file_image, null);

            holder = new ViewHolder();

            holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
            holder.iv_play = (ImageView) view.findViewById(R.id.iv_play);
            holder.iv_pic = (ImageView) view.findViewById(R.id.iv_pic);
            holder.tv_picName = (TextView) view.findViewById(R.id.tv_picName);
            holder.rl_layout = (RelativeLayout) view.findViewById(R.id.rl_layout);
            holder.cb_delete = (CheckBox) view.findViewById(R.id.cb_delete);
            view.setTag(holder);
        } else {

            holder = (ViewHolder) view.getTag();
        }

        String name = list.get(position).substring(list.get(position).lastIndexOf("/") + 1);

        // 如果是视频
        if (list.get(position).endsWith(".mp4")) {


            holder.tv_picName.setText(name.substring(8));
            holder.tv_time.setText(name.substring(0, 4) + "-" + name.substring(4, 6) + "-" + name.substring(6, 8));
            String filePath = list.get(position);
            holder.iv_pic.setTag(filePath);
            myVideoThumbLoader.displayImage(filePath, holder.iv_pic);
            holder.iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    bundle.putInt("position", position);
                    intent.putExtra("type", "local");
                    intent.putExtras(bundle);
                    mActivity.startActivity(intent);
                }
            });
            /**
             *  设置视频的点击长按事件
             */

            holder.iv_play.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    deleteDialog(position, "video");

                    return true;
                }
            });

        }
        // 不是视频
        else {

            x.image().bind(holder.iv_pic, list.get(position));


            holder.iv_play.setVisibility(View.GONE);
            holder.tv_picName.setText(name.substring(8));

            holder.tv_time.setText(name.substring(0, 4) + "-" + name.substring(4, 6) + "-" + name.substring(6, 8));
            /**
             * 图片点击事件
             */
            holder.iv_pic.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    Intent intent = new Intent(mActivity, BigImageActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("list", list);
                    bundle.putInt("position", position);
                    intent.putExtra("type", "local");
                    intent.putExtras(bundle);

                    mActivity.startActivity(intent);
                }
            });

            holder.iv_pic.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {


                    deleteDialog(position, "pic");
                    return true;
                }
            });
        }

        if (SessionHelper.isFileDeleteMode) {

            holder.cb_delete.setVisibility(View.VISIBLE);
        } else {
            holder.cb_delete.setVisibility(View.GONE);
            holder.cb_delete.setChecked(false);

        }

        // The recycled row's listener is detached first, so restoring the tick adds no path twice.
        holder.cb_delete.setOnCheckedChangeListener(null);
        if (map != null && map.containsKey(list.get(position))) {

            boolean isChose = map.get(list.get(position));

            holder.cb_delete.setChecked(isChose);
        } else {

            holder.cb_delete.setChecked(false);
        }

        holder.cb_delete.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {


                if (isChecked) {

                    deletePath.add(list.get(position));
                    Log.d("deletePath",deletePath.size()+"");
                    Log.d("Path",deletePath.get(0));
                    map.put(list.get(position), isChecked);
                } else {

                    if(position<list.size()){
                        deletePath.remove(list.get(position));
                        map.remove(list.get(position));//将map中该文件的记录移除
                    }

                }


            }
        });


        return view;
    }

    public void refreshAdapter(String status) {

        //如果是图片文件
        if (status.equals("pic")) {

            list = FileImagePager.loadImagePaths();
        }
        //如果是视频文件
        else if (status.equals("video")) {

            list = FileVideoPager.loadVideoPaths();
        }

        notifyDataSetChanged();
    }

    final void deleteDialog(final int position, final String status) {

        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
        builder.setTitle(mActivity.getString(R.string.attention));
        if (status.equals("pic")) {

            builder.setMessage(mActivity.getString(R.string.sure_delete_pic));
        } else if (status.equals("video")) {

            builder.setMessage(mActivity.getString(R.string.sure_delete_video));
        }

        builder.setNegativeButton(mActivity.getString(R.string.OK), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                File file = new File(list.get(position));
                // The deleted file leaves the delete list; the other ticks are kept by path.
                deletePath.remove(list.get(position));
                map.remove(list.get(position));
                file.delete();
                //刷新内存中的文件列表  并且更新Adapter
                refreshAdapter(status);


            }
        });

        builder.setPositiveButton(mActivity.getString(R.string.cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
            }
        });

        builder.show();
    }

    public class ViewHolder {

        public TextView tv_time, tv_picName;
        public ImageView iv_play, iv_pic;
        public RelativeLayout rl_layout;
        public CheckBox cb_delete;

    }
}
