/*
 * Shows one project card. bind picks one of three renderings by project state, testing archived
 * before frozen before normal. Each rendering sets some of the file icon, star, freeze lock,
 * sample badge, selection circle and cover. Select mode, the star switch and the selected position
 * are read during bind, so they must be set before it; the listener is read at tap time. The cover
 * is fetched through Fresco and redrawn tilted on a larger bitmap, and a failed load falls back to
 * the no-cover look. Taps on frozen projects show a tip dialog, while other taps go to the
 * listener or open the detail screen.
 */
package com.netease.bimdesk.ui.view.vholder;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.common.references.CloseableReference;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.bitmaps.PlatformBitmapFactory;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.BasePostprocessor;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.netease.bimdesk.R;
import com.netease.bimdesk.base.util.DateUtils;
import com.netease.bimdesk.base.util.EventTracker;
import com.netease.bimdesk.base.util.ImageUrlBuilder;
import com.netease.bimdesk.base.util.StringUtils;
import com.netease.bimdesk.data.entity.ProjectDetailDTO;
import com.netease.bimdesk.domain.callback.ItemActionListener;
import com.netease.bimdesk.ui.account.BitmapUtils2;
import com.netease.bimdesk.ui.account.DialogUtils;
import com.netease.bimdesk.ui.account.DimenUtils;
import com.netease.bimdesk.ui.presenter.ProjectActionPresenter;
import com.netease.bimdesk.ui.view.adapter.ProjectItemCallbacks;
import com.netease.bimdesk.ui.view.activity.ProjectDetailHomeActivity;

import kotlin.Unit;

public class ShowProjectVHolder extends BaseItemVHolder {

	@BindView
	TextView        mTvFileName;
	@BindView
	TextView        mTvModifyTime;
	@BindView
	ImageView       mIvFileIcon;
	@BindView
	ImageView       mIvStar;
	@BindView
	ImageView       mIvFreezeLock;//冻结锁图标
	@BindView
	ImageView       mIvSampleIcon;//样板文件
	@BindView
	ImageView       mIvSampleIconNoRotate;//不旋转的样板文件
	@BindView
	SimpleDraweeView mProjectCover;//配图
	@BindView
	ImageView       mIvCoverBg;//配图的背景
	@BindView
	ImageView       mIvCoverPin;//配图上面的大头针
	@BindView
	ImageView       mIvSelectCircle;

	/**
	 * These are boxed Booleans: passing null to setStarEnabled or setSelectMode makes the next
	 * bind throw NullPointerException when the value is unboxed.
	 */
	private Boolean                        starEnabled     = true;
	private Boolean                        selectMode      = false;
	/**
	 * Defaults to -1, which no attached row's adapter position equals, so no circle starts out
	 * selected.
	 */
	private int                            selectedPosition = -1;
	private Context                        context;
	private ProjectActionPresenter         presenter;
	private ProjectItemCallbacks.ProjectItemListener listener;

	/**
	 * Kept in a field because the dialog's button lambda dismisses it, and a lambda cannot refer
	 * to a local that is still being assigned.
	 */
	private AlertDialog dialog;

	public ShowProjectVHolder(ItemActionListener listener, ViewGroup parent) {

		super(LayoutInflater.from(parent.getContext())
				.inflate(R.layout.item_home_project, parent, false), listener);
		context = parent.getContext();
		// One presenter per holder; here it is used only to fetch the freeze tip on a tap.
		presenter = new ProjectActionPresenter();
		initListener();

		ButterKnife.bind(this, itemView);
	}

	public void bind(final ProjectDetailDTO project) {
		mTvFileName.setText(project.getName());
		mTvModifyTime.setText(formatDate(project.getUpdateTime()));
		// Archived is tested first, so a project that is both archived and frozen takes
		// bindArchived, which still shows the lock.
		if (project.isArchived()) {
			bindArchived(project);
		} else if (project.isFrozen()) {
			bindFrozen(project);
		} else {
			bindNormal(project);
		}

		// The click listener is re-created on every bind so it captures the current project.
		setClickListener(project);

	}

	private void setClickListener(ProjectDetailDTO project) {
		itemView.setOnClickListener(view -> {
			// frozen projects only show a message in a dialog
			if (project.isFrozen()) {
				// Archived frozen projects also take this path. The tip arrives through a Kotlin
				// function-type callback, which is why the lambda returns Unit.INSTANCE.
				presenter.fetchFreezeTip(context, project.getOwnerId(), tip -> {
					showDialog(tip);
					return Unit.INSTANCE;
				});
			} else {
				// Without a listener, the holder opens the detail screen itself, which also
				// records the tracking event; a listener replaces both.
				if (listener != null) {
					listener.onItemClick(view, getAdapterPosition(), project);
				} else {
					openDetail(project);
				}
			}
		});
	}

