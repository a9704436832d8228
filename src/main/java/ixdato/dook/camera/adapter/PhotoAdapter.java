package ixdato.dook.camera.adapter;

import android.content.Context;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;

import org.greenrobot.eventbus.EventBus;

import ixdato.dook.camera.R;
import ixdato.dook.camera.adapter.base.BaseRecyclerAdapter;
import ixdato.dook.camera.adapter.base.ViewHolder;
import ixdato.dook.camera.bean.PhotoBean;
import ixdato.dook.camera.event.PhotoClickEvent;
import ixdato.dook.camera.event.PhotoLongClickEvent;

import java.io.File;

/**
 * 本地图片列表
 */
public class PhotoAdapter extends BaseRecyclerAdapter<PhotoBean> {

    public PhotoAdapter(Context context, int layoutId) {
        super(context, layoutId);
    }

    @Override
    public void convert(final ViewHolder holder, final PhotoBean item, final int position) {
        final CheckBox checkBox = holder.getView(R.id.item_photo_select_checkbox);
        ImageView image = holder.getView(R.id.item_photo);
        holder.setImage(R.id.item_photo, new File(item.getPath()));

        // 点击事件 - 区别是预览还是选择
        image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (item.isEditMode()) {// 可编辑模式 - 选择
                    // Toggling the checkbox fires its change listener, which writes the new state
                    // into the item.
                    checkBox.setChecked(!checkBox.isChecked());
                } else { // 预览图片
                    EventBus.getDefault().post(new PhotoClickEvent(position, holder.getView(R.id.item_photo)));
                }
            }
        });

        // 进入长按模式
        image.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Only the selected flag is set here. editMode is left unchanged.
                item.setSelected(true);
                EventBus.getDefault().post(new PhotoLongClickEvent());
                // The long press is consumed, so releasing it does not also run the click listener
                // above.
                return true;
            }
        });

        // 选择/取消
        if (item.isEditMode()) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // The holder is reused for other photos, so the checked state is restored from the item on
        // every bind. The listener left by the previous bind is dropped first, or restoring the
        // state would write it into the photo that holder showed before.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(item.isSelected());
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                item.setSelected(isChecked);
            }
        });
    }

}
