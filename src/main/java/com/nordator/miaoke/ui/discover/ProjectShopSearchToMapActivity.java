/*
 * Lets the user search shops by name and hands the chosen shop back to the activity that started
 * this one. Submitting the toolbar text sets keyword and calls loadData, which resets paging to
 * page 1, while onLoadMore asks for the next page. Each response appends to shopList, the list
 * ShopAdapter displays. Tapping a row returns that shop in the launching intent under RESULT_SHOP
 * with RESULT_OK.
 */
package com.nordator.miaoke.ui.discover;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.ViewGroup;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.bases.ToolbarFactory;
import com.nordator.miaoke.entities.ProjectShopEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.entities.results.ShopListResult;
import com.nordator.miaoke.ui.adapter.ShopAdapter;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;

public class ProjectShopSearchToMapActivity extends AbsListActivity {

	/**
	 * Handed straight to the adapter; cleared for the first page and appended to for later ones.
	 */
	private final List<ProjectShopEntity> shopList = new ArrayList<>();
	private String keyword = null;
	private int pageIndex = 1;

	private void loadSearchResults(final int page) {
		// With no keyword the list is emptied and loading is ended with the same true flag used
		// when the server returns no rows.
		if(TextUtils.isEmpty(keyword)){
			shopList.clear();
			onLoadMoreDone(true);
			return;
		}
		ApiClient.getService().searchShopsByName(page,keyword).enqueue(
				new ApiCallback<NormalResult<ShopListResult>>() {

					@Override
					public void handleError(int code, ErrorResult.ErrorBean bean) {
						super.handleError(code, bean);
						// Steps the index back only if this page is still the latest one
						// requested, so the next attempt repeats it: a failed page 3 leaves
						// pageIndex at 2 and the next onLoadMore asks for 3 again.
						if (page > 1 && pageIndex == page) {
							pageIndex = page - 1;
						}
						onLoadMoreFailed();
					}

					@Override
					public void onSuccess(int code, NormalResult<ShopListResult> shopListResultNormalResult) {
						if (page <= 1) {
							shopList.clear();
						}
						if (shopListResultNormalResult != null) {
							ShopListResult result = shopListResultNormalResult.getData();
							if (result != null) {
								List<ProjectShopEntity> list = result.getShop();
								// An empty page ends loading; the no-results toast shows only if
								// earlier pages loaded nothing either.
								if (list == null || list.size() <= 0) {
									onLoadMoreDone(true);
									if (shopList.size() == 0) {
										ToastUtils.show(activity, "未搜索到相关的信息");
									}
									return;
								}
								shopList.addAll(list);
							}
						}
						// A missing body or missing data also ends loading; otherwise false leaves
						// room for more pages.
						onLoadMoreDone(shopListResultNormalResult == null || shopListResultNormalResult.getData() == null);
						if (shopList.size() == 0) {
							ToastUtils.show(activity, "未搜索到相关的信息");
						}
					}

				});

	}

	public static void startForResult(Activity activity, int requestCode) {
		Intent intent = new Intent(activity, ProjectShopSearchToMapActivity.class);
		activity.startActivityForResult(intent, requestCode);
	}

	@Override
	public void initData(Bundle bundle) {
		super.initData(bundle);
		showColorStatusBar(R.color.color_title_background);
	}

	@Override
	protected Toolbar createToolbar(ViewGroup container) {
		return ToolbarFactory.createEditableBarWithSubmit(this, container,
				"输入商家", new ToolbarFactory.TextSubmitListener() {
					@Override
					public void onSubmit(String text) {
						keyword = text;
						loadData();
					}
				});
	}

	@Override
	protected BaseQuickAdapter createAdapter() {
		return new ShopAdapter(shopList);
	}

	@Override
	protected void onLoadMore() {
		// The index moves on now; a failed request steps it back, and loadData puts it back to 1.
		loadSearchResults(++pageIndex);
	}

	@Override
	protected void onItemClick(int position) {
		ProjectShopEntity shop = (ProjectShopEntity) getItemAt(position);
		if (shop != null) {
			// The launching intent is reused as the result, so any extras it carried go back with
			// the shop.
			Intent data = getIntent();
			data.putExtra("RESULT_SHOP", shop);
			setResult(Activity.RESULT_OK, data);
			finish();
		}
	}

	@Override
	protected void loadData() {
		pageIndex = 1;
		loadSearchResults(1);
	}
}
