/*
 * newInstance puts a DynamicEntity in the arguments under "dynamicEntity". onViewCreated reads it
 * back and renders its wmsg into tv_content through TagSpanUtils. The sheet is a
 * CommentBottomSheetDialog with the default theme, its root is fixed at three fifths of the screen
 * height, and a close icon dismisses it.
 */
package com.nordator.miaoke.ui.videodynamic.commentdialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.commons.TagSpanUtils;
import com.nordator.miaoke.entities.DynamicEntity;

/**
 * Shows the text of a dynamic in a bottom sheet.
 */
public class ContentFragment extends BottomSheetDialogFragment {

    private static final String ARG_ITEM_COUNT = "item_count";
    private ContentItemClickedListener mListener;


    public ContentFragment() {
    }

    public static ContentFragment newInstance(DynamicEntity dynamicEntity) {
        final ContentFragment fragment = new ContentFragment();
        final Bundle args = new Bundle();
        args.putSerializable("dynamicEntity", dynamicEntity);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Uses the default theme, whereas the comment list passes a style.
        return new CommentBottomSheetDialog(getActivity());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Integer division runs first: 1920 / 5 * 3 = 384 * 3 = 1152, and 1921 gives 1152 as well.
        final View view = inflater.inflate(R.layout.fragment_content_dialog, container, false);
        //强制给根布局一个固定高度
        view.setLayoutParams(new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ScreenUtils.getScreenHeight(getActivity()) / 5 * 3));
        return view;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        final TextView contentText = (TextView) view.findViewById(R.id.tv_content);
        // The arguments must come from newInstance; with the bare constructor getArguments returns
        // null and this line fails.
        final DynamicEntity dynamicEntity = (DynamicEntity) getArguments().getSerializable("dynamicEntity");
        TagSpanUtils.setTagText(getActivity(), dynamicEntity.getWmsg(), contentText);
        view.findViewById(R.id.img_colse).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

    /**
     * The listener interface has no methods; this only stores the instance.
     */
    public void setItemClickedListener(ContentItemClickedListener listener) {
        mListener = listener;
    }

    public interface ContentItemClickedListener {
    }
}
