/*
 * Lets the user pick images through a MultiImageSelectorFragment hosted in this activity and
 * returns the chosen file paths to the caller under "select_result". initData reads the limits and
 * mode from the launch intent, passes them to the fragment in a Bundle, and, in multi mode, shows
 * a toolbar menu text that confirms the selection. The fragment calls back as images are ticked,
 * unticked, picked singly or shot with the camera. Multi-mode picks accumulate in selectedPaths
 * and refresh the counter, while single picks and camera shots return at once.
 */
package com.nordator.miaoke.ui.party3;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.bases.AbsActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaokecore.imagepicker.ImagePicker;
import com.nordator.miaokecore.imagepicker.MultiImageSelectorFragment;
import com.nordator.miaokecore.utils.StringUtils;

import java.io.File;
import java.util.ArrayList;

public class ImagePickerActivity extends AbsActivity implements MultiImageSelectorFragment.Callback {
    /**
     * Starts empty and is replaced by the caller's "default_list" in multi mode, so preselected
     * paths count toward the total and are returned with new picks.
     */
    private ArrayList<String> selectedPaths = new ArrayList<>();
    private int maxSelectCount = 9;
    private TextView menuText;

    @Override
    public int getLayoutId() {
        return R.layout.activity_image_picker;
    }

    /**
     * The label always ends as 完成(count/max), e.g. three picks with a maximum of 9 give 完成(3/9);
     * it is enabled only when count is above zero. menuText must already be assigned, which
     * initData does before the first call.
     */
    private void updateCountText(ArrayList<String> selectedPaths) {
        int count = 0;
        if (selectedPaths != null && selectedPaths.size() > 0) {
            count = selectedPaths.size();
            menuText.setEnabled(true);
        } else {
            menuText.setText("完成");
            menuText.setEnabled(false);
        }
        menuText.setText(StringUtils.concat("完成",
                '(', count, '/', maxSelectCount, ')'));
    }

    @Override
    public void onImageSelected(String imagePath) {
        // The contains check keeps a path from being counted twice if the fragment reports it
        // again.
        if (!selectedPaths.contains(imagePath)) {
            selectedPaths.add(imagePath);
        }

        updateCountText(selectedPaths);
    }

    @Override
    public void onSingleImageSelected(String imagePath) {
        // The path is appended to whatever is already selected and the whole list is returned
        // before closing.
        Intent data = new Intent();
        selectedPaths.add(imagePath);
        data.putStringArrayListExtra("select_result", selectedPaths);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onImageUnselected(String imagePath) {
        if (selectedPaths.contains(imagePath)) {
            selectedPaths.remove(imagePath);
        }

        updateCountText(selectedPaths);
    }

    @Override
    public void onCameraShot(File imageFile) {
        // A null file is ignored and the picker stays open; otherwise the scan broadcast asks the
        // media scanner to index the new photo before its path is returned.
        if (imageFile != null) {
            sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(imageFile)));
            Intent data = new Intent();
            selectedPaths.add(imageFile.getAbsolutePath());
            data.putStringArrayListExtra("select_result", selectedPaths);
            setResult(RESULT_OK, data);
            finish();
        }
    }

    @Override
    protected Toolbar createToolbar(ViewGroup viewGroup) {
        return ToolbarFactory.createMenuBar(this, viewGroup, null, null);
    }

    @Override
    public void initData(Bundle savedInstanceState) {
        setTitle("选择图片");
        showColorStatusBar(R.color.color_title_background);
        Intent intent = getIntent();
        maxSelectCount = intent.getIntExtra("max_select_count", 9);
        int mode = intent.getIntExtra("select_count_mode", ImagePicker.MODE_MULTI);
        boolean showCamera = intent.getBooleanExtra("show_camera", true);
        // A default list is only honoured in multi mode, so single mode always starts with nothing
        // selected.
        if (mode == ImagePicker.MODE_MULTI
                && intent.hasExtra("default_list")) {
            selectedPaths = intent.getStringArrayListExtra("default_list");
        }
        menuText = (TextView) findViewById(R.id.bar_tv_menu);
        if (mode == ImagePicker.MODE_MULTI) {
            updateCountText(selectedPaths);
            menuText.setVisibility(View.VISIBLE);
            menuText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // With no paths the caller gets RESULT_CANCELED instead of an empty list.
                    if (selectedPaths != null && selectedPaths.size() > 0) {
                        Intent data = new Intent();
                        data.putStringArrayListExtra("select_result", selectedPaths);
                        setResult(RESULT_OK, data);
                    } else {
                        setResult(RESULT_CANCELED);
                    }
                    finish();

                }
            });
        } else {
            menuText.setVisibility(View.GONE);
        }
        // The fragment is added only on first creation; after recreation the fragment manager
        // restores the existing one, so adding again would stack a duplicate.
        if (savedInstanceState == null) {
            Bundle bundle = new Bundle();
            bundle.putInt("max_select_count", maxSelectCount);
            bundle.putInt("select_count_mode", mode);
            bundle.putBoolean("show_camera", showCamera);
            bundle.putStringArrayList("default_list", selectedPaths);

            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.fl_container, Fragment.instantiate(this, MultiImageSelectorFragment.class.getName(), bundle))
                    .commit();
        }
    }


}