	private void showDialog(String message) {
		dialog = DialogUtils.createDialog(context, null, message, "知道了",
				v -> dialog.dismiss(), null, null);
		dialog.show();
	}

	private void trackClick(ProjectDetailDTO project) {
		// An archived project yields "project_open_filing_click", and any other project yields
		// "project_open_unfiling_click".
		String event = "project_open_" + (project.isArchived() ? "filing" : "unfiling") + "_click";
		EventTracker.track("01102", event, null);
	}

	/**
	 * Does not touch the cover views or the select circle, and always uses the rotated sample
	 * badge.
	 */
	private void bindArchived(ProjectDetailDTO project) {
		mIvFileIcon.setImageResource(R.drawable.archive_file);
		mIvStar.setVisibility(View.GONE);
		updateSampleIcon(project, true);
		updateFreezeLock(project.isFrozen());
	}

	private void bindFrozen(ProjectDetailDTO project) {
		mIvFileIcon.setImageResource(R.drawable.ic_prj_freeze);
		updateFreezeLock(true);
		updateStar(project);
		updateSampleIcon(project, true);
		updateSelectCircle(project);
		// Order matters: updateCover runs after updateSampleIcon(project, true) because a missing
		// cover calls hideCover, which switches the badge to the unrotated view.
		updateCover(project);
	}

	private void bindNormal(ProjectDetailDTO project) {
		mIvFileIcon.setImageResource(R.drawable.file_blue);
		updateFreezeLock(false);
		updateStar(project);
		updateSampleIcon(project, true);
		updateSelectCircle(project);
		// Same order as in bindFrozen, for the same reason.
		updateCover(project);
	}

	//更新样板文件图标
	private void updateSampleIcon(ProjectDetailDTO project, boolean rotated) {
		// rotated chooses which badge view may show; the other is always hidden, so at most one
		// badge is visible. For example, rotated false on a sample project shows
		// mIvSampleIconNoRotate and hides mIvSampleIcon.
		ImageView rotate = rotated ? mIvSampleIcon : mIvSampleIconNoRotate;
		ImageView unrotate = !rotated ? mIvSampleIcon : mIvSampleIconNoRotate;

		if (project.isSample()) {
			rotate.setVisibility(View.VISIBLE);
		} else {
			rotate.setVisibility(View.GONE);
		}
		unrotate.setVisibility(View.GONE);
	}

	private void updateStar(ProjectDetailDTO project) {
		// isStarred is false in select mode, so the star shows only outside it; a starred icon is
		// also marked selected.
		if (isStarred(project)) {
			mIvStar.setVisibility(View.VISIBLE);
			mIvStar.setSelected(true);
		} else {
			mIvStar.setVisibility(View.GONE);
		}
	}

	private void updateFreezeLock(boolean frozen) {
		if (frozen) {
			mIvFreezeLock.setVisibility(View.VISIBLE);
		} else {
			mIvFreezeLock.setVisibility(View.GONE);
		}
	}

	private void updateCover(ProjectDetailDTO project) {
		// An empty or null URL hides the cover. Otherwise the views are made visible before
		// loading, and loadCover may still hide them on failure.
		if (!TextUtils.isEmpty(project.getCoverUrl())) {
			showCover();
			loadCover(mProjectCover, project);
		} else {
			hideCover(project);
		}
	}

	//隐藏配图
	private void hideCover(ProjectDetailDTO project) {
		mProjectCover.setVisibility(View.GONE);
		mIvCoverBg.setVisibility(View.GONE);
		mIvCoverPin.setVisibility(View.GONE);

		updateSampleIcon(project, false);
	}

	//显示配图
	private void showCover() {
		mProjectCover.setVisibility(View.VISIBLE);
		mIvCoverBg.setVisibility(View.VISIBLE);
		mIvCoverPin.setVisibility(View.VISIBLE);
	}

	private void updateSelectCircle(ProjectDetailDTO project) {
		if (selectMode) {
			mIvStar.setVisibility(View.GONE);
			mIvSelectCircle.setVisibility(View.VISIBLE);
			mIvSelectCircle.setOnClickListener(view -> {
				// A tap only turns the circle on, never off, and the listener hears of every tap
				// with the current position.
				if (!mIvSelectCircle.isSelected()) {
					mIvSelectCircle.setSelected(!mIvSelectCircle.isSelected());
				}

				if (listener != null) {
					listener.onItemClick(view, getAdapterPosition(), project);
				}
			});

			// For example, selectedPosition 3 marks the circle on the row at position 3 and clears
			// it on every other row.
			mIvSelectCircle.setSelected(selectedPosition == getAdapterPosition());
		} else {
			mIvSelectCircle.setVisibility(View.GONE);
		}
	}

