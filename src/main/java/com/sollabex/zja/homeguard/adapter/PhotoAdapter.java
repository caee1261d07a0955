/*
 * Feeds a photo grid of up to four picked images followed by an add tile. getCount reports one
 * slot past the drawables while fewer than four are held. getView draws that extra slot as the add
 * tile, whose tap opens the Matisse picker for a single image, and draws every other slot as a
 * photo with a delete button. Deleting removes the drawable from the caller's list, posts a
 * ResultEvent naming the index, and redraws the grid.
 */
package com.sollabex.zja.homeguard.adapter;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.sollabex.zja.homeguard.R;
import com.sollabex.zja.homeguard.event.ResultEvent;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.engine.impl.GlideEngine;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

public class PhotoAdapter extends BaseAdapter {

    
    Activity mActivity;
    /**
     * The caller's own list is stored rather than copied, so removals made by the delete button
     * are seen by whoever passed it in.
     */
    ArrayList<Drawable> drawables ;

   private  ArrayList<String> paths;
    public PhotoAdapter(Activity mActivity, ArrayList<Drawable> drawables, ArrayList<String> paths) {
        this.mActivity = mActivity;
        this.drawables = drawables;
        this.paths = paths;

    }



    /**
     * Re-encodes the bitmap as JPEG, lowering quality by 10 on each pass, until the bytes come to
     * 200 KB or less, then decodes them back into a new Bitmap. Passes inside the loop use quality
     * 100, then 90, then 80 and so on. Integer division means a result of 205,823 bytes counts as
     * 200 KB and ends the loop.
     */
    private Bitmap compressImage(Bitmap image) {

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG,100, baos);//质量压缩方法，把压缩后的数据存放到baos中

        int options = 100;
        while (baos.toByteArray().length / 1024>200) {  //循环判断如果压缩后图片是否大于200kb,大于继续压缩
            baos.reset();//清空baos--重置
            image.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
            options -= 10;//每次都减少10
        }
        ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());//把压缩后的数据baos存放到ByteArrayInputStream中
        Bitmap bitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片
        return bitmap;
    }
    
    @Override
    public int getCount() {
        // With 2 photos this returns 3, the third slot being the add tile. With 4 photos it
        // returns 4, so the add tile disappears and the grid offers no way to pick more.
        return drawables.size() ==4?4:drawables.size()+1;
    }

    @Override
    public Object getItem(int position) {
        return drawables.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        
        // The slot just past the last photo is the add tile. It is inflated anew on every call and
        // is never given a tag.
        if(position == drawables.size()) {
            convertView = View.inflate(mActivity,R.layout.member_add,null);
            ImageView add_icon = (ImageView) convertView.findViewById(R.id.iv_memberAdd);
            TextView tv = (TextView) convertView.findViewById(R.id.tv_invite);
            tv.setVisibility(View.GONE);
            add_icon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the picker for images only, with one selection allowed and camera
                    // capture on. The choice is returned to mActivity under request code 23.
                    Matisse.from(mActivity)
                            // 照片，视频，照片&视频
                            .choose(MimeType.ofImage())
                            .countable(true)
                            // 设置图片缓存位置
                            .captureStrategy(new CaptureStrategy(true, "com.sollabex.zja.smarthomes.fileprovider"))
                            .capture(true)
                            .maxSelectable(1)
                            .restrictOrientation(1)
                            // 设置缩略图大小
                            .thumbnailScale(0.85f)
                            .theme(R.style.Matisse_Zhihu)
                            // 设置图片加载引擎
                            .imageEngine(new GlideEngine())
                            .forResult(23);
                        
                }
            });
            
        }else{
            // A recycled add tile has no holder, so it is not reused for a photo.
            if (convertView == null || convertView.getTag() == null) {
                // Photo rows are inflated only when nothing tagged is recycled; otherwise the
                // stored holder's views are reused.
                holder = new ViewHolder();
                convertView = View.inflate(mActivity, R.layout.item_photo, null);
                holder.iv_delete = (ImageView) convertView.findViewById(R.id.iv_delete);
                holder.iv_advice = (ImageView) convertView.findViewById(R.id.iv_advice);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            holder.iv_advice.setImageDrawable(drawables.get(position));

            holder.iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // position is the index captured when this row was last drawn.
                    // notifyDataSetChanged rebinds every row, so later tiles get new listeners
                    // with their shifted indices.
                    drawables.remove(position);
                    EventBus.getDefault().post(new ResultEvent("" + position,"remove"));
                    notifyDataSetChanged();
                }
            });
            holder.iv_advice.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                }
            });
        }

        return convertView;
    }

    class ViewHolder {
        ImageView iv_delete;
        ImageView iv_advice;
    }

}
