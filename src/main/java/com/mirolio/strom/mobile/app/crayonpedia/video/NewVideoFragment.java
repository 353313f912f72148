/*
 * Screen for publishing a video. The user picks a video file through a file chooser, square and
 * wide cover images through ImageChooser, and adds a title, description, categories and tags. The
 * chosen video plays in a VideoView with an overlay controller. A background scheduler posts
 * seek-bar updates to the main thread, and a separate handler hides the overlay after a delay.
 * Upload runs as a chain: square cover, then wide cover, then a create request carrying both
 * results, then the video file to the target the server returns. A failure at any step dismisses
 * the progress dialog, and final success navigates back. isReadyToUpload dims the button and,
 * after the first attempt, highlights missing fields.
 */
package com.mirolio.strom.mobile.app.crayonpedia.video;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.SeekBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.LinearLayoutManager;

import com.bumptech.glide.Glide;
import com.mirolio.strom.mobile.app.crayonpedia.BaseFragment;
import com.mirolio.strom.mobile.app.crayonpedia.Player.Utils.Strings;
import com.mirolio.strom.mobile.app.crayonpedia.R;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.AuthenticationUtils;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.ServiceGenerator;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.entity.TtxModel;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CreateVideo;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.model.video.CreateVideoResponse;
import com.mirolio.strom.mobile.app.crayonpedia.apiclient.services.VideoService;
import com.mirolio.strom.mobile.app.crayonpedia.category.adapter.CategoryViewAdapter;
import com.mirolio.strom.mobile.app.crayonpedia.category.fragment.CategorySelectDialog;
import com.mirolio.strom.mobile.app.crayonpedia.databinding.NewVideoFragmentBinding;
import com.mirolio.strom.mobile.app.crayonpedia.dialog.DialogUploadProgress;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ImageChooser;
import com.mirolio.strom.mobile.app.crayonpedia.helper.PixelHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.TextListener;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ThemeHelper;
import com.mirolio.strom.mobile.app.crayonpedia.helper.ttxIds.TtxIdsHelpers;
import com.mirolio.strom.mobile.app.crayonpedia.helper.upload.UploadHelper;
import com.obsez.android.lib.filechooser.ChooserDialog;

