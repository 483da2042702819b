/*
 * Plays a voice message when its bubble is clicked and animates the bubble icon during playback.
 * One static slot, currentPlayer, holds the player that is running, and a click stops that player
 * before starting. stopPlaying undoes a play: it resets the icon, stops the animation, releases
 * the MediaPlayer and closes the file stream. A proximity sensor listener registered on play
 * routes audio to speaker or earpiece, and the static stopCurrent both unregisters it and stops
 * playback.
 */
package com.zalmevia.im.activity.chat;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;

import com.zalmevia.im.R;
import com.zalmevia.im.io.app.AppEnvironment;
import com.zalmevia.im.io.xim.message.Message2;
import com.zalmevia.im.io.xim.message.content.VoiceContent;

import java.io.File;
import java.io.FileInputStream;

/**
 * 语音消息播放器
 */
public class VoicePlayer implements View.OnClickListener {
    /**
     * The sensor fields are shared by all players. The first play after a stop sets them, and
     * only stopCurrent clears them.
     */
    static SensorManager sensorManager;
    static Sensor proximitySensor;
    static SensorEventListener proximityListener;
    /**
     * The player whose audio is running. It is set only after setup succeeds and is cleared by
     * that same player's stopPlaying.
     */
    static VoicePlayer currentPlayer = null;

    /**
     * Per-play resources. onClick sets them on each play and stopPlaying releases them.
     */
    FileInputStream fileStream = null;
    MediaPlayer mediaPlayer = null;
    AnimationDrawable animation = null;
    ImageView imageView = null;
    Message2 message = null;
    Context context = null;

    public VoicePlayer(Context context, Message2 message, ImageView imgView) {
        imageView = imgView;
        this.message = message;
        this.context = context;
    }

    /**
     * Unregisters the proximity listener and clears the sensor fields before stopping the player,
     * so the next play registers the sensor again.
     */
    public static synchronized void stopCurrent() {
        if (sensorManager != null) {
            // The sensor is unregistered whenever it is registered, whether or not something is
            // playing.
            sensorManager.unregisterListener(proximityListener, proximitySensor);

            sensorManager = null;
            proximitySensor = null;
            proximityListener = null;
        }

        if (currentPlayer != null) {
            currentPlayer.stopPlaying();
        }
    }

    public final void stopPlaying() {
        // Puts back the still icon, the last frame of the animation started in onClick. The side
        // depends on whether the peer id is the user's own account.
        if (message.getPeerId().equals(AppEnvironment.getInstance(context).getAccountId())) {
            imageView.setImageResource(R.drawable.im_voice_right3);
        } else {
            imageView.setImageResource(R.drawable.im_voice_left3);
        }

        if (animation != null)
            animation.stop();

        // stop may throw IllegalStateException when the player is not in a stoppable state, as
        // after a failed prepare. The exception is caught so that release and the stream close
        // still run.
        if (mediaPlayer != null) {
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException e) {
                Log.e(VoicePlayer.class.getName(), e.getMessage(), e);
            }
            mediaPlayer.release();
        }

        if (fileStream != null) {
            try {
                fileStream.close();
            } catch (Exception e) {
                Log.e(VoicePlayer.class.getName(), e.getMessage(), e);
            }
        }

        // Only the current player clears the shared slot, so stopping an older instance does not
        // drop a newer one.
        if (currentPlayer == this)
            currentPlayer = null;
    }

    @Override
    public void onClick(View arg0) {
        // Stopping the current player, which may be this one, clears currentPlayer. A click on the
        // message that is playing therefore starts it again from the beginning.
        if (currentPlayer != null)
            currentPlayer.stopPlaying();

        String imagePath = null;

        VoiceContent content = (VoiceContent) message.getContent();
        if (content != null && content.getUri() != null)
            imagePath = content.getUri().getPath();
        // With no content or no URI there is nothing to play, and the click only stops whatever
        // was playing.
        if (imagePath == null)
            return;

        File file = new File(imagePath);
        // A missing file is skipped without a message, leaving the previous player stopped.
        if (file.exists() && currentPlayer == null) {
            // The sensor is registered only when no registration exists. Its listener reads
            // currentPlayer on each event rather than the player passed to it.
            if (sensorManager == null) {
                sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
                proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
                proximityListener = new ProximitySensorListener(this);
                sensorManager.registerListener(proximityListener, proximitySensor,
                        SensorManager.SENSOR_DELAY_NORMAL);
            }
            try {
                if (message.getPeerId().equals(AppEnvironment.getInstance(context).getAccountId())) {
                    imageView.setImageResource(R.anim.anim_chat_voice_right);
                } else {
                    imageView.setImageResource(R.anim.anim_chat_voice_left);
                }
                // The animation resource yields an AnimationDrawable. It starts before the player
                // setup, so a failure below must stop it, and the catch does that through
                // stopPlaying.
                animation = (AnimationDrawable) imageView.getDrawable();
                animation.start();

                mediaPlayer = new MediaPlayer();
                mediaPlayer.reset();

                fileStream = new FileInputStream(file);
                // The stream stays open while the player uses its file descriptor, and stopPlaying
                // closes it.
                mediaPlayer.setDataSource(fileStream.getFD());

                mediaPlayer.prepare();
                mediaPlayer.setOnPreparedListener(new VoicePreparedListener(this));
                mediaPlayer.setOnCompletionListener(new VoiceCompletionListener(this));
                // This is set last, so a failure above leaves currentPlayer untouched when
                // stopPlaying runs in the catch.
                currentPlayer = this;
            } catch (Exception e) {
                Log.e(VoicePlayer.class.getName(), e.getMessage(), e);
                stopPlaying();
            }
        }
    }
}
