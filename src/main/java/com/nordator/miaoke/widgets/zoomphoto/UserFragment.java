package com.nordator.miaoke.widgets.zoomphoto;

import com.previewlibrary.view.BasePhotoFragment;

/**
 * The app's preview page, handed to GPreviewBuilder as a class: it shows one picture like the
 * library's page does.
 */
public class UserFragment extends BasePhotoFragment {
}