import java.io.File;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class NewVideoFragment extends BaseFragment implements CategorySelectDialog.CategorySelected {

    NewVideoFragmentBinding binding;
    /**
     * Request codes handed to the image chooser. They come back as the tag in onActivityResult to
     * tell which cover was picked.
     */
    private final int REQ_COVER = 1;
    private final int REQ_COVER_WIDE = 2;
    /**
     * Path reported by the file chooser; the prepared listener uses it to build the preview
     * thumbnail.
     */
    String absoluteVideoPath;
    /**
     * Null until a video is chosen. Fields outlive the view, so onCreateView uses this to restore
     * the preview when the view is rebuilt.
     */
    File videoFile;
    File imageCoverFile;
    File imageCoverWideFile;
    private VideoService videoService;
    ImageChooser imageChooser;
    private CategoryViewAdapter categoryViewAdapter;
    private CategorySelectDialog categorySelectDialog;
    /**
     * Created on each upload click. Every step of the upload chain dismisses it when that step
     * fails or the chain ends.
     */
    private DialogUploadProgress dialogUploadProgress;
    // set once the user has tried to upload, so missing fields get highlighted from then on
    private boolean showError = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        imageChooser = new ImageChooser(this);
        categoryViewAdapter = new CategoryViewAdapter();
        // One authenticated service per fragment instance, used by createVideo.
        videoService = ServiceGenerator.createServiceWithAuth(VideoService.class, getContext());
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The binding is replaced each time the view is created; the lambdas below read the field,
        // so they always act on the current views.
        binding = NewVideoFragmentBinding.inflate(inflater, container, false);

        binding.seekBar.setPadding(0, 0, 0, 0);
        binding.loadingVideo.setVisibility(View.GONE);
        binding.btnChooseVideo.setVisibility(View.VISIBLE);

        // With no video yet, the overlay and seek bar stay hidden. With a video kept from before,
        // the layout switches to its chosen state and the URI is set again, which fires the
        // prepared listener once more.
        if (videoFile == null) {
            binding.videoOverly.setVisibility(View.GONE);
            binding.seekBar.setVisibility(View.GONE);

        } else {
            modeBtnChooseToTop();
            binding.videoOverly.setVisibility(View.VISIBLE);
            binding.videoOverly.setAlpha(1f);
            binding.seekBar.setVisibility(View.VISIBLE);
            binding.videoView.setVideoURI(Uri.fromFile(videoFile));

        }

        // Runs after the VideoView has loaded a URI, both after a new pick and on restore. The
        // seek bar max is the duration in milliseconds, so progress values equal playback
        // positions.
        binding.videoView.setOnPreparedListener(mediaPlayer -> {

            setupController();
            // Builds a small thumbnail from the saved path to cover the VideoView until play hides
            // it.
            binding.imgVideoCover.setImageBitmap(ThumbnailUtils.createVideoThumbnail(absoluteVideoPath, MediaStore.Video.Thumbnails.MICRO_KIND));
            binding.imgVideoCover.setVisibility(View.VISIBLE);

            binding.videoView.setBackground(null);
            modeBtnChooseToTop();

            binding.seekBar.setVisibility(View.VISIBLE);
            binding.seekBar.setMax(mediaPlayer.getDuration());
            binding.seekBar.setProgress(mediaPlayer.getCurrentPosition());
            binding.tvDuration.setText(Strings.millisToString(mediaPlayer.getDuration()));
            binding.tvProgress.setText(Strings.millisToString(mediaPlayer.getCurrentPosition()));

            binding.loadingVideo.setVisibility(View.GONE);
            binding.btnChooseVideo.setVisibility(View.VISIBLE);

        });

        binding.btnChooseVideo.setOnClickListener(view -> {

            // Only files with the listed video extensions can be picked.
            new ChooserDialog(getBaseActivity())
                    .withStartFile(null)
                    .withFilter(false, false, "webm", "flv", "avi"
                            , "wmv", "mp4", "mpg", "mpeg", "m4v", "mkv", "3gp")
                    .withChosenListener((absoluteVideoPath, videoFile) -> {
                        // Shows the loading state and hides the controls until the prepared
                        // listener restores them.
                        binding.loadingVideo.setVisibility(View.VISIBLE);
                        binding.btnChooseVideo.setVisibility(View.GONE);
                        binding.imgVideoCover.setVisibility(View.GONE);
                        binding.seekBar.setVisibility(View.GONE);
                        binding.videoOverly.setVisibility(View.GONE);

                        this.absoluteVideoPath = absoluteVideoPath;
                        this.videoFile = videoFile;

                        binding.videoView.stopPlayback();
                        binding.videoView.setVideoURI(Uri.fromFile(videoFile));
                        // Prefills the title with the file name, extension included, so the title
                        // requirement is already met.
                        binding.etTitle.setText(videoFile.getName());
                        isReadyToUpload();
                    })
                    .build()
                    .show();

        });


        binding.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Calls to setProgress from onProgress also reach here with fromUser false.
                // Returning early keeps the video from seeking to the position it has just
                // reported.
                if (!fromUser)
                    return;

                binding.tvProgress.setText(Strings.millisToString(progress));
                binding.videoView.seekTo(seekBar.getProgress());

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                stopAutoHideController();
                showController(false);
                stopProgress();
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Updates and auto-hide resume only if playback is running; a paused video keeps
                // the controller shown with no hide timer.
                if (binding.videoView.isPlaying()) {
                    startProgress();
                    showController(true);
                }
            }
        });

        binding.videoView.setOnClickListener((View v) -> {
            showHideController();
        });

        binding.imgSquareCover.setOnClickListener(view -> {
            imageChooser.launchImageChooser(view.getContext(), REQ_COVER);
        });

        binding.imgWideCover.setOnClickListener(view -> {
            imageChooser.launchImageChooser(view.getContext(), REQ_COVER_WIDE);
        });
        // First check only sets the button alpha, because showError is still false.
        isReadyToUpload();
        binding.btnUpload.setOnClickListener(view -> {
            // Set before the check so the first tap marks every missing field in red.
            showError = true;
            if(!isReadyToUpload())
                return;

            CreateVideo createVideo = new CreateVideo();
            // imageCoverFile is non-null here because isReadyToUpload returned true.
            dialogUploadProgress = DialogUploadProgress.newInstance(getContext(), imageCoverFile.getAbsolutePath(), "Video");
            dialogUploadProgress.setCancelable(false);
            dialogUploadProgress.show(getBaseActivity().getFragmentManager(), "Video");
            // Starts the chain with the square cover; isNext true makes the chain continue with
            // the wide cover.
            uploadCover(createVideo, "coverArt", imageCoverFile, true);
        });

        binding.etTitle.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                // Only non-empty text clears the error and rechecks. Emptying a field leaves the
                // error and alpha unchanged until the next check.
                if(editable.length() > 0) {
                    binding.layoutTitle.setError(null);
                    isReadyToUpload();
                }
            }
        });

        binding.etDescription.addTextChangedListener(new TextListener() {
            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.length() > 0) {
                    binding.layoutDescription.setError(null);
                    isReadyToUpload();
                }
            }
        });

        binding.rvCategory.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        binding.rvCategory.setAdapter(categoryViewAdapter);
        binding.btnAddCategory.setOnClickListener(v -> {
            // Created once and reused. Selections come back through onCategorySelected.
            if (categorySelectDialog == null) {
                categorySelectDialog = new CategorySelectDialog().setListener(this);
            }

            FragmentManager fragmentManager = getFragmentManager();
            // Null when the fragment is not attached, and then the dialog is not shown.
            if (fragmentManager == null)
                return;

            categorySelectDialog.show(fragmentManager, "Category");
        });

        // Gives the tag view the list it uses to show tag search results.
        binding.tagView.setRecyclerView(getContext(), binding.rvTagSearch);

        return binding.getRoot();
    }

    /**
     * All five inputs are required: the video, both covers, a non-empty title and a non-empty
     * description. For example, with everything set but the description empty, the result is false
     * and the button alpha is 0.7. The button stays clickable, so the click handler repeats this
     * check.
     */
    private boolean isReadyToUpload() {
        boolean isReadyToUpload = videoFile != null
                && imageCoverWideFile != null
                && imageCoverFile != null
                && binding.etTitle.getText().length() > 0
                && binding.etDescription.getText().length() > 0;

        if(showError)
            setupError();

        binding.btnUpload.setAlpha(isReadyToUpload ? 1f : 0.7f);
        return isReadyToUpload;
    }

    private void setupError() {
        // Called from text and image callbacks that may arrive after detach, when the theme
        // colours cannot be resolved.
        if(getContext() == null)
            return;

        int color1 = ThemeHelper.getColorAttr(getContext(), R.attr.colorText1);
        int red = ContextCompat.getColor(getContext(), R.color.red);

        // Red border while no video is chosen, white once one is.
        binding.btnChooseVideo.setBackgroundResource(
                videoFile == null
                        ? R.drawable.border_rounded_red_transparent
                        : R.drawable.border_rounded_white_transparent
        );

        if(imageCoverWideFile != null) {
            binding.tvChooseCoverWide.setBackground(null);
            binding.tvChooseCoverWide.setTextColor(color1);
        } else {
            binding.tvChooseCoverWide.setBackgroundResource(R.drawable.border_rounded_red_transparent);
            binding.tvChooseCoverWide.setTextColor(red);
        }

        if(imageCoverFile != null) {
            binding.tvChooseCover.setBackground(null);
            binding.tvChooseCover.setTextColor(color1);
        } else {
            binding.tvChooseCover.setBackgroundResource(R.drawable.border_rounded_red_transparent);
            binding.tvChooseCover.setTextColor(red);
        }

        // A null error clears the message on the text input layout.
        binding.layoutTitle.setError(binding.etTitle.getText().length() > 0 ? null : "title can't be blank");
        binding.layoutDescription.setError(binding.etDescription.getText().length() > 0 ? null : "description can't be blank");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // ImageChooser turns the result into a file and passes the request code back as the tag.
        imageChooser.handleActivityResult(requestCode, resultCode, data, getBaseActivity()
                , (chosenFile, tag) -> {

                    // The pick can return after the fragment has detached, and Glide needs a
                    // context.
                    if(getContext() == null)
                        return;

                    if (tag == REQ_COVER) {
                        imageCoverFile = chosenFile;
                        Glide.with(getContext()).load(chosenFile).into(binding.imgSquareCover);
                    } else if (tag == REQ_COVER_WIDE) {
                        imageCoverWideFile = chosenFile;
                        Glide.with(getContext()).load(chosenFile).into(binding.imgWideCover);
                    }

                    isReadyToUpload();
                });
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the image chooser's permission request is forwarded.
        if (requestCode == ImageChooser.IMAGE_REQUEST_CODE) {
            imageChooser.requestPermissionsResult(grantResults);
        }
    }

    @Override
    public void onDestroyView() {
        // Stops the progress schedule, the hide timer and any queued progress update, so none of
        // them reach the views being destroyed.
        stopProgress();
        stopAutoHideController();
        handler.removeCallbacks(runnable);
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        // The executor is created with the fragment and shut down only here. startProgress checks
        // isShutdown so it does not schedule on a shut-down executor.
        executorServiceProgress.shutdownNow();
        super.onDestroy();
    }

    /**
     * Moves the choose button off its start and bottom constraints to the top with 12dp margins
     * and relabels it to change the video.
     */
    private void modeBtnChooseToTop() {
        if(getContext() == null)
            return;

        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) binding.btnChooseVideo.getLayoutParams();
        // -1 is ConstraintLayout's unset value, which removes these two constraints.
        layoutParams.startToStart = -1;
        layoutParams.bottomToBottom = -1;

        Resources resources = getContext().getResources();
        layoutParams.topMargin = PixelHelper.dpToPixel(12, resources.getDisplayMetrics());
        layoutParams.setMarginEnd(PixelHelper.dpToPixel(12, resources.getDisplayMetrics()));
        binding.btnChooseVideo.setLayoutParams(layoutParams);
        binding.btnChooseVideo.setText(getString(R.string.change_video));
    }

    /**
     * Shows the overlay fully and sets the play/pause button to match the current state.
     */
    private void setupController() {
        binding.videoOverly.setVisibility(View.VISIBLE);
        binding.videoOverly.setAlpha(1f);
        setupBtnPlayPause();
    }

    /**
     * The icon and click action follow the current playing state. Each click changes the state and
     * calls this method again to swap both.
     */
    private void setupBtnPlayPause() {

        if(getContext() == null)
            return;

        if (binding.videoView.isPlaying()) {
            Glide.with(getContext()).load(R.drawable.ic_pause_player).into(binding.btnPlayPause);
            binding.btnPlayPause.setOnClickListener(view -> {
                binding.videoView.pause();
                setupBtnPlayPause();
                stopProgress();

                showController(false);
            });
        } else {
            Glide.with(getContext()).load(R.drawable.ic_play_player).into(binding.btnPlayPause);
            binding.btnPlayPause.setOnClickListener(view -> {
                // Refreshes the max and duration before playback starts.
                binding.seekBar.setMax(binding.videoView.getDuration());
                binding.tvDuration.setText(Strings.millisToString(binding.videoView.getDuration()));

                binding.imgVideoCover.setVisibility(View.GONE);
                binding.videoView.start();
                setupBtnPlayPause();
                startProgress();

                // A short delay so the overlay fades soon after play begins.
                startAutoHideController(400);
            });
        }

    }

    /**
     * The single background thread only keeps time. View work is posted to the handler, because
     * views must be touched on the thread that owns them.
     */
    private final ScheduledExecutorService executorServiceProgress = Executors.newSingleThreadScheduledExecutor();
    private ScheduledFuture<?> scheduleFutureProgress;
    /**
     * A no-argument Handler binds to the looper of the thread that constructs the fragment.
     */
    private Handler handler = new Handler();
    private Runnable runnable = () -> {

        // Skips ticks while paused so the seek bar keeps the paused position.
        if (!binding.videoView.isPlaying())
            return;

        onProgress(binding.videoView.getCurrentPosition());
    };


    private void onProgress(int current) {
        binding.seekBar.setProgress(current);
        binding.tvProgress.setText(Strings.millisToString(binding.videoView.getCurrentPosition()));
    }

    private void startProgress() {
        // Cancels any earlier schedule first, so only one runs. Ticks come every 100 ms after an
        // initial 100 ms delay.
        stopProgress();

        if (executorServiceProgress.isShutdown())
            return;

        scheduleFutureProgress = executorServiceProgress.scheduleAtFixedRate(
                () -> handler.post(runnable), 100, 100
                , TimeUnit.MILLISECONDS);
    }

    private void stopProgress() {
        if (scheduleFutureProgress != null)
            scheduleFutureProgress.cancel(false);
    }

    /**
     * The intended overlay state. It changes before the fade runs, so repeated show or hide calls
     * return early instead of restarting the animation.
     */
    boolean isControllerShow = true;

    /**
     * A tap on the video hides the overlay only when it is shown and the video is playing.
     * Otherwise it shows the overlay, which arms a 5 second hide timer while playing.
     */
    private void showHideController() {
        stopAutoHideController();

        if (isControllerShow && binding.videoView.isPlaying())
            hideController();
        else
            showController();

    }

    private void showController() {
        showController(true);
    }

    private void showController(boolean startTimerAutoHide) {

        // Armed even when the overlay is already shown, so each interaction extends the visible
        // time.
        if (startTimerAutoHide && binding.videoView.isPlaying())
            startAutoHideController(5000);

        if (isControllerShow)
            return;

        isControllerShow = true;
        // Made visible before fading in, because a GONE view would not show the alpha change.
        binding.videoOverly.setVisibility(View.VISIBLE);
        binding.videoOverly.animate()
                .alpha(1f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.videoOverly.setVisibility(View.VISIBLE);
                    }
                });
    }

    private void hideController() {
        if (!isControllerShow)
            return;

        // Cleared before the fade-out, so a show requested during the fade goes ahead.
        isControllerShow = false;

        binding.videoOverly.animate()
                .alpha(0f)
                .setDuration(300)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        super.onAnimationEnd(animation);
                        binding.videoOverly.setVisibility(View.GONE);
                    }
                });

    }

    /**
     * A separate handler, so removeCallbacksAndMessages(null) in stopAutoHideController clears
     * only hide timers.
     */
    private Handler handlerController = new Handler();
    private Runnable runnableController = () -> {
        hideController();
    };

    /**
     * Clears any pending hide, then arms a new one only while playing, so a paused video never
     * auto-hides.
     */
    public void startAutoHideController(long timeMill) {
        stopAutoHideController();

        if (binding.videoView.isPlaying())
            handlerController.postDelayed(runnableController, timeMill);
    }

    void stopAutoHideController() {
        handlerController.removeCallbacksAndMessages(null);
    }

    /**
     * Uploads one cover under key and stores the returned string in the CreateVideo field for that
     * key. Trace: the click calls this with coverArt, the square file and true; on success it
     * calls itself with coverArtWide, the wide file and false; that success calls createVideo.
     */
    private void uploadCover(CreateVideo createVideo, String key, File file, boolean isNext) {

        dialogUploadProgress.changeImage(file.getAbsolutePath());
        dialogUploadProgress.tag("Image", "Uploading");
        UploadHelper.toVideoCover(getContext(), key).file(file)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String result) {
                        switch (key) {
                            case "coverArt":
                                createVideo.setCoverArt(result);
                                break;
                            case "coverArtWide":
                                createVideo.setCoverArtWide(result);
                                break;
                        }

                        if(isNext) {
                            uploadCover(createVideo, "coverArtWide", imageCoverWideFile, false);
                        } else {
                            createVideo(createVideo);
                        }
                    }

                    @Override
                    public void onFailed() {
                        dialogUploadProgress.dismiss();
                    }
                }).start();
    }

    private void createVideo(CreateVideo createVideo) {

        if(getContext() == null) {
            dialogUploadProgress.dismiss();
            return;
        }

        dialogUploadProgress.tag("Video", "Uploading");

        createVideo.setName(binding.etTitle.getText().toString());
        createVideo.setCaption(binding.etDescription.getText().toString());
        // Milliseconds to whole seconds, truncated: 90500 ms gives 90.
        createVideo.setDuration(TimeUnit.MILLISECONDS.toSeconds(binding.videoView.getDuration()));
        createVideo.setOwnerType("Account");
        createVideo.setOwnerId(AuthenticationUtils.getLoggeInUserId(getContext()));
        // Categories from the adapter and the current tags are combined into one id list.
        createVideo.setTtxIds(TtxIdsHelpers.createTtxIds(categoryViewAdapter.getAll()
                , binding.tagView.getCurrentTags()));

        videoService.createVideo(createVideo).enqueue(new Callback<CreateVideoResponse>() {
            @Override
            public void onResponse(Call<CreateVideoResponse> call, Response<CreateVideoResponse> response) {
                // A non-success status or an empty body ends the chain with the dialog dismissed.
                if(!response.isSuccessful() || response.body() == null) {
                    dialogUploadProgress.dismiss();
                    return;
                }

                // The response supplies the upload target for the video file, so the file is sent
                // only after the record exists.
                uploadVideo(response.body());
            }

            @Override
            public void onFailure(Call<CreateVideoResponse> call, Throwable t) {
                dialogUploadProgress.dismiss();
            }
        });

    }

    private void uploadVideo(CreateVideoResponse createVideoResponse) {
        UploadHelper.toVideoUploader(getContext(), createVideoResponse.getContentUpload())
                .file(videoFile)
                .setUploadResult(new UploadHelper.UploadResult() {
                    @Override
                    public void onSuccess(String result) {
                        dialogUploadProgress.dismiss();

                        // Leaves the screen by simulating back, only while an activity is still
                        // attached.
                        if(getBaseActivity() != null)
                            getBaseActivity().onBackPressed();
                    }

                    @Override
                    public void onFailed() {
                        dialogUploadProgress.dismiss();
                    }
                })
                .start();
    }

    @Override
    public void CallCallbackFinishLoadRemove() {

    }

    @Override
    public void deleteSelected(int pos) {

    }

    @Override
    public String getFragmentTitle(Context context) {
        return "Upload Video";
    }

    @Override
    public boolean isMenuSearchVisible() {
        return false;
    }

    @Override
    public void onCategorySelected(TtxModel ttx) {
        // Adds the picked category to the horizontal list; createVideo reads the list back through
        // getAll.
        categoryViewAdapter.add(ttx);
    }
}
