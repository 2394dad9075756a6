// Stand-in for ZoomPreviewPicture (com.previewlibrary), which is not served for support library 28:
// one preview page: the picture fitted to the screen, loaded through ZoomMediaLoader's loader. A tap
// closes the preview when single fling is on; a downward drag closes it when drag is on.
package com.previewlibrary.view;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.entity.IThumbViewInfo;
import com.previewlibrary.loader.MySimpleTarget;

public class BasePhotoFragment extends Fragment {
    protected static final String KEY_PATH = "key_item";
    protected static final String KEY_SING_FILING = "isSingleFling";
    protected static final String KEY_DRAG = "isDrag";

    protected IThumbViewInfo beanViewInfo;
    protected ImageView imageView;
    protected ProgressBar loading;

    public static BasePhotoFragment getInstance(Class<? extends BasePhotoFragment> fragmentClass,
                                                IThumbViewInfo item, boolean singleFling, boolean drag) {
        BasePhotoFragment fragment;
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            fragment = new BasePhotoFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(KEY_PATH, item);
        bundle.putBoolean(KEY_SING_FILING, singleFling);
        bundle.putBoolean(KEY_DRAG, drag);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        FrameLayout root = new FrameLayout(inflater.getContext());
        imageView = new ImageView(inflater.getContext());
        // A plain ImageView: unlike the library's zoomable photo view, pages here cannot be
        // pinch-zoomed.
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        root.addView(imageView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        loading = new ProgressBar(inflater.getContext());
        root.addView(loading, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, android.view.Gravity.CENTER));
        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle args = getArguments();
        final boolean singleFling = args != null && args.getBoolean(KEY_SING_FILING);
        final boolean drag = args != null && args.getBoolean(KEY_DRAG);
        beanViewInfo = args != null ? (IThumbViewInfo) args.getParcelable(KEY_PATH) : null;
        if (singleFling) {
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closePreview();
                }
            });
        }
        if (drag) {
            imageView.setOnTouchListener(new View.OnTouchListener() {
                private float downY;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        downY = event.getRawY();
                    } else if (event.getAction() == MotionEvent.ACTION_UP
                            && event.getRawY() - downY > v.getHeight() / 4f) {
                        closePreview();
                        return true;
                    }
                    return false;
                }
            });
        }
        if (beanViewInfo != null && beanViewInfo.getUrl() != null) {
            ZoomMediaLoader.getInstance().getLoader().displayImage(this, beanViewInfo.getUrl(), imageView,
                    new MySimpleTarget() {
                        @Override
                        public void onResourceReady() {
                            loading.setVisibility(View.GONE);
                        }

                        @Override
                        public void onLoadFailed(Drawable errorDrawable) {
                            loading.setVisibility(View.GONE);
                            if (errorDrawable != null) {
                                imageView.setImageDrawable(errorDrawable);
                            }
                        }
                    });
        } else {
            loading.setVisibility(View.GONE);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (getActivity() != null) {
            ZoomMediaLoader.getInstance().getLoader().onStop(this);
        }
    }

    protected void closePreview() {
        if (getActivity() instanceof GPreviewActivity) {
            ((GPreviewActivity) getActivity()).transformOut();
        } else if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
