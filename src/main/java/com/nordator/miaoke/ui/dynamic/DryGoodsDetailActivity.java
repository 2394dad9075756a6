/*
 * Shows one news post as a comment list whose header holds the post body in a WebView, the author,
 * praise avatars and counters, with a bottom bar to favorite, praise, share and comment. initData
 * resolves the post id and builds the header, then loadData fetches the post, its praisers and the
 * first comment page. When the post first arrives, loadNews also fetches the author, so the post,
 * author, comments and praises fields fill in asynchronously and feed bindNewsData and
 * refreshNewsInfo. Every action calls the API and updates this shared state locally before
 * redrawing; only sending a comment reloads the comment list.
 */
package com.nordator.miaoke.ui.dynamic;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nordator.miaoke.R;
import com.nordator.miaoke.api.ApiClient;
import com.nordator.miaoke.api.ImageUtils;
import com.nordator.miaoke.api.callback.ApiCallback;
import com.nordator.miaoke.bases.AbsListActivity;
import com.nordator.miaoke.commons.AppPreferences;
import com.nordator.miaoke.commons.CommonUtils;
import com.nordator.miaoke.commons.DateUtils;
import com.nordator.miaoke.commons.ResultUtils;
import com.nordator.miaoke.discover.item.FollowPresenter;
import com.nordator.miaoke.discover.item.UserInfoPresenter;
import com.nordator.miaoke.entities.DynamicContentEntity;
import com.nordator.miaoke.entities.NewCommentListEntity;
import com.nordator.miaoke.entities.NewsBean;
import com.nordator.miaoke.entities.NewsEntity;
import com.nordator.miaoke.entities.NewsPraiseListEntity;
import com.nordator.miaoke.entities.TreeDTEntity;
import com.nordator.miaoke.entities.UserEntity;
import com.nordator.miaoke.entities.results.ErrorResult;
import com.nordator.miaoke.entities.results.IdResult;
import com.nordator.miaoke.entities.results.MessageResult;
import com.nordator.miaoke.entities.results.NormalResult;
import com.nordator.miaoke.listeners.CommentActionListener;
import com.nordator.miaoke.listeners.UserClickListener;
import com.nordator.miaoke.share.qq.QqShare;
import com.nordator.miaoke.ui.common.ReportActivity;
import com.nordator.miaoke.ui.discover.ProjectShopActivity;
import com.nordator.miaoke.ui.dynamic.adapterts.DryGoodsCommentAdapter;
import com.nordator.miaoke.ui.users.UserHomeActivity;
import com.nordator.miaoke.widgets.alert.ShareWindow;
import com.nordator.miaoke.widgets.banner.DuBanner;
import com.nordator.miaoke.widgets.frame.RCRelativeLayout;
import com.nordator.miaoke.widgets.popu.ListPopup;
import com.nordator.miaoke.widgets.space.LineHorizontal;
import com.nordator.miaoke.widgets.zoomphoto.UserViewInfo;
import com.nordator.miaokecore.bases.ValueHolder;
import com.nordator.miaokecore.recyclerview.adapter.BaseQuickAdapter;
import com.nordator.miaokecore.utils.JsonUtils;
import com.nordator.miaokecore.utils.StatusBarUtils;
import com.nordator.miaokecore.utils.StringUtils;
import com.nordator.miaokecore.utils.ToastUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class DryGoodsDetailActivity extends AbsListActivity implements
		View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {
	private TextView sendText;// 发送
	private EditText commentEdit;// 评论输入
	private LinearLayout commentLayout;
	// header
	private View header;// 头部
	private RCRelativeLayout praiseUser0Layout;
	private CircleImageView praiseUser0Avatar;
	private RCRelativeLayout praiseUser1Layout;
	private CircleImageView praiseUser1Avatar;
	private RCRelativeLayout praiseUser2Layout;
	private FrameLayout rightLayout;
	private CircleImageView praiseUser2Avatar;
	private RCRelativeLayout praiseUser3Layout;
	private CircleImageView praiseUser3Avatar;
	private RCRelativeLayout praiseUser4Layout;
	private CircleImageView praiseUser4Avatar;
	private RCRelativeLayout praiseMoreLayout;
	private CircleImageView praiseMoreAvatar;// 更多点赞用户头像
	private View headerUserLayout;// 头部容器
	private CircleImageView avatarView;// 头像
	private TextView nickView;// 昵称
	private View toolbarInfoLayout;
	private TextView followText;// 关注
	private ImageView privateIcon;// 隐私
	private DuBanner imageBanner;// 图片轮播
	private LinearLayout outIndicatorLayout;
	private Toolbar titleBar;// 自定义titlebar
	private TextView contentText;// 内容
	private WebView webView;
	private TextView expandText;// 全文/收起文字
	private RelativeLayout shareLayout;// 分享布局
	private ImageView shareImage;
	private ImageView playIcon;// 播放按钮
	private TextView shareTitle;// 分享标题
	private TextView shareContent;// 分享内容
	private TextView plantText;
	private TextView commentCountText;// 评论数
	private LineHorizontal commentCountLine;
	private TextView locationText;// 定位
	private TextView operatorText;// 发布时间
	private LinearLayout praiseCountLayout;// 点赞容器
	private ImageView praiseCountIcon;// 点赞图标
	private TextView praiseCountText;// 点赞文字
	private ImageView collectIcon;// 收藏
	private ImageView praiseIcon;// 点赞图标！
	private ImageView shareIcon;// 分享
	private TextView titleText;// 标题

	private ArrayList<UserViewInfo> viewInfoList = new ArrayList<>();
	/**
	 * Taken from the SHOW_KEYBOARD extra; when true, initData focuses the comment box and toggles
	 * the soft input after loading starts.
	 */
	private boolean showKeyboard = false;

	/**
	 * Stays 0 until initData resolves an id from the extras or the launch URI; loadNews always
	 * requests this id.
	 */
	private int newsId = 0;

	/**
	 * The same list object is handed to the adapter in createAdapter, so adding, removing or
	 * clearing here changes what the list shows once it is redrawn.
	 */
	private List<NewCommentListEntity.CommentBean> comments = new ArrayList<>();// 评论列表
	private final List<NewsPraiseListEntity.PraiseBean> praises = new ArrayList<>();// 点赞列表
	/**
	 * A single entry reused across praise toggles: added to praises when the user praises, removed
	 * again when the praise is withdrawn.
	 */
	private NewsPraiseListEntity.PraiseBean myPraise;// 我的点赞
	/**
	 * Null means a top-level comment; otherwise sendComment sends it as the user being replied to,
	 * and it is cleared after a successful send or by backspace on an empty box.
	 */
	private String replyUserId = null;// 回复用户id

	private DryGoodsCommentAdapter commentAdapter;// 评论列表适配器
	/**
	 * Null until loadNews succeeds; most actions return early while it is null.
	 */
	private NewsEntity.NewsBean news;// 动态实体对象
	/**
	 * Filled by the loadAuthor callback; the author block in the header and the post menu stay
	 * empty until then.
	 */
	private UserEntity author;
	TreeDTEntity treeEntity;// 种树实体
	private RelativeLayout treeLayout;// 种树
	private TextView joinTreeText;// 参与种树点击
	private RecyclerView.OnScrollListener scrollListener = null;// 滚动监听器
	/**
	 * Created once in loadAuthor and reused for later author requests.
	 */
	private CommentActionListener userInfoPresenter = null;// 用户信息

	private CircleImageView toolbarAvatar;// 头像
	private TextView toolbarFollowText;// 关注
	private TextView toolbarTitle;// 标题
	/**
	 * Built on first share and kept so onActivityResult can forward results to it.
	 */
	private ShareWindow shareWindow;
	private UserClickListener userClickListener;
	private QqShare.BaseListener shareListener;// 分享监听器

	/** 收藏 **/
	private void toggleFavorite() {
		if (news == null) {
			return;
		}
		boolean favorited = news.getFavorite_state() == 1;
		if (favorited) {
			ApiClient.getService().deleteNewsFavorite(news.getId(), 0)
					.enqueue(new ApiCallback<MessageResult>() {
						@Override
						public void onSuccess(int code, MessageResult result) {
							if (ResultUtils.isOkResult(result)) {
								news.setFavorite_state(0);
								ToastUtils.show(activity, "取消收藏成功");
								refreshNewsInfo();
							}
						}
					});
		} else {
			ApiClient.getService().favoriteNews(news.getId())
					.enqueue(new ApiCallback<NormalResult<IdResult>>() {
						@Override
						public void onSuccess(int code,
                                              NormalResult<IdResult> result) {
							news.setFavorite_state(1);
							ToastUtils.show(activity, "收藏成功");
							refreshNewsInfo();
						}
					});

		}
	}

	/**
	 * 删除评论
	 * 
	 * @param comment
	 */
	private void deleteComment(final NewCommentListEntity.CommentBean comment) {
		// On an OK result the post's comment count drops by one and the same comment object is
		// removed from the shared list; onLoadMoreDone(true) is then called with the shortened
		// list, just as when an empty page arrives.
		ApiClient.getService().deleteNewsComment(comment.getId())
				.enqueue(new ApiCallback<MessageResult>() {
					@Override
					public void onSuccess(int code, MessageResult result) {
						if (ResultUtils.isOkResult(result)) {
							news.setComment_count(news.getComment_count() - 1);
							refreshNewsInfo();
							ToastUtils.show(activity, "删除评论成功");
							comments.remove(comment);
							onLoadMoreDone(true);
						}
					}
				});
	}

	/**
	 * 删除文章
	 */
	private void deleteNews() {
		// RESULT_OK before finish tells the launching screen, which used startActivityForResult,
		// that the post is gone; a failed result keeps this screen open.
		if (news != null) {
			ApiClient.getService().removeNews(news.getId())
					.enqueue(new ApiCallback<MessageResult>() {
						@Override
						public void onSuccess(int code, MessageResult result) {
							if (ResultUtils.isOkResult(result)) {
								ToastUtils.show(activity, "删除成功");
								setResult(RESULT_OK);
								finish();
							} else {
								ToastUtils.show(activity, "删除失败");
							}
						}
					});
		}
	}

	/**
	 * 显示空页面
	 */
	private void showEmptyState() {
		// Hides the empty-post view's siblings and shows the placeholder; some of these views may
		// still be null if loading fails early, and the catch keeps that from crashing the screen.
		try {
			findViewById(R.id.xiangmu_empty).setVisibility(View.VISIBLE);
			commentLayout.setVisibility(View.GONE);
			rightLayout.setVisibility(View.GONE);
			toolbarInfoLayout.setVisibility(View.GONE);
			header.setVisibility(View.GONE);
			recyclerView.setVisibility(View.GONE);
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Runs a script in the loaded page that stretches every img to full width with automatic
	 * height and makes a click call openImage on the bridge registered as imagelistner.
	 * NewsWebViewClient runs it after each page finishes, since the images only exist then.
	 */
	private void hookImageClicks() {
		final String imageClickScript = "javascript:(function(){"
				+ "var objs = document.getElementsByTagName('img'); "
				+ "for(var i=0;i<objs.length;i++)  " + "{"
				+ "var img = objs[i];       "
				+ "img.style.width = '100%';       img.style.height = 'auto';       "
				+ "objs[i].onclick=function()    " + "  {         "
				+ " window.imagelistner.openImage(this.src);      }  }"
				+ "})()";
		webView.loadUrl(imageClickScript);
	}

	/**
	 * JS-APP交互
	 */
	private class JsBridge {
		private Context mContext;

		@SuppressLint("JavascriptInterface")
		public JsBridge(Context c) {
			mContext = c;
		}

		// 在js中调用window.imagelistner.openImage就会调用本类的openImage方法
		@JavascriptInterface
		public void openImage(String img) {
			Log.i("TAG", "响应点击事件!");
		}
	}

	/** 初始化头部 **/
	private void initHeader() {
		// The header is inflated only while the adapter has none, so calling this again only
		// rebinds data. It needs commentAdapter, which createAdapter creates.
		if (commentAdapter.getHeaderLayoutCount() <= 0) {// 头部不存在时添加头部
			header = getLayoutInflater().inflate(R.layout.header_news_detail,
					null);
			commentAdapter.setHeaderView(header);
			headerUserLayout = header
					.findViewById(R.id.ll_discover_header_user_layout);
			avatarView = (CircleImageView) header
					.findViewById(R.id.civ_discover_avatar);
			nickView = (TextView) header.findViewById(R.id.tv_discover_nick);
			followText = (TextView) header.findViewById(R.id.tv_add_attention);
			privateIcon = (ImageView) header.findViewById(R.id.iv_private);
			imageBanner = (DuBanner) header.findViewById(R.id.db_discover_images);
			outIndicatorLayout = (LinearLayout) header.findViewById(R.id.ll_out_indicator);
			contentText = (TextView) header.findViewById(R.id.tv_discover_content);
			webView = (WebView) header.findViewById(R.id.webview);
			// Keeps focus out of the WebView's children.
			webView.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
			WebSettings settings = webView.getSettings();
			settings.setJavaScriptEnabled(true);
			webView.setWebViewClient(new NewsWebViewClient());
			// The bridge is only registered on API 18 and above.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
				webView.addJavascriptInterface(new JsBridge(activity),
								"imagelistner");
			}
			expandText = (TextView) header.findViewById(R.id.tv_expand_or_collapse);
			shareLayout = (RelativeLayout) header.findViewById(R.id.rl_share_layout);
			shareImage = (ImageView) header.findViewById(R.id.iv_share_image);
			playIcon = (ImageView) header.findViewById(R.id.img_bofang);
			shareTitle = (TextView) header.findViewById(R.id.tv_share_title);
			shareContent = (TextView) header.findViewById(R.id.tv_share_content);
			plantText = (TextView) header.findViewById(R.id.tv_plant);
			commentCountText = (TextView) header.findViewById(R.id.tv_comment_count);
			commentCountLine = (LineHorizontal) header.findViewById(R.id.lh_comment_count_line);
			locationText = (TextView) header.findViewById(R.id.tv_location);
			operatorText = (TextView) header.findViewById(R.id.tv_operator);
			praiseCountLayout = (LinearLayout) header.findViewById(R.id.ll_praise_count_layout);
			praiseCountIcon = (ImageView) header.findViewById(R.id.iv_praise_icon);
			praiseCountText = (TextView) header.findViewById(R.id.tv_praise_count);
			titleText = (TextView) header.findViewById(R.id.tv_title);
			praiseUser0Layout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_user0);
			praiseUser0Avatar = (CircleImageView) header
					.findViewById(R.id.civ_user_avatar0);
			praiseUser1Layout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_user1);
			praiseUser1Avatar = (CircleImageView) header
					.findViewById(R.id.civ_user_avatar1);
			praiseUser2Layout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_user2);
			praiseUser2Avatar = (CircleImageView) header
					.findViewById(R.id.civ_user_avatar2);
			praiseUser3Layout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_user3);
			praiseUser3Avatar = (CircleImageView) header
					.findViewById(R.id.civ_user_avatar3);
			praiseUser4Layout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_user4);
			praiseUser4Avatar = (CircleImageView) header
					.findViewById(R.id.civ_user_avatar4);
			praiseMoreLayout = (RCRelativeLayout) header
					.findViewById(R.id.rcrl_praise_more);
			praiseMoreAvatar = (CircleImageView) header
					.findViewById(R.id.civ_user_more);
			treeLayout = (RelativeLayout) header
					.findViewById(R.id.rl_tree_layout);
			joinTreeText = (TextView) header.findViewById(R.id.tv_jiontree);
			shareLayout.setOnClickListener(this);
			avatarView.setOnClickListener(this);
			nickView.setOnClickListener(this);
			followText.setOnClickListener(this);
			praiseCountIcon.setOnClickListener(this);
			praiseMoreAvatar.setOnClickListener(this);
			// The banner and play icon are always hidden; this screen renders the post body in the
			// WebView instead.
			imageBanner.setVisibility(View.GONE);
			playIcon.setVisibility(View.GONE);
		}
		// Runs even on the first call, when news is still null, which leaves the header hidden
		// until the post loads.
		bindNewsData();
	}

	/** 加载评论列表 **/
	private void loadComments(final Integer lastId) {
		// lastId is the id of the last comment already shown, or null for the first page. A null
		// or empty page ends paging with onLoadMoreDone(true); a page with comments appends them
		// and reports more may follow; an error or a missing post reports failure.
		if (news != null) {
			Log.e("DryGoodsDetailActivity", "mDynamic=" + news);
			Log.e("DryGoodsDetailActivity", "mDynamicID=" + news.getId());
			ApiClient.getService()
					.getNewsComments(news.getId(), lastId)
					.enqueue(
							new ApiCallback<NormalResult<NewCommentListEntity>>() {
								@Override
								public void handleError(int code,
                                                        ErrorResult.ErrorBean error) {
									onLoadMoreFailed();
								}

								@Override
								public void onSuccess(int code,
                                                      NormalResult<NewCommentListEntity> result) {
									// A first-page load replaces the list, so a reload after
									// sending a comment does not duplicate entries.
									if (lastId == null) {
										comments.clear();
									}
									NewCommentListEntity data = result.getData();
									if (data != null) {
										List<NewCommentListEntity.CommentBean> list = data
												.getComment();
										if (list == null || list.size() == 0) {
											onLoadMoreDone(true);
											return;
										}
										comments.addAll(list);
									}
									onLoadMoreDone(false);
								}
							});
		} else {
			onLoadMoreFailed();
		}
	}

	/** 加载动态项目详情 **/
	private void loadNews() {
		ApiClient.getService().getNews(newsId)
				.enqueue(new ApiCallback<NormalResult<NewsEntity>>() {
					@Override
					public void onSuccess(int code, NormalResult<NewsEntity> result) {
						if (result != null) {
							NewsEntity data = result.getData();
							if (data != null) {
								NewsEntity.NewsBean loadedNews = data.getNews();
								if (loadedNews != null) {
									// The dependent requests run only when no post was held
									// before, so later reloads of the post just refresh the
									// counters and icons.
									boolean firstLoad = news == null;
									news = loadedNews;
									Log.e("DryGoodsDetailActivity", "mDynamic="+ news);
									if (firstLoad) {
										loadPraises();
										loadComments(null);
										loadAuthor();
									}
									refreshNewsInfo();
								} else {
									// A response without a post switches to the empty page and
									// toggles the soft input.
									if (getTouchHelper() != null) {
										getTouchHelper().toggleSoftInput();
									}
									showEmptyState();
								}
							}
						}
					}
				});
	}

	/** 加载点赞列表 **/
	private void loadPraises() {
		if (news != null) {
			ApiClient.getService().getNewsPraisers(news.getId(), null)
					.enqueue(new ApiCallback<NormalResult<NewsPraiseListEntity>>() {
						@Override
						public void onSuccess(int code,
                                              NormalResult<NewsPraiseListEntity> result) {
							// The list is cleared before the result is checked, so a null result
							// leaves it empty without a redraw; the server list otherwise replaces
							// any local entries.
							praises.clear();
							if (result != null) {
								NewsPraiseListEntity data = result.getData();
								if (data != null) {
									praises.addAll(data.getPraise());
									refreshNewsInfo();
								}
							}
						}
					});
		}
	}

	/** 加载作者信息 **/
	private void loadAuthor() {
		// Reads news.getCreate_userid(), so it may only run after news is set; loadNews calls it
		// only then. The result is cast to UserEntity and the header is rebound to show name,
		// avatar and follow state.
		if (userInfoPresenter == null) {
			userInfoPresenter = new UserInfoPresenter() {
				@Override
				public void onResult(ValueHolder value) {
					author = (UserEntity) value.get();
					bindNewsData();
				}
			};
		}
		userInfoPresenter.onCommentAction(activity, news.getCreate_userid());
	}

	/**
	 * 显示分享界面
	 * 
	 * @param v
	 */
	private void showShareWindow(View v) {
		// The window and its listener are created once; the QQ listener and the shared post are
		// set on every call so the window always shares the current post.
		if (shareWindow == null) {
			if (shareListener == null) {
				shareListener = new QqShare.BaseListener(activity) {
					@Override
					public void onComplete(Object o) {
						ToastUtils.show(activity, "分享成功");
					}
				};
			}
			shareWindow = new ShareWindow(activity);
			shareWindow.setShareListener(new ShareWindow.ShareWindowListener(activity));
		}

		shareWindow.setQQListener(new QqShare.BaseListener(activity) {
			@Override
			public void onComplete(Object o) {
				ToastUtils.show(activity, "分享成功");
			}
		});
		shareWindow.setShareEntity(news);
		shareWindow.showPopupWindow();
	}

	/**
	 * 切换评论赞
	 * 
	 * @param position
	 */
	private void togglePraiseComment(final NewCommentListEntity.CommentBean comment, final int position) {
		// position is the comment's index in the data list; the adapter row adds the header count,
		// e.g. index 3 with one header redraws row 4. State and count change locally, with no
		// reload.
		if (comment == null) {
			return;
		}
		if (comment.getPraise_state() == 0) {// 无点赞
			ApiClient.getService().praiseNewsComment(comment.getId())
					.enqueue(new ApiCallback<NormalResult<IdResult>>() {
						@Override
						public void onSuccess(int code, NormalResult<IdResult> result) {
							comment.setPraise_state(1);
							comment.setPraise_count(comment.getPraise_count() + 1);
							commentAdapter.notifyItemChanged(position + commentAdapter.getHeaderLayoutCount());
						}
					});
		} else {// 有赞
			ApiClient.getService().deleteNewsCommentPraise(comment.getId(), 0)
					.enqueue(new ApiCallback<MessageResult>() {
						@Override
						public void onSuccess(int code, MessageResult result) {
							comment.setPraise_state(0);
							comment.setPraise_count(comment.getPraise_count() - 1);
							commentAdapter.notifyItemChanged(position
									+ commentAdapter.getHeaderLayoutCount());
						}
					});
		}
	}

	/** 点赞 **/
	private void togglePraise() {
		if (news == null) {
			return;
		}
		// Praise state 1 means praised. Withdrawing also reloads the praiser list from the server,
		// and only on an OK result does it lower the count and drop myPraise locally. Praising
		// adds one to the count and appends myPraise, filled with the stored current user, so the
		// avatar row updates before any reload.
		boolean praised = news.getPraise_state() == 1;
		if (praised) {
			ApiClient.getService().deleteNewsPraise(news.getId(), 0)
					.enqueue(new ApiCallback<MessageResult>() {
						@Override
						public void onSuccess(int code, MessageResult result) {
							loadPraises();
							if(praised && ResultUtils.isOkResult(result)){
								news.setPraise_state(0);
								news.setPraise_count(news.getPraise_count()-1);
								if(myPraise!=null){
									praises.remove(myPraise);
								}
								ToastUtils.show(activity,"取消赞成功");
								refreshNewsInfo();
							}
						}
					});
		} else {
			ApiClient.getService().praiseNews(news.getId())
					.enqueue(new ApiCallback<NormalResult<IdResult>>() {
						@Override
						public void handleError(int code, ErrorResult.ErrorBean error) {
							super.handleError(code, error);
						}

						@Override
						public void onSuccess(int code,
                                              NormalResult<IdResult> result) {
							news.setPraise_state(1);
							news.setPraise_count(news.getPraise_count() + 1);
							if(myPraise==null){
								myPraise=new NewsPraiseListEntity.PraiseBean();
							}
							myPraise.setCreate_user(AppPreferences.getUser(activity));
							praises.add(myPraise);
							ToastUtils.show(activity,"点赞成功");
							refreshNewsInfo();
						}
					});
		}
	}

	/**
	 * 回复某人
	 * 
	 * @param comment
	 */
	private void replyToComment(NewCommentListEntity.CommentBean comment) {
		// Comments without a creator are ignored. Otherwise the comment's author becomes the reply
		// target, the hint shows their nickname and the keyboard opens.
		UserEntity user = comment.getCreate_user();
		if (user != null) {
			replyUserId = user.getUserid();
			commentEdit.setHint(StringUtils.concat("回复:", user.getNickname()));
			commentEdit.requestFocus();
			if (getTouchHelper() != null) {
				getTouchHelper().showKeyboard();
			}
		}
	}

	/** 发送评论 **/
	private void sendComment() {
		// Blank input is rejected before any request. A reply goes out with replyUserId; a new id
		// other than 0 counts as success.
		if (news == null) {
			return;
		}
		String content = commentEdit.getText().toString();
		if (TextUtils.isEmpty(content)) {
			ToastUtils.show(activity, "评论内容不能为空");
			return;
		}
		ApiClient.getService().createNewsComment(news.getId(), content, replyUserId)
				.enqueue(new ApiCallback<NormalResult<IdResult>>() {
					@Override
					public void onSuccess(int code,
							NormalResult<IdResult> result) {

						if (result != null) {
							IdResult idr = result.getData();
							if (idr.getId() != 0) {
								ToastUtils.show(activity, "评论成功");
								news.setComment_count(news.getComment_count() + 1);
								refreshNewsInfo();
								// With comments already shown, onLoadMore asks for those after the
								// last id; with none, loadData reloads the post, praisers and
								// first page.
								if (comments.size() > 0) {
									onLoadMore();
								} else {
									loadData();
								}
								// Clearing the text, reply target and hint returns the box to
								// plain commenting for the next send.
								commentEdit.setText("");
								replyUserId = null;
								commentEdit.setHint(getString(R.string.comment_something));
							} else {
								ToastUtils.show(activity, "评论失败");
							}
						} else {
							ToastUtils.show(activity, "评论失败");
						}

					}
				});
	}

	/**
	 * 文章菜单
	 * 
	 * @param v
	 */
	private void showNewsMenu(View v) {
		ArrayList<String> items = new ArrayList<>();
		// The menu needs the author to choose its single item: delete when the stored user id
		// equals the author's, report otherwise.
		if (author == null) {
			return;
		}
		boolean isMe = AppPreferences.getUserId(activity).equals(
				author.getUserid());
		items.add(isMe ? "删除" : "举报");
		ListPopup popup = new ListPopup(activity, items,
				new ListPopup.OnItemSelectListener() {
					@Override
					public void onItemSelected(String itemText, int position) {
						if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("删除")) {
							deleteNews();
						} else if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("举报")) {
							ReportActivity.startReportFromUser(activity, author);
						}
					}
				});
		popup.showPopupWindow();
	}

	/**
	 * 评论菜单
	 * 
	 * @param v
	 */
	private void showCommentMenu(
			final NewCommentListEntity.CommentBean comment, View v) {
		ArrayList<String> items = new ArrayList<>();
		// Compares the stored user id with the comment author's to offer delete or report, then
		// reply and copy; the selected item is matched by its text, so labels here and in the
		// listener must agree.
		boolean isMe = AppPreferences.getUserId(activity).equals(
				comment.getCreate_user().getUserid());
		items.add(isMe ? "删除" : "举报");
		items.add("回复");
		items.add("复制");
		ListPopup popup = new ListPopup(activity, items,
				new ListPopup.OnItemSelectListener() {
					@Override
					public void onItemSelected(String itemText, int position) {
						if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("删除")) {
							deleteComment(comment);
						} else if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("举报")) {
							ReportActivity.startReportFromNewComment(activity,
									comment);
						} else if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("回复")) {
							replyToComment(comment);
						} else if (!TextUtils.isEmpty(itemText)
								&& itemText.equals("复制")) {
							CommonUtils.copyToClipboard(activity,
									comment.getWmsg());
						}
					}
				});
		popup.showPopupWindow();
	}

	/**
	 * @param activity
	 *            启动act
	 * @param news
	 *            文章信息
	 * @param requestCode
	 *            请求码
	 */
	public static void start(Activity activity, NewsBean news, int requestCode) {
		// Opens the detail without focusing the comment box; use startInternal with true to open
		// the keyboard.
		startInternal(activity, news, false, requestCode);
	}

	/**
	 * Set by startInternal and cleared in onDestroy.
	 */
	private static Activity sourceActivity;

	public static void startInternal(Activity activity, NewsBean news,
			boolean showKeyboard, int requestCode) {
		sourceActivity = activity;
		// The extra keys written here are the ones initData reads back; startActivityForResult
		// lets deleteNews report RESULT_OK to the caller.
		Intent intent = new Intent(activity, DryGoodsDetailActivity.class);
		intent.putExtra("INTENT_DISCOVER", news);
		intent.putExtra("SHOW_KEYBOARD", showKeyboard);
		activity.startActivityForResult(intent, requestCode);
	}

	/** 绑定动态信息 **/
	private void bindNewsData() {
		// Runs whenever the post or author changes. With no post the header is hidden; without the
		// author only the author block is skipped.
		if (news != null) {
			String content;// 内容
			header.setVisibility(View.VISIBLE);
			if (author != null) {// 作者信息
				String name = author.getNickname();
				// A non-empty remark is shown in place of the nickname, in both the header and the
				// toolbar.
				if (!TextUtils.isEmpty(author.getRemark())) {
					nickView.setText(author.getRemark());
					toolbarTitle.setText(author.getRemark());
				} else {
					nickView.setText(name);
					toolbarTitle.setText(name);
				}
				String avatar = CommonUtils.insertSuffix(author.getAvatar(),
						"-320");
				ImageUtils.loadAvatar(avatarView, avatar);
				ImageUtils.loadAvatar(toolbarAvatar, avatar);

				// Three cases: not followed and not the current user shows a green follow button;
				// the current user's own post hides both buttons; anything else shows a grey
				// followed label.
				if (author.getFollow_state() == 0
						&& !AppPreferences.getUserId(activity).equals(
								author.getUserid())) {
					followText.setText("关注");
					followText.setBackground(ContextCompat.getDrawable(
							activity, R.drawable.green_round_r25));
					followText.setTextColor(ContextCompat.getColor(activity,
							R.color.color_white));
					toolbarFollowText.setText("关注");
					toolbarFollowText.setBackground(ContextCompat.getDrawable(
							activity, R.drawable.green_round_r25));
					toolbarFollowText.setTextColor(ContextCompat.getColor(
							activity, R.color.color_white));
				} else if (AppPreferences.getUserId(activity).equals(
						author.getUserid())) {// 自己
					followText.setVisibility(View.INVISIBLE);
					toolbarFollowText.setVisibility(View.INVISIBLE);
				} else {
					followText.setVisibility(View.VISIBLE);
					followText.setText("已关注");
					followText.setTextColor(ContextCompat.getColor(activity,
							R.color.color_cccccc));
					followText.setBackground(ContextCompat.getDrawable(
							activity, R.drawable.cccccc_round_r25));
					// A visible toolbar button stays visible, and an invisible or gone one becomes
					// gone, so the scroll listener alone decides when it appears.
					if (toolbarFollowText.getVisibility() == View.VISIBLE) {
						toolbarFollowText.setVisibility(View.VISIBLE);
					} else {
						toolbarFollowText.setVisibility(View.GONE);
					}
					toolbarFollowText.setText("已关注");
					toolbarFollowText.setTextColor(ContextCompat.getColor(
							activity, R.color.color_cccccc));
					toolbarFollowText
							.setBackground(ContextCompat.getDrawable(activity,
									R.drawable.cccccc_round_r25));
				}
			}

			// The plain text view is hidden in both branches; the body is shown only through the
			// WebView.
			if (TextUtils.isEmpty(news.getContent())) {
				contentText.setVisibility(View.GONE);
			} else {
				contentText.setVisibility(View.GONE);// 不需要了、
			}
			if (TextUtils.isEmpty(news.getTitle())) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
			}
			titleText.setText(news.getTitle());

			content = news.getContent();
			// The post content is loaded as HTML with no base URL.
			webView.loadDataWithBaseURL(null, content, "text/html", "utf-8",
					null);
			news.getId();
			expandText.setVisibility(View.GONE);
			operatorText.setText(StringUtils.concat(DateUtils
					.getRelativeDateTimeLabel(news.getCreate_time())));
			if (news.getComment_count() > 0) {
				commentCountText.setVisibility(View.VISIBLE);
				commentCountLine.setVisibility(View.VISIBLE);
				// E.g. 3 comments gives "3 条评论"; with none the label and its line are hidden.
				commentCountText.setText(StringUtils.concat(
						news.getComment_count(), ' ', "条评论"));
			} else {
				commentCountText.setVisibility(View.GONE);
				commentCountLine.setVisibility(View.GONE);
			}
			praiseCountText.setText(StringUtils.concat(news.getPraise_count(), "个赞"));
			// Parses the post content as JSON into treeEntity and opens its redirect with
			// ACTION_VIEW; an empty or missing redirect does nothing, and a failure to open it is
			// only printed.
			treeLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					treeEntity = JsonUtils.fromJson(news.getContent(),
							TreeDTEntity.class);
					String url = treeEntity != null && treeEntity.getData() != null
							? treeEntity.getData().getRedirect() : null;

					if (!TextUtils.isEmpty(url)) {
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							v.getContext().startActivity(intent);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			});
			// Replaces the listener set in initHeader, so after the post is bound the share block
			// opens the redirect parsed here, and the rl_share_layout case in onClick no longer
			// runs.
			shareLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					treeEntity = JsonUtils.fromJson(news.getContent(),
							TreeDTEntity.class);
					String url = treeEntity != null && treeEntity.getData() != null
							? treeEntity.getData().getRedirect() : null;

					if (!TextUtils.isEmpty(url)) {
						try {
							Uri uri = Uri.parse(url);
							Intent intent = new Intent(Intent.ACTION_VIEW, uri);
							v.getContext().startActivity(intent);
						} catch (Throwable e) {
							e.printStackTrace();
						}
					}
				}
			});

		} else {
			header.setVisibility(View.GONE);
		}
	}

	/**
	 * 刷新点赞信息
	 */
	private void refreshNewsInfo() {
		// Icons reflect praise and favorite state 1. All five avatar slots are hidden first, then
		// the first min(size, 5) praisers are shown: 3 praisers fill slots 0 to 2; 7 fill all
		// five, with the rest reachable through the more avatar.
		if (news != null) {
			praiseIcon.setImageResource(news.getPraise_state() == 1 ? R.mipmap.attention_praise_list_green_icon_big : R.mipmap.attention_praise_list_icon_big);
			collectIcon.setImageResource(news.getFavorite_state()==1?R.mipmap.attention_collect_green_icon:R.mipmap.attention_collect_icon);
		}
		praiseUser4Layout.setVisibility(View.INVISIBLE);
		praiseUser3Layout.setVisibility(View.INVISIBLE);
		praiseUser2Layout.setVisibility(View.INVISIBLE);
		praiseUser1Layout.setVisibility(View.INVISIBLE);
		praiseUser0Layout.setVisibility(View.INVISIBLE);
		switch (praises.size()) {
		case 0:
			break;
		case 1:
			praiseUser0Layout.setVisibility(View.VISIBLE);
			String avatar0 = CommonUtils.insertSuffix(praises.get(0)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser0Avatar, avatar0);
			break;
		case 2:
			praiseUser0Layout.setVisibility(View.VISIBLE);
			String avatar0_2 = CommonUtils.insertSuffix(praises.get(0)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser0Avatar, avatar0_2);
			praiseUser1Layout.setVisibility(View.VISIBLE);
			String avatar1_2 = CommonUtils.insertSuffix(praises.get(1)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser1Avatar, avatar1_2);
			break;
		case 3:
			praiseUser0Layout.setVisibility(View.VISIBLE);
			String avatar0_3 = CommonUtils.insertSuffix(praises.get(0)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser0Avatar, avatar0_3);
			praiseUser1Layout.setVisibility(View.VISIBLE);
			String avatar1_3 = CommonUtils.insertSuffix(praises.get(1)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser1Avatar, avatar1_3);
			praiseUser2Layout.setVisibility(View.VISIBLE);
			String avatar2_3 = CommonUtils.insertSuffix(praises.get(2)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser2Avatar, avatar2_3);
			break;
		case 4:
			praiseUser0Layout.setVisibility(View.VISIBLE);
			String avatar0_4 = CommonUtils.insertSuffix(praises.get(0)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser0Avatar, avatar0_4);
			praiseUser1Layout.setVisibility(View.VISIBLE);
			String avatar1_4 = CommonUtils.insertSuffix(praises.get(1)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser1Avatar, avatar1_4);
			praiseUser2Layout.setVisibility(View.VISIBLE);
			String avatar2_4 = CommonUtils.insertSuffix(praises.get(2)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser2Avatar, avatar2_4);
			praiseUser3Layout.setVisibility(View.VISIBLE);
			String avatar3_4 = CommonUtils.insertSuffix(praises.get(3)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser3Avatar, avatar3_4);
			break;
		default:
			praiseUser0Layout.setVisibility(View.VISIBLE);
			String avatar0_5 = CommonUtils.insertSuffix(praises.get(0)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser0Avatar, avatar0_5);
			praiseUser1Layout.setVisibility(View.VISIBLE);
			String avatar1_5 = CommonUtils.insertSuffix(praises.get(1)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser1Avatar, avatar1_5);
			praiseUser2Layout.setVisibility(View.VISIBLE);
			String avatar2_5 = CommonUtils.insertSuffix(praises.get(2)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser2Avatar, avatar2_5);
			praiseUser3Layout.setVisibility(View.VISIBLE);
			String avatar3_5 = CommonUtils.insertSuffix(praises.get(3)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser3Avatar, avatar3_5);
			praiseUser4Layout.setVisibility(View.VISIBLE);
			String avatar4 = CommonUtils.insertSuffix(praises.get(4)
					.getCreate_user().getAvatar(), "-320");
			ImageUtils.loadAvatar(praiseUser4Avatar, avatar4);
			break;
		}
		// Repeats the comment and praise labels from bindNewsData so counts changed by actions
		// appear without rebinding the whole header.
		if (news.getComment_count() > 0) {
			commentCountText.setVisibility(View.VISIBLE);
			commentCountLine.setVisibility(View.VISIBLE);
			commentCountText.setText(StringUtils.concat(news.getComment_count(),
					' ', "条评论"));
		} else {
			commentCountText.setVisibility(View.GONE);
			commentCountLine.setVisibility(View.GONE);
		}
		praiseCountText.setText(StringUtils.concat(news.getPraise_count(), "个赞"));
	}

	@Override
	public void initData(Bundle savedInstanceState) {
		// Status bar colours are set before the base initialisation.
		showColorStatusBar(R.color.color_title_background);
		StatusBarUtils.setLightStatusBar(this, true);
		super.initData(savedInstanceState);
		setTitle("动态详情");
		Intent launchIntent = getIntent();
		NewsBean passedNews = (NewsBean) launchIntent.getSerializableExtra("INTENT_DISCOVER");
		showKeyboard = launchIntent.getBooleanExtra("SHOW_KEYBOARD", showKeyboard);
		int extraId = launchIntent.getIntExtra("INTENT_DISCOVER_ID", newsId);
		// The id comes, in order, from the serialized post, the INTENT_DISCOVER_ID extra, or a
		// query parameter of the launch URI; a non-numeric parameter is logged and leaves the id
		// at 0.
		if (passedNews != null) {
			newsId = passedNews.getId();
		} else if (extraId != 0) {
			newsId = extraId;
		} else {
			Uri uri = launchIntent.getData();
			if (uri != null) {
				String id = uri.getQueryParameter(getString(R.string.scheme_params_artilce));
				if (!TextUtils.isEmpty(id)) {
					try {
						newsId = Integer.valueOf(id);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
		}

		// The header is built before the bottom bar and before loading, so bindNewsData and
		// refreshNewsInfo find their views when results arrive.
		initHeader();

		collectIcon = (ImageView) findViewById(R.id.iv_collect);// 收藏
		commentLayout = (LinearLayout) findViewById(R.id.rl_comment_layout);
		praiseIcon = (ImageView) findViewById(R.id.iv_praise);// 点赞
		shareIcon = (ImageView) findViewById(R.id.iv_share);// 分享！
		sendText = (TextView) findViewById(R.id.tv_send);// 发送
		commentEdit = (EditText) findViewById(R.id.et_comment);// 评论输入
		collectIcon.setOnClickListener(this);
		praiseIcon.setOnClickListener(this);
		shareIcon.setOnClickListener(this);
		sendText.setOnClickListener(this);
		// Enter on release sends the comment. Backspace on release in an empty box while replying
		// drops reply mode and restores the hint. Returning false lets the EditText still handle
		// the key itself.
		commentEdit.setOnKeyListener(new View.OnKeyListener() {
			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_ENTER // 触发发送评论事件
						&& event.getAction() == KeyEvent.ACTION_UP) {
					sendComment();
				} else if (keyCode == KeyEvent.KEYCODE_DEL
						&& event.getAction() == KeyEvent.ACTION_UP
						&& TextUtils.isEmpty(commentEdit.getText().toString())
						&& !TextUtils.isEmpty(replyUserId)) {// 触发删除事件
					commentEdit.setHint(getString(R.string.comment_something));
					replyUserId = null;
				}
				return false;
			}
		});
		if (getTouchHelper() != null) {
			getTouchHelper().attach(recyclerView).setEnabled(true);
		}
		// Shows and fades in the toolbar's author block once the header avatar scrolls above the
		// toolbar's bottom edge.
		scrollListener = new RecyclerView.OnScrollListener() {
			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				if (toolbar != null && headerUserLayout != null
						&& avatarView != null) {
					// The header is only visible after bindNewsData ran with a post, so the early
					// return also keeps news non-null below.
					if (header.getVisibility() != View.VISIBLE) {
						return;
					}
					int[] headerLocation = new int[2];
					headerUserLayout.getLocationOnScreen(headerLocation);
					int[] toolbarLocation = new int[2];
					toolbar.getLocationOnScreen(toolbarLocation);
					int[] avatarLocation = new int[2];
					avatarView.getLocationOnScreen(avatarLocation);
					int toolbarBottom = toolbarLocation[1] + toolbar.getHeight();
					int headerBottom = headerLocation[1]
							+ headerUserLayout.getHeight();
					int avatarBottom = avatarLocation[1] + avatarView.getHeight();
					System.out.println("headerTopBottom:     "
							+ headerBottom
							+ "     toolbarBottom:     "
							+ toolbarBottom
							+ "     avatarBottom:     " + avatarBottom);
					// The header avatar is still below the toolbar, so the toolbar author block
					// stays hidden.
					if (avatarBottom > toolbarBottom) {// 收起
						toolbarInfoLayout.setVisibility(View.GONE);
						toolbarFollowText.setVisibility(View.GONE);
					}else {
						String user_id = news.getCreate_userid();
						if (!AppPreferences.getUserId(activity).equals(user_id)) {
							toolbarInfoLayout.setVisibility(View.VISIBLE);
							toolbarFollowText.setVisibility((followText
									.getVisibility()));
						} else {
							followText.setVisibility(View.INVISIBLE);
							toolbarFollowText.setVisibility(View.INVISIBLE);
						}
						// Alpha is how far the avatar has passed the toolbar over the
						// avatar-to-header-bottom span, e.g. toolbar bottom 200, avatar bottom
						// 180, header bottom 260 gives 20 / 80 = 0.25.
						float distance = toolbarBottom - avatarBottom;
						float progress = distance
								/ (headerBottom - avatarBottom);
						toolbarInfoLayout.setAlpha(progress);
						toolbarFollowText.setAlpha(progress);
					}
				}
			}
		};
		recyclerView.addOnScrollListener(scrollListener);
		if (getTouchHelper() != null) {
			getTouchHelper().setEnabled(true);
			getTouchHelper().attach(recyclerView);
		}
		loadData();
		if (showKeyboard) {
			commentEdit.requestFocus();
			if (getTouchHelper() != null) {
				getTouchHelper().toggleSoftInput();
			}
		}
	}

	@Override
	protected Toolbar createToolbar(ViewGroup parent) {
		// The toolbar views are kept in fields that bindNewsData, the scroll listener and
		// showEmptyState use; back, menu and follow route to onClick.
		titleBar = (Toolbar) getLayoutInflater().inflate(
				R.layout.bar_discover_detail, parent, false);

		View back = titleBar.findViewById(R.id.bar_iv_back2);
		ImageView menuImage = (ImageView) titleBar.findViewById(R.id.bar_iv_image2);

		toolbarInfoLayout = titleBar.findViewById(R.id.bar_ll_layout2);
		rightLayout = (FrameLayout) titleBar.findViewById(R.id.layout_right2);
		toolbarAvatar = (CircleImageView) titleBar
				.findViewById(R.id.bar_civ_avatar2);
		toolbarTitle = (TextView) titleBar.findViewById(R.id.bar_tv_title2);
		toolbarFollowText = (TextView) titleBar.findViewById(R.id.bar_tv_care2);
		toolbarFollowText.setOnClickListener(this);

		back.setOnClickListener(this);
		menuImage.setOnClickListener(this);
		return titleBar;
	}

	@Override
	protected BaseQuickAdapter createAdapter() {
		// The adapter wraps the shared comments list; child clicks inside rows go to
		// onItemChildClick.
		commentAdapter = new DryGoodsCommentAdapter(comments);
		commentAdapter.setOnItemChildClickListener(this);
		return commentAdapter;
	}

	/**
	 * No item decoration is added here.
	 */
	@Override
	protected void initItemDecoration() {

	}

	@Override
	public int getLayoutId() {
		return R.layout.activity_discover_detail;
	}

	/**
	 * With the keyboard hidden the send button gives way to the favorite, praise and share icons;
	 * onKeyboardShown swaps them back.
	 */
	@Override
	public void onKeyboardHidden() {// keyboard hidden
		sendText.setVisibility(View.GONE);
		collectIcon.setVisibility(View.VISIBLE);
		praiseIcon.setVisibility(View.VISIBLE);
		shareIcon.setVisibility(View.VISIBLE);
		Log.e("onKeyboardShowing", "onKeyboardShowingGoHiding");
	}

	@Override
	protected void onLoadMore() {
		// Pages by cursor: the last shown comment's id asks for the comments after it. With no
		// comments there is no cursor, so the load is reported as failed.
		int size = comments.size();
		if (size > 0) {
			loadComments(comments.get(size - 1).getId());
		} else {
			onLoadMoreFailed();
		}
	}

	/**
	 * Empty, because the first comment page is loaded by loadData through loadComments(null).
	 */
	@Override
	protected void loadFirstPage() {

	}

	@Override
	protected void onItemClick(int position) {
		// A tapped comment opens its menu.
		NewCommentListEntity.CommentBean comment = (NewCommentListEntity.CommentBean) getItemAt(position);
		if (comment != null) {
			showCommentMenu(comment, toolbarAvatar);
		}
	}

	@Override
	protected void loadData() {
		// The three requests run in parallel, and their callbacks may arrive in any order.
		loadNews();
		loadPraises();
		loadComments(null);
	}

	@Override
	public void onKeyboardShown() {// keyboard showing
		sendText.setVisibility(View.VISIBLE);
		collectIcon.setVisibility(View.GONE);
		praiseIcon.setVisibility(View.GONE);
		shareIcon.setVisibility(View.GONE);
		Log.e("onKeyboardShowing", "onKeyboardShowing");
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Every result is forwarded to the share window once it exists.
		if (shareWindow != null) {
			shareWindow.onActivityResultData(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tv_discover_nick:
		case R.id.civ_discover_avatar:
			// Certification types 0, 10 and 20 open the user home, 30 opens the project shop by
			// user id, and any other type does nothing.
			switch (author.getCer_type()) {
			case 0:
			case 10:
			case 20:
				UserHomeActivity.start(activity, author);
				break;
			case 30:
				ProjectShopActivity.startWithUserId(activity,
						String.valueOf(author.getUserid()));
				break;
			default:
				break;
			}
			break;
		case R.id.tv_add_attention:
		case R.id.bar_tv_care2:
			// The follow presenter is created once; its result rebinds the header so both follow
			// buttons show the new state.
			if (userClickListener == null) {
				userClickListener = new FollowPresenter() {
					@Override
					public void onResult(ValueHolder value) {
						bindNewsData();
					}
				};
			}
			if (news != null) {
				userClickListener.onUserClick(activity, v, author);
			}
			break;
		case R.id.iv_collect:// 收藏
			toggleFavorite();
			break;
		case R.id.iv_praise:// 点赞icon
			togglePraise();
			break;
		case R.id.iv_share:
			showShareWindow(v);
			break;
		case R.id.bar_iv_image2:
			showNewsMenu(v);
			break;
		case R.id.bar_iv_back2:
			onBackPressed();
			break;
		case R.id.civ_user_more:// 更多点赞用户头像
			if (news != null) {
				Intent praiseListIntent = new Intent(activity,
						NewsPraiseListActivity.class);
				praiseListIntent.putExtra("INTENT_DYNAMIC_ID", news.getId());
				startActivity(praiseListIntent);
			}
			break;
		case R.id.tv_send:
			sendComment();
			break;
		case R.id.rl_share_layout:
			// Parses the post content and opens its redirect; this only runs while the share block
			// still has the listener from initHeader.
			if (news != null && !TextUtils.isEmpty(news.getContent())) {
				DynamicContentEntity content = DynamicContentEntity.from(
						news.getContent());
				if (content != null) {
					try {
						Uri uri = Uri.parse(content.getRedirect());
						Intent intent = new Intent(Intent.ACTION_VIEW, uri);
						activity.startActivity(intent);
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onDestroy() {
		// Clears the static reference so the launching activity is not held after this screen
		// closes.
		sourceActivity = null;
		if (scrollListener != null) {
			recyclerView.removeOnScrollListener(scrollListener);
		}
		if (webView != null) {
			// The WebView is blanked, detached from its parent and then destroyed, and the field
			// is nulled so nothing else uses it afterwards.
			webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
			webView.clearHistory();

			((ViewGroup) webView.getParent()).removeView(webView);
			webView.destroy();
			webView = null;
		}
		super.onDestroy();
	}

	@Override
	public void onItemChildClick(BaseQuickAdapter adapter, View view,
			int position) {
		// position here is the data index, used by getItem; togglePraiseComment adds the header
		// count when redrawing.
		NewCommentListEntity.CommentBean comment = commentAdapter
				.getItem(position);
		if (comment != null) {
			switch (view.getId()) {
			case R.id.tv_comment_nickname:
			case R.id.civ_comment_avatar:// 评论头像
				UserEntity user = comment.getCreate_user();
				// Same certification-type routing as the header avatar in onClick.
				switch (user.getCer_type()) {
					case 0:
					case 10:
					case 20:
						UserHomeActivity.start(activity, user);
						break;
					case 30:
						ProjectShopActivity.startWithUserId(activity,String.valueOf(user.getUserid()));
						break;
					default:
						break;
				}
				break;
			case R.id.tv_comment_praise_count:
			case R.id.iv_comment_praise:// 评论点赞按钮
				togglePraiseComment(comment, position);
				break;
			case R.id.iv_comment_reply:// 评论回复
				replyToComment(comment);
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Runs the image script once each page finishes loading, and returning true from
	 * shouldOverrideUrlLoading keeps the WebView from following links itself.
	 */
	private class NewsWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			hookImageClicks();
		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return true;
		}
	}
}
