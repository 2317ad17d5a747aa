/*
 * Plays a video ad full-screen from the VideoInfoBean passed in the VIDEO_INFO intent extra, then
 * shows an install prompt. onCreate reads the extra, and initViews binds the views, loads the icon
 * and cover with Glide and sets the video path. The prepared listener then starts playback and the
 * countdown. The countdown keeps the close button and the prompt hidden until the video's
 * remaining time reaches zero, and the back key is swallowed, so the user can only leave after
 * that. Show, click, close and player-error events go to the callback held by AdCallbackManager,
 * and show and click are also reported through AdApi.
 */
package com.lanrenia.cqadlib.ui.ad;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RatingBar;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.lanrenia.cqadlib.R;
import com.lanrenia.cqadlib.adloader.AdCallbackManager;
import com.lanrenia.cqadlib.common.AnimationHelper;
import com.lanrenia.cqadlib.common.ApkDownloader;
import com.lanrenia.cqadlib.common.RoundedCornerTransform;
import com.lanrenia.cqadlib.http.AdApi;
import com.lanrenia.cqadlib.http.HttpCallback;
import com.lanrenia.cqadlib.net.bean.VideoInfoBean;
import com.lanrenia.cqadlib.ui.widget.CustomerVideoView;

public class VideoActivity extends Activity implements View.OnClickListener {
    /**
     * Set in onCreate from the intent; initViews and the click handlers read it without a null
     * check, so it must be set before initViews runs.
     */
    public VideoInfoBean videoInfo;
    private FrameLayout container;
    private ImageView bgImage;
    private ProgressBar progressBar;
    private CustomerVideoView videoView;
    private View closeButton;
    private TextView timerText, gameTitle, gameNum;
    private CountDownTimer countDownTimer;
    /**
     * Kept from onPrepared so the voice button can change the volume; it stays null until the
     * video is prepared.
     */
    private MediaPlayer mediaPlayer;
    private FrameLayout dialogLayout;
    private ImageView gameIcon, voiceButton;
    private RatingBar gameRating;
    private AnimationHelper animator;
    private TextView gameBtn;
    /**
     * Sound state chosen by the user, kept even before mediaPlayer exists.
     */
    private boolean voiceOn = true;

