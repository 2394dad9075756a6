/*
 * Builds Toolbars by inflating a bar layout with attachToRoot false, so the caller decides where
 * to add it. Each method then wires the bar's views by shared ids: bar_iv_back, bar_tv_title,
 * bar_iv_image, bar_iv_image_lefter, bar_tv_menu and bar_et_input. Most back views call
 * activity.onBackPressed, while the other views get a caller's listener, a hint, a fixed title or
 * replacement images. Most lookups are null-checked so a layout without a view still works, but
 * some views are used directly and must exist in their layout. createImageBar holds the image
 * logic shared by the right-image and two-image bars.
 */
package com.nordator.miaoke.bases;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nordator.miaoke.R;

public class ToolbarFactory {
    /**
     * Search-style bar from tag_bar_editable. The hint and TextWatcher go on bar_et_input, which
     * must exist, and both the back view and the bar_tv_menu text close the screen through
     * onBackPressed rather than submitting.
     */
    public static Toolbar createEditableBar(final Activity activity, ViewGroup parentView, String hint, TextWatcher watcher) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.tag_bar_editable, parentView,
                false);
        TextView tvEnter = (TextView) toolbar.findViewById(R.id.bar_tv_menu);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        EditText editText = (EditText) toolbar.findViewById(R.id.bar_et_input);
        editText.setHint(hint);
        editText.addTextChangedListener(watcher);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        if (tvEnter != null) {
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        return toolbar;
    }


    /**
     * Receives the input field's current text when the user submits in
     * createEditableBarWithSubmit.
     */
    public interface TextSubmitListener {
        void onSubmit(String text);
    }

    /**
     * The bar used by the activity bases: bar_normal with the back view calling onBackPressed.
     */
    public static Toolbar createBackBar(final Activity activity, ViewGroup parentView) {
        return createNormalBar(activity, parentView, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
    }

    public static Toolbar createNormalBar(final Activity activity, ViewGroup parentView,
                                          View.OnClickListener backListener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_normal, parentView,
                false);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        // A null listener leaves the back view without a click handler.
        if (backView != null && backListener != null) {
            backView.setOnClickListener(backListener);
        }
        return toolbar;
    }

    /**
     * 发红包.
     */
    public static Toolbar createRedPacketBar(final Activity activity, ViewGroup parentView) {
        // tol and bar_tv_title are used without null checks, so bar_white must contain both. The
        // back icon is set as the view's background, not its image source.
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_white, parentView,
                false);
        View tol = toolbar.findViewById(R.id.tol);
        tol.setBackgroundColor(activity.getResources().getColor(R.color.color_f2464e));
        ImageView backView = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        TextView mTitle = (TextView) toolbar.findViewById(R.id.bar_tv_title);
        mTitle.setTextColor(activity.getResources().getColor(R.color.color_fecc83));
        // The title text is fixed here and overrides any title the layout holds.
        mTitle.setText("发红包");
        if (backView != null) {
            backView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_return_yellow));
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        return toolbar;
    }

    public static Toolbar createEditableBarWithSubmit(final Activity activity, ViewGroup parentView,
                                                      final String hint, final TextSubmitListener listener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_editable, parentView,
                false);
        TextView tvEnter = (TextView) toolbar.findViewById(R.id.bar_tv_menu);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        final EditText editText = (EditText) toolbar.findViewById(R.id.bar_et_input);

        editText.setHint(hint);
        editText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the ACTION_UP of ENTER submits, so one key press calls onSubmit once rather
                // than on both down and up, and the event is then consumed. Other keys, and the
                // ENTER down event, return false and go on to normal handling.
                if (listener != null && keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    listener.onSubmit(editText.getText().toString());
                    return true;
                }
                return false;
            }

        });
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        // The menu text becomes a second submit button only when a listener is given; otherwise it
        // has no click handler.
        if (tvEnter != null && listener != null) {
            tvEnter.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onSubmit(editText.getText().toString());
                }
            });
        }
        return toolbar;
    }

    /**
     * bar_white layout with a plain back action; the layout's own back icon is kept.
     */
    public static Toolbar createWhiteBackBar(final Activity activity, ViewGroup parentView) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_white, parentView,
                false);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        return toolbar;
    }


    public static Toolbar createWhiteReturnBar(final Activity activity, ViewGroup parentView) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_white, parentView,
                false);
        ImageView backView = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        // Unlike createWhiteBackBar, the back view must exist here, and its background is replaced
        // with icon_return.
        backView.setBackground(activity.getResources().getDrawable(R.mipmap.icon_return));
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });
        return toolbar;
    }

    /**
     * Shared builder: an image id of 0 keeps the layout's image, and the single listener is set on
     * both image views, so it must tell them apart by the View it receives. For example,
     * createRightImageBar passes 0 as lefterRightImage, so if its layout has bar_iv_image_lefter,
     * that view keeps its layout image but still gets the listener.
     */
    private static Toolbar createImageBar(final Activity activity, ViewGroup parentView, int barLayoutId, int rightImage, int lefterRightImage,
                                          View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(barLayoutId, parentView,
                false);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        ImageView ivImage = (ImageView) toolbar.findViewById(R.id.bar_iv_image);
        ImageView ivImage2 = (ImageView) toolbar.findViewById(R.id.bar_iv_image_lefter);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        if (ivImage != null) {
            if (rightImage != 0) ivImage.setImageResource(rightImage);
            if (listener != null) ivImage.setOnClickListener(listener);
        }
        if (ivImage2 != null) {
            if (lefterRightImage != 0) ivImage2.setImageResource(lefterRightImage);
            if (listener != null) ivImage2.setOnClickListener(listener);
        }
        return toolbar;
    }

    public static Toolbar createRightImageBar(final Activity activity, ViewGroup parentView, int rightImage,
                                              View.OnClickListener listener) {
        return createImageBar(activity, parentView, R.layout.bar_normal_right_image, rightImage, 0, listener);
    }

    /**
     * bar_normal_right layout: back calls onBackPressed, and the right image keeps its layout
     * drawable and gets the listener only when one is given.
     */
    public static Toolbar createRightBar(final Activity activity, ViewGroup parentView,
                                         View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_normal_right, parentView, false);
        ImageView backView = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        ImageView ivImage = (ImageView) toolbar.findViewById(R.id.bar_iv_image);

        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        if (ivImage != null && listener != null) {
            ivImage.setOnClickListener(listener);
        }
        return toolbar;
    }

    /**
     * Here the back view gets the caller's listener instead of onBackPressed, so with a null
     * listener tapping back does nothing, and the listener must check the View to tell back from
     * the right image. Non-zero ids replace each view's image source.
     */
    public static Toolbar createAlphaImageBar(final Activity activity, ViewGroup parentView, int rightBackImage, int rightImageButton,
                                              View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_normal_right_image_alpha, parentView,
                false);
        ImageView backView = (ImageView) toolbar.findViewById(R.id.bar_iv_back);
        ImageView ivImage = (ImageView) toolbar.findViewById(R.id.bar_iv_image);
        if (backView != null) {
            if (rightBackImage != 0) backView.setImageResource(rightBackImage);
            if (listener != null) backView.setOnClickListener(listener);
        }
        if (ivImage != null) {
            if (rightImageButton != 0) ivImage.setImageResource(rightImageButton);
            if (listener != null) ivImage.setOnClickListener(listener);
        }
        return toolbar;
    }

    public static Toolbar createMenuBar(final Activity activity, ViewGroup parentView, String menuText,
                                        View.OnClickListener listener) {
        Toolbar toolbar = (Toolbar) activity.getLayoutInflater().inflate(R.layout.bar_normal_right_menu, parentView,
                false);
        View backView = toolbar.findViewById(R.id.bar_iv_back);
        TextView tvMenu = (TextView) toolbar.findViewById(R.id.bar_tv_menu);
        if (backView != null) {
            backView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    activity.onBackPressed();
                }
            });
        }
        // bar_tv_menu is used without a null check, so bar_normal_right_menu must contain it.
        tvMenu.setText(menuText);
        if (listener != null) tvMenu.setOnClickListener(listener);
        return toolbar;
    }

    /**
     * rightImage1 goes on bar_iv_image and rightImage2 on bar_iv_image_lefter; 0 keeps the
     * layout's image.
     */
    public static Toolbar createTwoImageBar(Activity activity, ViewGroup parentView, int rightImage1, int rightImage2,
                                            View.OnClickListener listener) {
        return createImageBar(activity, parentView, R.layout.bar_normal_two_image, rightImage1, rightImage2, listener);
    }
}