	public void loadCover(final SimpleDraweeView draweeView, final ProjectDetailDTO project) {
		// Repeats updateCover's check because this method is public and can be called directly.
		if (StringUtils.isEmpty((CharSequence) project.getCoverUrl())) {
			hideCover(project);
			return;
		}
		// Passes the cover URL with 78 by 50 dp, converted to pixels, to ImageUrlBuilder.
		String url = ImageUrlBuilder.build(project.getCoverUrl(), DimenUtils.dp2px(78), DimenUtils.dp2px(50));

		BasePostprocessor basePostprocessor = new BasePostprocessor() {
			@Override
			public CloseableReference<Bitmap> process(Bitmap sourceBitmap, PlatformBitmapFactory bitmapFactory) {
				// The output is 88×65 dp, which leaves a margin around a 78×50 dp image drawn at a
				// 5,6 dp offset (5+78=83 of 88 wide, 6+50=56 of 65 high) if the image arrives at
				// the requested size.
				CloseableReference<Bitmap> bitmapRef = bitmapFactory.createBitmap(Bitmap.createBitmap(DimenUtils.dp2px(88), DimenUtils.dp2px(65), Bitmap.Config.ARGB_8888));

				try {
					Bitmap bitmap = bitmapRef.get();
					// Frozen projects get a grayscale copy; the scale step keeps the source's own
					// width and height.
					sourceBitmap = project.isFrozen() ? BitmapUtils2.toGray(BitmapUtils2.scale(sourceBitmap, sourceBitmap.getWidth(), sourceBitmap.getHeight())) : sourceBitmap;
					Canvas canvas = new Canvas(bitmap);
					// Anti-aliasing and bitmap filtering smooth the edges left by the rotation.
					canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
					// Turns the canvas 2.5 degrees counterclockwise about its centre, so the drawn
					// image appears tilted.
					canvas.rotate(-2.5f, canvas.getWidth() / 2, canvas.getHeight() / 2);

					Paint paint = new Paint();
					paint.setAlpha(255);
					canvas.drawBitmap(sourceBitmap, DimenUtils.dp2px(5), DimenUtils.dp2px(6), paint);

					// cloneOrNull hands the caller its own reference while the finally block
					// closes the local one; returning bitmapRef itself would let that close
					// release the bitmap.
					return CloseableReference.cloneOrNull(bitmapRef);
				} finally {
					CloseableReference.closeSafely(bitmapRef);
				}
			}
		};

		BaseControllerListener controllerListener = new BaseControllerListener<ImageInfo>() {
			@Override
			public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
				super.onFinalImageSet(id, imageInfo, animatable);
			}

			@Override
			public void onFailure(String id, Throwable throwable) {
				super.onFailure(id, throwable);
				// A failed load removes the cover views and switches the sample badge to its
				// unrotated form.
				hideCover(project);
			}
		};

		ImageRequest request = ImageRequestBuilder
				.newBuilderWithSource(Uri.parse(url))
				.setPostprocessor(basePostprocessor)
				.build();

		PipelineDraweeController draweeController = (PipelineDraweeController)
				Fresco.newDraweeControllerBuilder()
						.setImageRequest(request)
						.setControllerListener(controllerListener)
						.setOldController(draweeView.getController())
						.build();

		draweeView.setController(draweeController);
	}

	private void openDetail(ProjectDetailDTO project) {
		// The event is tracked before the detail screen starts.
		trackClick(project);

		ProjectDetailHomeActivity.start(itemView.getContext(), project.getProjectId(), project.getName());
	}

	public void setStarEnabled(Boolean starEnabled) {
		this.starEnabled = starEnabled;
	}

	/**
	 * Read at tap time, so a change after bind still takes effect.
	 */
	public void setListener(ProjectItemCallbacks.ProjectItemListener listener) {
		this.listener = listener;
	}

	private boolean isStarred(ProjectDetailDTO project) {
		// A missing member setting counts as star 0, so such a project is never starred.
		return
				(project.getMemberSetting() != null ? project.getMemberSetting().getStar() : 0) == 1
						&& starEnabled
						&& !selectMode;
	}

	public void setSelectedPosition(int selectedPosition) {
		this.selectedPosition = selectedPosition;
	}

	public void setSelectMode(Boolean selectMode) {
		this.selectMode = selectMode;
	}

	private String formatDate(long update) {
		return DateUtils.format(update);
	}


}