    /**
     * Called from onPrepared, so the duration read by the ticks is known. The callback in
     * AdCallbackManager must already be set or the onAdShow call throws.
     */
    private void startCountdown() {
        videoView.start();
        AdCallbackManager.getInstance().getCallback().onAdShow();
        // The 180000 ms total is only an upper bound. The timer ticks each second and ends early
        // when the video reaches its end, and a video longer than three minutes is still paused
        // when the timer finishes on its own.
        countDownTimer = new CountDownTimer(180000, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                timerText.setVisibility(View.VISIBLE);
                // Remaining seconds come from the player, not the timer, and integer division
                // truncates them: with a 30000 ms duration at position 29500 it gives 0, which
                // ends the countdown.
                int secondsLeft = (videoView.getDuration() - videoView.getCurrentPosition()) / 1000;
                if (secondsLeft <= 0) {
                    // cancel stops further ticks, and onFinish is then called by hand because a
                    // cancelled CountDownTimer never calls it itself.
                    countDownTimer.cancel();
                    countDownTimer.onFinish();
                }
                timerText.setText(String.valueOf(secondsLeft));
            }

            @Override
            public void onFinish() {
                timerText.setVisibility(View.GONE);
                closeButton.setVisibility(View.VISIBLE);
                dialogLayout.setVisibility(View.VISIBLE);
                // The four prompt views animate in order from icon to download count, each with
                // the same 400 and a third argument that grows by 100 per view.
                animator.slideInWithFade(gameIcon, 400, 300);
                animator.slideInWithFade(gameTitle, 400, 400);
                animator.slideInWithFade(gameRating, 400, 500);
                animator.slideInWithFade(gameNum, 400, 600);
                // Pausing keeps the last frame behind the prompt when the timer ends before the
                // video does.
                videoView.pause();
            }
        }.start();
    }

    private void initViews() {
        animator = new AnimationHelper();
        container = findViewById(R.id.container);
        bgImage = findViewById(R.id.iv_videoView_bg);
        closeButton = findViewById(R.id.v_videoView_x);
        progressBar = findViewById(R.id.progressBar);
        timerText = findViewById(R.id.v_TimerCount);
        videoView = findViewById(R.id.sdk_video_view);
        dialogLayout = findViewById(R.id.dialog_layout);
        gameIcon = findViewById(R.id.game_icon);
        gameTitle = findViewById(R.id.game_title);
        gameRating = findViewById(R.id.game_star);
        gameNum = findViewById(R.id.game_num);
        gameBtn = findViewById(R.id.game_btn);
        voiceButton = findViewById(R.id.iv_voice);
        // Clicks from all three views go to onClick, which tells them apart by id.
        closeButton.setOnClickListener(this);
        voiceButton.setOnClickListener(this);
        container.setOnClickListener(this);

        // One rounded-corner transform with value 6 is shared by the icon and the cover image.
        RequestOptions requestOptions = new RequestOptions().transform(new RoundedCornerTransform(VideoActivity.this, 6));
        Glide.with(VideoActivity.this)
                .load(videoInfo.icon)
                .apply(requestOptions)
                .into(gameIcon);
        Glide.with(VideoActivity.this)
                .load(videoInfo.cover)
                .apply(requestOptions)
                .into(bgImage);
        gameTitle.setText(videoInfo.title);
        // setNumStars makes the bar draw as many stars as videoInfo.star.
        gameRating.setNumStars(videoInfo.star);
        gameNum.setText(videoInfo.down_number);
        animator.shake(gameBtn);

        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                // The progress bar and cover image stay visible until the player is ready, so the
                // cover fills the wait.
                progressBar.setVisibility(View.GONE);
                bgImage.setVisibility(View.GONE);
                startCountdown();
                mediaPlayer = mp;
                // A voice tap made while loading applies now.
                if (!voiceOn) mediaPlayer.setVolume(0, 0);
                /* 设置播放的循环模式 */
                mediaPlayer.setLooping(false);
                mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                    @Override
                    public void onCompletion(MediaPlayer mp) {
                    }
                });
            }
        });
        //设置播放源
        videoView.setVideoPath(videoInfo.video_url);

        // Returning false lets VideoView go on with its own error handling after the callback has
        // been told.
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                AdCallbackManager.getInstance().getCallback().onError("播放器异常");
                return false;
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                return false;
            }
        });
        videoView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Log.i("?????", "onFocusChange: ");
            }
        });
    }

    @Override
    public void onClick(View v) {
        // finish only schedules teardown, so onAdClose still runs within this click.
        if (v.getId() == R.id.v_videoView_x) {
            finish();
            AdCallbackManager.getInstance().getCallback().onAdClose();
        } else if (v.getId() == R.id.iv_voice) {
            // Volume 0 mutes both channels and 1 restores full level; the icon and flag change
            // even before mediaPlayer exists.
            if(voiceOn){
                voiceOn = false;
                if (mediaPlayer != null) mediaPlayer.setVolume(0, 0);
                voiceButton.setImageResource(R.drawable.ic_voice_off);
            }else{
                voiceOn = true;
                if (mediaPlayer != null) mediaPlayer.setVolume(1, 1);
                voiceButton.setImageResource(R.drawable.ic_voice_on);
            }
        } else if (v.getId() == R.id.container) {
            // A tap anywhere on the container counts as a click. It starts an APK download when a
            // link is present, always notifies the callback and reports the click with the ad's
            // ids.
            if (!TextUtils.isEmpty(videoInfo.download_link)) {
                ApkDownloader.download(this, videoInfo.download_link, videoInfo.title, "");
            }
            AdCallbackManager.getInstance().getCallback().onAdClick();

            AdApi.getInstance().reportClick(this, videoInfo.appId, videoInfo.codeId, videoInfo.aid,
                    new HttpCallback() {
                        @Override
                        public void onResult(String url, Object response) {
                            LogUtils.i(url + "\n                     " + response);
                        }

                        @Override
                        public void onFailure(String url, Throwable e) {
                            LogUtils.e(url + "\n                     " + e.getMessage());
                        }
                    }
            );
        }
    }

    /******************************活动生命周期管理******************************/
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Android requires the no-title feature to be requested before setContentView, so these
        // window calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        this.setContentView(R.layout.sdk_ad_video);
        super.onCreate(savedInstanceState);
        if (getIntent() != null) {
            // The extra is the VideoInfoBean that SdkAdLoader.loadVideo serialized under the same
            // key.
            videoInfo = (VideoInfoBean) getIntent().getSerializableExtra("VIDEO_INFO");
            LogUtils.json(videoInfo);
        }
        initViews();

        // 上报显示事件
        AdApi.getInstance().reportShow(VideoActivity.this, videoInfo.appId,
                videoInfo.codeId, videoInfo.aid, new HttpCallback() {
                    @Override
                    public void onResult(String url, Object response) {
                        LogUtils.i(url + "\n                     " + response);
                    }

                    @Override
                    public void onFailure(String url, Throwable e) {
                        LogUtils.e(url + "\n                     " + e.getMessage());
                    }
                }
        );

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Playback stops as soon as the activity is destroyed, and the timer is cancelled
        // afterwards so no later tick touches the views.
        videoView.stopPlayback();
        // 计时器只在视频准备好后创建
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer.onFinish();
        }
        videoView.suspend();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Swallowing the back key leaves the close button, shown only when the countdown finishes,
        // as the only way out.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        } else {
            return false;
        }
    }
}
